/*
 * Shows the student's homework tasks as a paged list, 20 per request, with pull-to-refresh,
 * load-more and date filters. getStudentTaskInfoList builds a request from the current list and
 * filters, and onGetTaskListFinish either replaces or appends the returned page. The shared
 * isRefresh flag chooses both the page number and how the result is merged. Update events refresh
 * the list at once or defer the refresh to onResume. Tapping a task opens an activity chosen by
 * task type and status, or a VIP prompt for non-VIP users.
 */
package com.cyrevel.wisdom.teacher.homework.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.adapter.RecycleCommonAdapter;
import com.cyrevel.wisdom.adapter.StudentHomeworkTaskListAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.HomeworkTaskInfoBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.DeleteTaskInfoEntry;
import com.cyrevel.wisdom.entry.GetHomeworkTaskInfoListEntry;
import com.cyrevel.wisdom.event.UpdateHomeworkMainEventMessage;
import com.cyrevel.wisdom.student.activity.HomeWorkDetailActivity;
import com.cyrevel.wisdom.student.activity.LittleExamBriefActivity;
import com.cyrevel.wisdom.student.activity.StudentDoOralHomeworkActivity;
import com.cyrevel.wisdom.student.activity.StudentDoWrittenHomeworkActivity;
import com.cyrevel.wisdom.teacher.homework.activity.TeacherObjectiveHomeWorkDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StudentHomeworkTaskListFragment extends BaseFragment implements
        View.OnClickListener, RecycleCommonAdapter.OnItemClickListener, GetHomeworkTaskInfoListEntry.TeacherTaskInfoListListener {

    @BindView(R.id.recycler_view)
    RecyclerView recycleView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_empty_view)
    RecycleEmptyView emptyView;
    private StudentHomeworkTaskListAdapter homeworkTaskListAdapter;
    private GetHomeworkTaskInfoListEntry getStudentTaskInfoListEntry;
    /**
     * Holds all loaded pages in order; each bean carries its pageNo, which is used to work out the
     * next page.
     */
    private List<HomeworkTaskInfoBean> taskList = new ArrayList<>();

    private HomeworkTaskInfoBean deleteTask;
    private DeleteTaskInfoEntry deleteTaskInfoEntry;

    /**
     * Activities opened with this code trigger a full reload when they return RESULT_OK.
     */
    private final static int DoHomeworkRequest = 103;
    public  final static int PostHomeWorkRequest = 119;
    /**
     * Set when an update event arrives while the fragment is not visible; onResume consumes it.
     */
    private boolean needRefresh = false;
    /**
     * True for pull-to-refresh and false for load-more. Both the request and its callback read it,
     * so it must stay the same between them.
     */
    private boolean isRefresh = false;

    /**
     * dataNum and searchDate start empty and are sent as filters on every request until
     * onDateSelected replaces them.
     */
    private String dataNum = "";
    private String searchDate = "";

    public static StudentHomeworkTaskListFragment newInstance() {
        StudentHomeworkTaskListFragment f = new StudentHomeworkTaskListFragment();
        Bundle b = new Bundle();
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_student_homework_task_list_layout, null, false);
        ButterKnife.bind(this, view);
        initViews();
        bindClick();
        return view;
    }

    private void initViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView.setLayoutManager(linearLayoutManager);
        homeworkTaskListAdapter = new StudentHomeworkTaskListAdapter(getActivity());
        homeworkTaskListAdapter.setOnItemClickListener(this);
        DefaultItemAnimator animator = new DefaultItemAnimator();
        recycleView.setItemAnimator(animator);
        recycleView.setAdapter(homeworkTaskListAdapter);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isRefresh = true;
                getStudentTaskInfoList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isRefresh = false;
                getStudentTaskInfoList();
            }
        });
        // The first load runs with isRefresh false on an empty list, so it asks for page 1 and its
        // callback appends.
        getStudentTaskInfoList();
    }

    /**
     * Needs the view to exist, because refreshTaskList uses the adapter.
     */
    public void onDateSelected(String dataNum, String searchDate) {
        this.dataNum = dataNum;
        this.searchDate = searchDate;
        refreshTaskList();
    }

    //    1 获取学生作业列表
    private void getStudentTaskInfoList() {
        // Created on first use and reused for later requests; onDestroy cancels it and drops it.
        if (getStudentTaskInfoListEntry == null) {
            getStudentTaskInfoListEntry = new GetHomeworkTaskInfoListEntry(getActivity(), this);
        }
        int pageNo = 1;
        // Load-more asks for the page after the last loaded item's page. For example, if the last
        // item has pageNo 2, the request is for "3". A refresh or an empty list asks for page 1.
        if (!isRefresh && taskList != null && taskList.size() != 0) {
            pageNo = taskList.get(taskList.size() - 1).getPageNo() + 1;
        }
        String userId = "" + getUserModule().getUserId();
        String disciplineCode = "";
        String keyword = "";
        String isEmphases = "";
        int pageSize = 20;
        getStudentTaskInfoListEntry.getStudentTaskInfoList(userId, disciplineCode, keyword,
                searchDate, dataNum, isEmphases, "" + pageNo, "" + pageSize);
    }

    //   2 获取学生作业列表回调
    @Override
    public void onGetTaskListFinish(String code, String message, List<HomeworkTaskInfoBean> taskList) {
        // On refresh the old items are cleared before the new page is merged, so page 1 replaces
        // the list instead of being appended.
        if (isRefresh) {
            refreshLayout.finishRefresh();
            this.taskList.clear();
            homeworkTaskListAdapter.setData(this.taskList);
        } else {
            refreshLayout.finishLoadMore();
        }
        // Hidden first; it is shown again only when the request failed and there is nothing to
        // display.
        emptyView.setVisibility(View.GONE);
        // "0" means success. A successful empty page leaves the list unchanged. code must be
        // non-null.
        if (code.equals("0")) {
            if (taskList != null && taskList.size() != 0) {
                this.taskList.addAll(taskList);
                homeworkTaskListAdapter.setData(this.taskList);
            }
        } else {
            // On failure, items already loaded stay visible and the message is shown as a toast;
            // with no items, the empty state is shown instead.
            if (this.taskList != null && this.taskList.size() != 0) {
                homeworkTaskListAdapter.setData(this.taskList);
                CommonUtils.showShortToast(getActivity(), message);
            } else {
                homeworkTaskListAdapter.setData(new ArrayList<>());
                emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleEmpty);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void bindClick() {

    }

    @Override
    public void onClick(View view) {
        onClickViewAnimal(view);
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {

        }
    }

    // 通知界面刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateHomeworkListEventBus(UpdateHomeworkMainEventMessage message) {
        // Only message 0 is handled. A visible fragment reloads now, and a hidden one defers the
        // reload to onResume.
        switch (message.getWhat()) {
            case 0:
                if (isVisible()) {
                    refreshTaskList();
                } else {
                    needRefresh = true;
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            // Cleared before reloading, so one deferred event leads to exactly one reload.
            needRefresh = false;
            refreshTaskList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery and cancels any pending entries so that no callback is handled
        // after destroy.
        EventBus.getDefault().unregister(this);
        if (getStudentTaskInfoListEntry != null) {
            getStudentTaskInfoListEntry.cancelEntry();
            getStudentTaskInfoListEntry = null;
        }
        if (deleteTaskInfoEntry != null) {
            deleteTaskInfoEntry.cancelEntry();
            deleteTaskInfoEntry = null;
        }
    }

    @Override
    public void onItemClick(View itemView, int pos) {
        // Users whose VIP value is not 1 see only the dialog and open no task.
        if (getUserModule().getIsVip() != 1) {
            showVipDialog("该资源为VIP会员专属,请先开通VIP会员,是否要开通VIP会员？");
        } else {
            startAudioStopService();
            HomeworkTaskInfoBean homeworkTaskInfoBean = taskList.get(pos);
            Bundle b = new Bundle();
            b.putParcelable("HomeworkTaskInfoBean", homeworkTaskInfoBean);
            // Oral and written tasks always open their do-homework screen. Objective, evaluation
            // and exam tasks with record status 3 open the detail screen without a result, so
            // coming back from it does not reload. Other statuses open the working screen for a
            // result. Unknown task types do nothing.
            if (homeworkTaskInfoBean.getTaskType().equals("oral")) {
                openActivityForResult(StudentDoOralHomeworkActivity.class, b, DoHomeworkRequest);
            } else if (homeworkTaskInfoBean.getTaskType().equals("objective") ||
                    homeworkTaskInfoBean.getTaskType().equals("evaluation")) {
                if (homeworkTaskInfoBean.getRecordStatus() == 3) {
                    openActivity(TeacherObjectiveHomeWorkDetailActivity.class, b);
                } else {
                    openActivityForResult(HomeWorkDetailActivity.class, b, DoHomeworkRequest);
                }
            } else if (homeworkTaskInfoBean.getTaskType().equals("written")) {
                openActivityForResult(StudentDoWrittenHomeworkActivity.class, b, DoHomeworkRequest);
            } else if (homeworkTaskInfoBean.getTaskType().equals("exam")) {
                if (homeworkTaskInfoBean.getRecordStatus() == 3) {
                    openActivity(TeacherObjectiveHomeWorkDetailActivity.class, b);
                } else {
                    openActivityForResult(LittleExamBriefActivity.class, b, DoHomeworkRequest);
                }
            }
        }
    }

    /**
     * Clearing first makes the request ask for page 1. isRefresh is left as it is, so the callback
     * finishes whichever of refresh or load-more was last set.
     */
    public void refreshTaskList() {
        taskList.clear();
        homeworkTaskListAdapter.setData(taskList);
        getStudentTaskInfoList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A working screen that returns RESULT_OK causes a reload from page 1, the same way
        // refreshTaskList does.
        if (requestCode == DoHomeworkRequest && resultCode == Activity.RESULT_OK) {
            taskList.clear();
            homeworkTaskListAdapter.setData(taskList);
            getStudentTaskInfoList();
        }
    }

}
