/*
 * Shows a drop-down panel under an anchor view with two tabs: the first lists grades or subjects,
 * depending on whether poetryType is "kb" or "kw", and the second lists authors. show() stores the
 * type and anchor, builds the PopupWindow, and then initView() selects the first tab and starts
 * loading its list. Each get...List method shows a loading state and asks its entry object for
 * data. On a "0" result it stores the list and hands it to the shared adapter together with the
 * current tabState. A row click maps the adapter position back to a bean, reports it to the
 * caller's listener and closes the panel.
 */
package com.cyrevel.ui;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.wisdom.adapter.PoemClassifyPopuRecyclerAdapter;
import com.cyrevel.wisdom.bean.PoemAuthorBean;
import com.cyrevel.wisdom.bean.PoemGradeBean;
import com.cyrevel.wisdom.bean.PoemSubjectBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.GetPoetryAuthorListEntry;
import com.cyrevel.wisdom.entry.GetPoetryClasstifyListEntry;
import com.cyrevel.wisdom.entry.GetPoetryGradeListEntry;

import java.util.ArrayList;
import java.util.List;

public class PoemClassifyChoosePopuWindow implements View.OnClickListener {
    private Activity activity;
    private View rootView;
    private PopupWindow popupWindow;
    private View anchorView;
    private PopupWindow.OnDismissListener mOnDismissListener;
    private LayoutInflater inflater;

    private TextView tabText1, tabText2;
    private View tabLine1, tabLine2;
    private AutoRelativeLayout tabView1, tabView2;

    private RecyclerView recyclerView;
    private RecycleEmptyView emptyView;
    private PoemClassifyPopuRecyclerAdapter adapter;


    /**
     * These hold the last successful responses. Adapter position n maps to index n-1 in them,
     * because position 0 is reported as null.
     */
    private List<PoemGradeBean> gradeList = new ArrayList<>();
    private List<PoemAuthorBean> authorList = new ArrayList<>();
    private List<PoemSubjectBean> subjectList = new ArrayList<>();

    private PoemClassifyPopuListener listener;

    /**
     * Selects what the first tab holds: "kb" gives grades and "kw" gives subjects. Any other value
     * sets no first-tab label and loads no first-tab list.
     */
    private String poetryType = "";

    /**
     * This is 0 while the first tab is selected and 1 for authors. The load callbacks read it and
     * pass it to the adapter so the adapter knows which tab the data belongs to.
     */
    private int tabState = 0;

    /**
     * Receives the user's choice; each method is called with null when row 0 is picked.
     */
    public interface PoemClassifyPopuListener {
        public void onGradeClick(PoemGradeBean bean);

        public void onAuthorClick(PoemAuthorBean bean);

        public void onSubjectClick(PoemSubjectBean bean);
    }

    public PoemClassifyChoosePopuWindow(Activity activity, PoemClassifyPopuListener listener) {
        this.activity = activity;
        this.listener = listener;
        inflater = LayoutInflater.from(activity);
        // The content view is inflated once and reused by every PopupWindow this object creates,
        // so initView() finds the same view objects on each show.
        rootView = inflater.inflate(R.layout.popu_classify_choose_layout, null);
    }

    public void show(View view, String poetryType) {
        this.poetryType = poetryType;
        this.anchorView = view;
        // Views, adapter and first load are built only when no window is showing. A window closed
        // by dismiss() or by an outside touch is rebuilt and reloaded on the next show.
        if (popupWindow == null || !popupWindow.isShowing()) {
            initPupWindow();
            initView();
        }
        popupWindow.showAsDropDown(view);
    }

    public void initPupWindow() {
        // The window is full width and as tall as its content; outside-touchable lets a tap
        // elsewhere close it.
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (mOnDismissListener != null) {
            popupWindow.setOnDismissListener(mOnDismissListener);
        }

        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
    }

    public void dismiss() {
        // A second call does nothing because the field is already null.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    private void initView() {
        tabText1 = (TextView) rootView.findViewById(R.id.tab_text1);
        tabLine1 = rootView.findViewById(R.id.tab_line1);
        tabView1 = (AutoRelativeLayout) rootView.findViewById(R.id.tab_view1);

        tabText2 = (TextView) rootView.findViewById(R.id.tab_text2);
        tabLine2 = rootView.findViewById(R.id.tab_line2);
        tabView2 = (AutoRelativeLayout) rootView.findViewById(R.id.tab_view2);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        emptyView = (RecycleEmptyView) rootView.findViewById(R.id.recycle_empty_view);


        tabView1.setOnClickListener(this);
        tabView2.setOnClickListener(this);

        // The labels are set again on every rebuild because poetryType can change between shows.
        if (poetryType.equals("kb")) {
            tabText1.setText("年级");
        } else if (poetryType.equals("kw")) {
            tabText1.setText("主题");
        }
        tabText2.setText("作者");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new PoemClassifyPopuRecyclerAdapter(activity, new PoemClassifyPopuRecyclerAdapter.PoemClassifyListener() {
            @Override
            public void onClassClick(int pos, int tabState) {
                if (tabState == 0) {//年级or主题
                    if (poetryType.equals("kb")) {  //年级
                        if (listener != null) {
                            if (pos == 0) {
                                listener.onGradeClick(null);
                            } else {
                                listener.onGradeClick(gradeList.get(pos - 1));
                            }
                        }
                    } else if (poetryType.equals("kw")) {//主题
                        if (listener != null) {
                            if (pos == 0) {
                                listener.onSubjectClick(null);
                            } else {
                                listener.onSubjectClick(subjectList.get(pos - 1));
                            }
                        }
                    }
                } else if (tabState == 1) {    //作者
                    if (listener != null) {
                        if (pos == 0) {
                            listener.onAuthorClick(null);
                        } else {
                            listener.onAuthorClick(authorList.get(pos - 1));
                        }
                    }
                }
                // Every row click closes the panel, even when no listener is set or poetryType
                // matches neither branch.
                dismiss();
            }
        });
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // A click that reaches the root view itself also closes the panel.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Each rebuild resets to the first tab: its text is dark and its underline visible, while
        // the second tab is greyed with its line hidden.
        tabState = 0;
        tabText1.setTextColor(Color.parseColor("#333333"));
        tabLine1.setVisibility(View.VISIBLE);
        tabText2.setTextColor(Color.parseColor("#808080"));
        tabLine2.setVisibility(View.GONE);
        if (poetryType.equals("kb")) { //年级
            getPoetryGradeList();
        } else if (poetryType.equals("kw")) { //主题
            getPoetryClassifyList();
        }
    }

