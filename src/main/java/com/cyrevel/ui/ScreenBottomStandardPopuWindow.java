/*
 * A bottom-sheet list popup placed at the bottom of the anchor's root view. It shows datalist
 * through PopuScreenBottomListAdapter with an optional title row and a cancel button. Title and
 * data reach the adapter only when the popup is built, on the first show after construction or
 * after dismiss, so setTitle and setDataList must come before show. Tapping an item reports its
 * data index to OnScreenBottomListener and closes the popup. Cancel or a tap on the root view
 * closes it without a callback.
 */
package com.cyrevel.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cyrevel.wisdom.adapter.PopuScreenBottomListAdapter;
import com.cyrevel.wisdom.cloud.R;

import java.util.ArrayList;

public class ScreenBottomStandardPopuWindow implements AdapterView.OnItemClickListener, View.OnClickListener {

    private Activity activity;
    private LayoutInflater inflater;
    private View rootView;
    private PopupWindow popupWindow;
    private View anchorView;
    private PopupWindow.OnDismissListener mOnDismissListener;

    private ListView mListView;

    private PopuScreenBottomListAdapter adapter;

    private ArrayList<String> datalist = new ArrayList<>();

    /**
     * Empty means no title row; a non-empty title makes position 0 the title and shifts every item
     * down by one in onItemClick.
     */
    private String title = "";

    private OnScreenBottomListener listener;

    private Button alertCancel;

    public ScreenBottomStandardPopuWindow(Activity activity, OnScreenBottomListener listener) {
        this.activity = activity;
        this.listener = listener;
        inflater = LayoutInflater.from(activity);
        rootView = inflater.inflate(R.layout.popu_screen_bottom_standard_list, null);
    }

    public void setTitle(String text) {
        this.title = text;
    }

    public void show(View view) {
        anchorView = view;
        if (popupWindow == null) {
            initPupWindow();
            initView();
        }
        // showAtLocation on the root view pins the popup to the bottom centre of the window
        // wherever the anchor itself sits.
        popupWindow.showAtLocation(anchorView.getRootView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void initPupWindow() {
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (mOnDismissListener != null) {
            popupWindow.setOnDismissListener(mOnDismissListener);
        }
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    private void initView() {
        mListView = (ListView) rootView.findViewById(R.id.remark_list);
        alertCancel = (Button) rootView.findViewById(R.id.alert_cancel);
        adapter = new PopuScreenBottomListAdapter(activity);
        // Title and list are passed only here, so later setTitle or setDataList calls reach the
        // adapter only after a dismiss forces a rebuild.
        adapter.setTitle(title);
        adapter.setDatalist(datalist);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        alertCancel.setOnClickListener(this);
        alertCancel.setText("取消");
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void setDataList(ArrayList<String> list) {
        // The reference is stored as is and reaches the adapter at the next build in initView.
        this.datalist = list;

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.alert_cancel:
                dismiss();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // With no title, the list position is the data index itself.
        if (TextUtils.isEmpty(title)) {
            if (listener != null) {
                listener.onItemClick(position);
            }
            dismiss();
        } else {
            // 有标题时第 0 项是标题，不响应点击
            if (position != 0) {
                if (listener != null) {
                    listener.onItemClick(position - 1);
                }
                dismiss();
            }
        }

    }

    /**
     * Receives a zero-based index into the data list, with any title row already subtracted.
     */
    public interface OnScreenBottomListener {
        void onItemClick(int position);
    }
}
