/*
 * Shows a fixed-size popup list of code/name entries just below an anchor view and reports the
 * tapped position to a listener. The constructor inflates the layout and binds
 * pullRefushRecyclerView into this object. The first show then builds the window, sized from that
 * call, and the adapter. Later shows reuse both until dismiss clears the window, and each show
 * only replaces the adapter's data. Item clicks pass just the position and leave the popup open.
 */
package com.cyrevel.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cyrevel.wisdom.adapter.CommonListAdapter;
import com.cyrevel.wisdom.adapter.RecycleCommonAdapter;
import com.cyrevel.wisdom.bean.CodeNameBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.im.OnCommonListItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class CommonListPopuWindow implements RecycleCommonAdapter.OnItemClickListener {
    private View anchorView;
    private LinearLayoutManager linearLayoutManager;

    private CommonListAdapter<CodeNameBean> commRecycleAdapter;
    private PopupWindow popupWindow;

    private PopupWindow.OnDismissListener onDismissListener;
    private List<CodeNameBean> tList = new ArrayList<>();
    private Activity activity;
    /**
     * Package-visible so the binding class can assign it.
     */
    @BindView(R.id.pullRefushRecyclerView)
    PullRefushRecyclerView pullRefushRecyclerView;
    private OnCommonListItemClickListener listener;
    private LayoutInflater inflater;
    private View rootView;


    public CommonListPopuWindow(Activity activity, OnCommonListItemClickListener listener) {
        this.activity = activity;
        this.listener = listener;
        inflater = LayoutInflater.from(activity);
        rootView = inflater.inflate(R.layout.common_list_popuwindow_layout, null);
        // Binding must happen here, before initView uses pullRefushRecyclerView.
        ButterKnife.bind(this, rootView);
    }

    public void show(View view, List<CodeNameBean> bookBeans, float mapChooseWidth, float mapChooseHeight) {
        this.anchorView = view;
        // Only a null check, so the window size is fixed by the first show's values. Later width
        // and height affect just the offsets.
        if (null == popupWindow) {
            initPupWindow(Math.round(mapChooseWidth), Math.round(mapChooseHeight));
            initView();
        }
        // tList is set after initView has run, so the adapter first receives the previous list,
        // which is the empty default on the first show.
        this.tList = bookBeans;
        if (bookBeans == null || bookBeans.size() == 0) {
            // A null or empty list clears the rows instead of passing null to setData.
            commRecycleAdapter.clearData();
        } else {
            commRecycleAdapter.setData(bookBeans);
        }
        // The popup shifts left by a quarter of the width and down by 5% of the height. For
        // example, width 400 and height 600 give x = -100 and y = 30.
        popupWindow.showAsDropDown(anchorView, -Math.round(mapChooseWidth * 0.25f), Math.round(mapChooseHeight * 0.05f));
    }

    private void initView() {
        commRecycleAdapter = new CommonListAdapter<>(activity, tList);
        commRecycleAdapter.setOnItemClickListener(this);
        linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Pull-to-refresh is turned off; the view serves only as a plain vertical list.
        pullRefushRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
        pullRefushRecyclerView.getRefreshableView().setLayoutManager(linearLayoutManager);
        pullRefushRecyclerView.getRefreshableView().setAdapter(commRecycleAdapter);
    }

    public void initPupWindow(int popuWidth, int popuHeight) {
        popupWindow = new PopupWindow(rootView, popuWidth, popuHeight);
        if (null != onDismissListener) {
            popupWindow.setOnDismissListener(onDismissListener);
        }
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
    }

    public void dismiss() {
        if (null != popupWindow) {
            popupWindow.dismiss();
            // Nulling the window makes the next show rebuild the window and the adapter.
            popupWindow = null;
        }
    }

    @Override
    public void onItemClick(View v, int p) {
        if (listener != null) {
            // Only the index is reported, so the caller must map it to the list it passed to show.
            listener.onCommonListItemClick(p);
        }
    }
}