    //获取年级
    private GetPoetryGradeListEntry getGradeEntry;

    public void getPoetryGradeList() {
        // The entry and its callback are created once per popup object and reused for every later
        // load.
        if (getGradeEntry == null) {
            getGradeEntry = new GetPoetryGradeListEntry(activity, new GetPoetryGradeListEntry.GetPoetryGradeListListener() {
                @Override
                public void onGetGradeFinish(String code, String message, List<PoemGradeBean> gradeList) {
                    // The loading view is hidden whether or not the request succeeded. On a code
                    // other than "0", the adapter keeps whatever list it had before.
                    emptyView.setVisibility(View.GONE);
                    if (code.equals("0")) {
                        PoemClassifyChoosePopuWindow.this.gradeList = gradeList;
                        // tabState is read when the response arrives, so it reflects the tab
                        // selected at that moment, not at request time.
                        adapter.setGradeList(gradeList, tabState);
                    }
                }
            });
        }
        // The loading state covers the list area until the callback hides it.
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleLoding);
        getGradeEntry.getPoetryGradeList(poetryType);
    }

    //获取作者
    private GetPoetryAuthorListEntry getAuthorEntry;

    public void getPoetryAuthorList() {
        if (getAuthorEntry == null) {
            getAuthorEntry = new GetPoetryAuthorListEntry(activity, new GetPoetryAuthorListEntry.GetPoetryAuthorListListener() {
                @Override
                public void onGetAuthorFinish(String code, String message, List<PoemAuthorBean> authorList) {
                    emptyView.setVisibility(View.GONE);
                    if (code.equals("0")) {
                        PoemClassifyChoosePopuWindow.this.authorList = authorList;
                        adapter.setAuthorList(authorList, tabState);
                    }
                }
            });
        }
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleLoding);
        // This runs each time the author tab becomes active and uses the same poetryType as the
        // first tab.
        getAuthorEntry.getPoetryAuthorList(poetryType);
    }

    //获取主题
    private GetPoetryClasstifyListEntry getClasstifyEntry;

    public void getPoetryClassifyList() {
        if (getClasstifyEntry == null) {
            getClasstifyEntry = new GetPoetryClasstifyListEntry(activity, new GetPoetryClasstifyListEntry.GetPoetryClasstifyListListener() {
                @Override
                public void onGetClasstifyFinish(String code, String message, List<PoemSubjectBean> subjectList) {
                    emptyView.setVisibility(View.GONE);
                    if (code.equals("0")) {
                        PoemClassifyChoosePopuWindow.this.subjectList = subjectList;
                        adapter.setSubjectList(subjectList, tabState);
                    }
                }
            });
        }
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleLoding);
        getClasstifyEntry.getPoetryClasstifyList(poetryType);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_view1: //选择年级或主题界面
                // The panel switches only when the other tab was active; tapping the current tab
                // neither restyles it nor reloads its list.
                if (tabState != 0) {
                    tabState = 0;
                    tabText1.setTextColor(Color.parseColor("#333333"));
                    tabLine1.setVisibility(View.VISIBLE);
                    tabText2.setTextColor(Color.parseColor("#808080"));
                    tabLine2.setVisibility(View.GONE);
                    // Each switch requests the list again instead of reusing the cached one.
                    if (poetryType.equals("kb")) { //年级
                        getPoetryGradeList();
                    } else if (poetryType.equals("kw")) { //主题
                        getPoetryClassifyList();
                    }

                }
                break;
            case R.id.tab_view2: //选择作者界面
                if (tabState != 1) {
                    tabState = 1;
                    tabText2.setTextColor(Color.parseColor("#333333"));
                    tabLine2.setVisibility(View.VISIBLE);
                    tabText1.setTextColor(Color.parseColor("#808080"));
                    tabLine1.setVisibility(View.GONE);

                    getPoetryAuthorList();
                }
                break;
            case R.id.alert_cancel:
                dismiss();
                break;

        }
    }
}
