/*
 * Shows a full-screen popup at the bottom of the screen listing resource catalog categories, and
 * reports the chosen sub-catalog entry to a listener. showCatalogList stores the list, and
 * showView builds a PopupWindow and a category adapter around one shared root view. The adapter
 * reports a ResourceCatalogSubBean itself, not a position. That bean goes to the listener and then
 * the popup closes. A tap on the root view also closes the popup, and dismiss clears the window so
 * the next show builds it again.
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

import com.cyrevel.wisdom.adapter.ChooseResourceCatalogCategoryRecyclerAdapter;
import com.cyrevel.wisdom.bean.ResourceCatalogBean;
import com.cyrevel.wisdom.bean.ResourceCatalogSubBean;
import com.cyrevel.wisdom.cloud.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseResourceCatalogPopuWindow implements View.OnClickListener {
    private View rootView;
    private Activity activity;
    private LayoutInflater inflater;
    private View anchorView;//依赖控件

    private PopupWindow popupWindow;
    private RecyclerView recyclerView;
    /**
     * Empty by default so initView can hand the adapter a list even before showCatalogList is
     * called.
     */
    private List<ResourceCatalogBean> catalogList = new ArrayList<>();
    private ChooseResourceCatalogCategoryRecyclerAdapter adapter;

    private PopupWindow.OnDismissListener mOnDismissListener;

    private ChooseResourceCatalogListener listener;

    public ChooseResourceCatalogPopuWindow(Activity activity, ChooseResourceCatalogListener listener) {
        this.activity = activity;
        this.listener = listener;
        inflater = LayoutInflater.from(activity);
        // Uses the same list layout as the book popup. It is inflated once and shared by every
        // window built from it.
        rootView = inflater.inflate(R.layout.popu_choose_resource_book_catalog_recycler_list, null);
    }

    public void showCatalogList(View v, List<ResourceCatalogBean> list) {
        // The list is kept by reference. The adapter only gets it when the window is built.
        this.catalogList = list;
        showView(v);
    }

    public void showView(View view) {
        this.anchorView = view;
        // The window and adapter are built when none is showing, on the first show or after
        // any dismiss.
        if (null == popupWindow || !popupWindow.isShowing()) {
            initPupWindow();
            initView();
        }
        // Shown bottom-centred over the anchor's root view. The anchor is used only to reach that
        // root, not to position the popup beside it.
        popupWindow.showAtLocation(anchorView.getRootView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void initPupWindow() {
        // Full width and height, so any tap outside the rows falls on rootView and dismisses.
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (null != mOnDismissListener) {
            popupWindow.setOnDismissListener(mOnDismissListener);
        }
        // A transparent background keeps the screen behind visible through the empty area.
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.upAnimation);
        popupWindow.update();
        popupWindow.setTouchable(true);
        // Being focusable lets the popup receive key events such as back.
        popupWindow.setFocusable(true);
    }

    public void dismiss() {
        if (null != popupWindow) {
            popupWindow.dismiss();
            // After this, showView treats the popup as gone and builds a new window and adapter.
            popupWindow = null;
        }
    }

    private void initView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ChooseResourceCatalogCategoryRecyclerAdapter(activity);
        // Sub-catalog clicks come through the adapter's own listener with the bean already
        // resolved, so no index into catalogList is needed here.
        adapter.setListener(new ChooseResourceCatalogCategoryRecyclerAdapter.ResourceCatalogSubListener() {
            @Override
            public void onCatalogSubClick(ResourceCatalogSubBean subBean) {
                if (listener != null) {
                    listener.onCatalogSubClick(subBean);
                }
                // The caller is told first, then the popup closes.
                dismiss();
            }
        });
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // The adapter receives the list only here, when the window is built.
        adapter.setDataList(catalogList);


        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles only alert_cancel by dismissing; other ids fall through with no effect.
        switch (v.getId()) {
            case R.id.alert_cancel:
                dismiss();
                break;
        }
    }

    public interface ChooseResourceCatalogListener {
        void onCatalogSubClick(ResourceCatalogSubBean subBean);
    }
}
