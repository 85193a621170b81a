/*
 * Presents a full-screen popup with two tabs of teacher remarks, good and bad, and passes the
 * tapped remark to a TeacherRemarkListener before closing. popuState records the selected tab. Tab
 * clicks change it, restyle the headers through changeTabView and swap the adapter data to the
 * matching list. Because dismiss does not reset popuState, the popup reopens on the tab last
 * chosen. showRemarkList replaces both lists and pushes the current one to any existing adapter.
 * show builds the window, finds the views and binds clicks only when no window exists, and dismiss
 * nulls the window so the next show rebuilds it.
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
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyrevel.wisdom.adapter.RecycleCommonAdapter;
import com.cyrevel.wisdom.adapter.TeacherRemarkListRecyclerAdapter;
import com.cyrevel.wisdom.bean.TeacherRemarkBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.GetTeacherRemarkListEntry;

import java.util.ArrayList;
import java.util.List;

public class TeacherRemarkPopuWindow implements View.OnClickListener {
    private Activity activity;

    private TeacherRemarkListener listener;

    private View rootView;
    /**
     * 当前PopupWindow显示的状态，0--显示好评语，1--显示差评语
     */
    private int popuState = 0;
    private PopupWindow popupWindow;
    private View anchorView;
    private RecyclerView recyclerView;
    private ImageView backArrow;
    private TextView tabText1;
    private TextView tabText2;
    private View bottomLine1;
    private View bottomLine2;

    private LayoutInflater inflater;
    private TeacherRemarkListRecyclerAdapter adapter;
    private GetTeacherRemarkListEntry remarkListEntry;

    /**
     * Both start as empty lists, so initView and tab switches have data to load even if show is
     * called without showRemarkList.
     */
    private List<TeacherRemarkBean> goodRemarkList = new ArrayList<TeacherRemarkBean>();
    private List<TeacherRemarkBean> badRemarkList = new ArrayList<TeacherRemarkBean>();

    private PopupWindow.OnDismissListener mOnDismissListener;

    public TeacherRemarkPopuWindow(Activity activity, TeacherRemarkListener listener) {
        this.activity = activity;
        this.listener = listener;

        inflater = LayoutInflater.from(activity);
        rootView = inflater.inflate(R.layout.popu_teacher_remark_layout, null);
    }

    /**
     * Both lists are replaced here. The adapter receives the list for the current tab at once
     * if it exists, and again when the window is next built or when a tab is switched.
     */
    public void showRemarkList(View v, List<TeacherRemarkBean> goodRemarkList, List<TeacherRemarkBean> badRemarkList) {
        this.goodRemarkList = goodRemarkList;
        this.badRemarkList = badRemarkList;
        if (adapter != null) {
            adapter.setData(popuState == 1 ? badRemarkList : goodRemarkList);
        }
        show(v);
    }

    public void show(View view) {
        this.anchorView = view;
        // A rebuild also re-runs initView, which makes a new adapter loaded from the current tab's
        // list.
        if (popupWindow == null) {
            initPupWindow();
            initView();
            // Must follow initView, which assigns the three views bound here.
            bindClicks();
        }
        popupWindow.showAtLocation(anchorView.getRootView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void initPupWindow() {
        // Covers the screen in both directions; unlike the other popups, no animation style is
        // set.
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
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
        backArrow = (ImageView) rootView.findViewById(R.id.back_arrow);
        tabText1 = (TextView) rootView.findViewById(R.id.tab_text1);
        tabText2 = (TextView) rootView.findViewById(R.id.tab_text2);
        bottomLine1 = rootView.findViewById(R.id.bottom_line1);
        bottomLine2 = rootView.findViewById(R.id.bottom_line2);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);

        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new TeacherRemarkListRecyclerAdapter(activity);
        // The tap position is looked up in the list for the tab shown at tap time. This matches
        // the adapter's rows because every data swap follows popuState.
        adapter.setOnItemClickListener(new RecycleCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                if (popuState == 0) {
                    if (listener != null) {
                        listener.onRemarkClick(goodRemarkList.get(pos));
                    }
                } else if (popuState == 1) {
                    if (listener != null) {
                        listener.onRemarkClick(badRemarkList.get(pos));
                    }
                }
                dismiss();
            }
        });
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // The headers are styled and the adapter is loaded from the kept popuState, so a rebuilt
        // window matches the tab last chosen.
        changeTabView(popuState);
        adapter.setData(popuState == 1 ? badRemarkList : goodRemarkList);
    }

    private void bindClicks() {
        backArrow.setOnClickListener(this);
        tabText1.setOnClickListener(this);
        tabText2.setOnClickListener(this);
    }

    /**
     * Gives the selected tab's header the highlight colour and a visible underline, and gives the
     * other tab the plain colour and a hidden underline; values other than 0 and 1 change nothing.
     */
    private void changeTabView(int tabState) {
        switch (tabState) {
            case 0:
                tabText1.setTextColor(Color.parseColor("#44adf1"));
                bottomLine1.setVisibility(View.VISIBLE);
                tabText2.setTextColor(Color.parseColor("#323232"));
                // INVISIBLE rather than GONE keeps the underline's space, so the header layout
                // does not shift between tabs.
                bottomLine2.setVisibility(View.INVISIBLE);
                break;
            case 1:
                tabText1.setTextColor(Color.parseColor("#323232"));
                bottomLine1.setVisibility(View.INVISIBLE);
                tabText2.setTextColor(Color.parseColor("#44adf1"));
                bottomLine2.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back arrow is the only control here that closes the popup without a choice, as
            // this class sets no root view click listener.
            case R.id.back_arrow:
                dismiss();
                break;
            case R.id.tab_text1:
                // Tapping the tab already shown does nothing, so the adapter is not reloaded with
                // the same list.
                if (popuState != 0) {
                    popuState = 0;
                    changeTabView(popuState);
                    adapter.setData(goodRemarkList);
                }
                break;
            case R.id.tab_text2:
                if (popuState != 1) {
                    popuState = 1;
                    changeTabView(popuState);
                    adapter.setData(badRemarkList);
                }
                break;
        }
    }

    public interface TeacherRemarkListener {
        public void onRemarkClick(TeacherRemarkBean remarkBean);
    }
}
