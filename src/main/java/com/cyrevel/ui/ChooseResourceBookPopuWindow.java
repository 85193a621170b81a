/*
 * Shows a full-screen popup at the bottom of the screen listing resource books, and reports the
 * chosen book to a listener. showBookList stores the list, then showView builds a new PopupWindow
 * and a new adapter around the one inflated root view, unless a window is already showing. Tapping
 * a row passes the book at that position to the listener and closes the popup. Tapping the root
 * view outside a row also closes it. dismiss drops the window, so the next show builds everything
 * again.
 */
package com.cyrevel.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cyrevel.wisdom.adapter.ChooseResourceBookRecyclerAdapter;
import com.cyrevel.wisdom.adapter.RecycleCommonAdapter;
import com.cyrevel.wisdom.bean.ResourcePackageBean;
import com.cyrevel.wisdom.cloud.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseResourceBookPopuWindow implements View.OnClickListener {
    private View rootView;
    private Activity activity;
    private LayoutInflater inflater;
    private View anchorView;//依赖控件

    private PopupWindow popupWindow;
    private RecyclerView recyclerView;
    /**
     * Starts empty so a show without a list still gives the adapter a list.
     */
    private List<ResourcePackageBean> bookList = new ArrayList<>();
    private ChooseResourceBookRecyclerAdapter adapter;

    private PopupWindow.OnDismissListener mOnDismissListener;

    private ChooseResourceBookListener listener;

    public ChooseResourceBookPopuWindow(Activity activity, ChooseResourceBookListener listener) {
        this.activity = activity;
        this.listener = listener;
        inflater = LayoutInflater.from(activity);
        // Inflated once and reused as the content of every PopupWindow built later.
        rootView = inflater.inflate(R.layout.popu_choose_resource_book_catalog_recycler_list, null);
    }

    public void showBookList(View v, List<ResourcePackageBean> list) {
        // If a window is already showing, initView is skipped, so the adapter keeps its old rows
        // while row clicks index into this new list.
        this.bookList = list;
        showView(v);
    }

    public void showView(View view) {
        this.anchorView = view;
        // The window and list are built only on the first show after construction or dismiss.
        // While a window is showing, nothing is rebuilt.
        if (null == popupWindow || !popupWindow.isShowing()) {
            initPupWindow();
            initView();
        }
        // The popup is placed on the anchor's root view, bottom and centred with no offset.
        // Because the window is MATCH_PARENT, it covers the whole screen.
        popupWindow.showAtLocation(anchorView.getRootView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void initPupWindow() {
        // Filling the screen means taps outside the list land on rootView, whose click listener
        // dismisses.
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (null != mOnDismissListener) {
            popupWindow.setOnDismissListener(mOnDismissListener);
        }
        // A fully transparent background, so only the layout draws.
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.upAnimation);
        popupWindow.update();
        popupWindow.setTouchable(true);
        // A focusable PopupWindow takes key input, so the back key closes it.
        popupWindow.setFocusable(true);
    }

    public void dismiss() {
        if (null != popupWindow) {
            popupWindow.dismiss();
            // Clearing the field makes the next showView build a fresh window and adapter.
            popupWindow = null;
        }
    }

    private void initView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ChooseResourceBookRecyclerAdapter(activity);
        adapter.setOnItemClickListener(new RecycleCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int p) {
                if (listener != null) {
                    // p is the adapter position, looked up in bookList, the list given to the
                    // adapter in this same initView.
                    listener.onBookClick(bookList.get(p));
                }
                // The listener is called before the popup closes.
                dismiss();
            }
        });
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        adapter.setData(bookList);


        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the alert_cancel id closes the popup; any other id does nothing.
        switch (v.getId()) {
            case R.id.alert_cancel:
                dismiss();
                break;
        }
    }

    public interface ChooseResourceBookListener {
        void onBookClick(ResourcePackageBean bookBean);
    }
}
