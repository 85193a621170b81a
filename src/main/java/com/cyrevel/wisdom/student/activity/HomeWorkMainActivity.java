/*
 * Lists the signed-in student's homework tasks page by page and opens the screen that matches each
 * task's type. Every load goes through getStudentTaskInfoList, which derives the next page number
 * from the last loaded task and sends the current date filter, dataNum or searchDate.
 * onGetTaskListFinish then appends the returned page to taskList. Pull-down, a new date filter, a
 * RESULT_OK from a task screen and an UpdateHomeworkMainEventMessage with what 0 all clear
 * taskList first, so loading restarts at page 1; pull-up only asks for the next page. The event is
 * handled at once when the screen is visible, otherwise deferred to onResume through needRefresh.
 */
package com.cyrevel.wisdom.student.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.cyrevel.ui.DatePickerAlertDialog;
import com.cyrevel.ui.HomeworkTopView;
import com.cyrevel.ui.ScreenBottomStandardPopuWindow;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.adapter.RecycleCommonAdapter;
import com.cyrevel.wisdom.adapter.TeacherHomeworkTaskListAdapter;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.HomeworkTaskInfoBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.GetHomeworkTaskInfoListEntry;
import com.cyrevel.wisdom.event.UpdateHomeworkMainEventMessage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeWorkMainActivity extends BaseActivity implements View.OnClickListener, RecycleCommonAdapter.OnItemClickListener, GetHomeworkTaskInfoListEntry.TeacherTaskInfoListListener, ScreenBottomStandardPopuWindow.OnScreenBottomListener {
    @BindView(R.id.tasklist_recyclerview)
    PullToRefreshRecyclerView recycleView;
    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.topview)
    HomeworkTopView topview;
    @BindView(R.id.select_date)
    TextView selectDate;

    private TeacherHomeworkTaskListAdapter homeworkTaskListAdapter;

    private List<HomeworkTaskInfoBean> taskList = new ArrayList<>();
    private TeacherHomeworkTaskListAdapter homeworkTaskGridAdapter;
    private GetHomeworkTaskInfoListEntry getTaskInfoListEntry;

    /**
     * One request code serves all three task screens; onActivityResult reloads from page 1 when
     * any of them returns RESULT_OK.
     */
    private static final int DoHomeworkRequest = 103;//做作业

    private ArrayList<String> dateList = new ArrayList<>();
    private ScreenBottomStandardPopuWindow popuWindow;

    /**
     * Day count "7", "30" or "90" for the preset ranges, or empty for all tasks and for a picked
     * date; it is sent as a request parameter beside searchDate.
     */
    private String dataNum = "";//时间
    /**
     * Year-month-day of the picked date without zero padding, or empty; the preset options clear
     * it and picking a date clears dataNum, so at most one of the two is non-empty.
     */
    private String searchDate = "";//具体日期

    /**
     * The three end-date fields hold the picked date with a 1-based month; 0 in any of them means
     * no date has been chosen yet.
     */
    private int endTimeYear = 0;    //时间
    private int endTimeMonth = 0;   //时间
    private int endTimeDay = 0;     //时间

    /**
     * The value doubles as an index into dateList, which setSelectTimeText uses for the label.
     */
    private int dateState = 3;//时间筛选的状态，默认是全部 0是近7天 1是近30天 2是近90天 3是全部 4是具体时间
    /**
     * Set when an update event arrives while the screen is not visible; onResume resets it and
     * reloads.
     */
    private boolean needRefresh = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_main_layout);

        // Registered in onCreate and unregistered in onDestroy, so events can arrive while the
        // activity is in the background.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        initViews();
        bindClick();
    }

    private void initViews() {

        dateList.add("近7天");
        dateList.add("近30天");
        dateList.add("近90天");
        dateList.add("全部");
        dateList.add("选择日期");
        popuWindow = new ScreenBottomStandardPopuWindow(this, this);
        popuWindow.setTitle("选择时间");
        // The popup reports positions in this list's order, and onItemClick(int) maps each
        // position to the same dateState value.
        popuWindow.setDataList(dateList);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView.getRefreshableView().setLayoutManager(linearLayoutManager);
        homeworkTaskListAdapter = new TeacherHomeworkTaskListAdapter(this);
        homeworkTaskListAdapter.setOnItemClickListener(this);
        recycleView.getRefreshableView().setItemAnimator(new DefaultItemAnimator());
        recycleView.getRefreshableView().setAdapter(homeworkTaskListAdapter);

        // BOTH lets pull-down restart from page 1 and pull-up fetch the next page.
        recycleView.setMode(PullToRefreshBase.Mode.BOTH);
        recycleView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                String label = DateUtils.formatDateTime(HomeWorkMainActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Clearing before the request makes getStudentTaskInfoList compute page 1.
                taskList.clear();
                homeworkTaskListAdapter.setData(taskList);
                getStudentTaskInfoList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getStudentTaskInfoList();
            }
        });


        getStudentTaskInfoList();


    }


    private void getStudentTaskInfoList() {
        if (getTaskInfoListEntry == null) {
            getTaskInfoListEntry = new GetHomeworkTaskInfoListEntry(this, this);
        }
        // Page number comes from the last loaded task: with 20 tasks whose last has pageNo 1, the
        // request asks for page 2; with an empty list it asks for page 1.
        int pageNo = 1;
        if (taskList != null && taskList.size() != 0) {
            pageNo = taskList.get(taskList.size() - 1).getPageNo() + 1;
        }
        String userId = getUserModule().getUserId() + "";
        String disciplineCode = "";
        String keyword = "";
        String isEmphases = "";
        int pageSize = 20;
        // The result arrives in onGetTaskListFinish.
        getTaskInfoListEntry.getStudentTaskInfoList(userId, disciplineCode, keyword, searchDate, dataNum, isEmphases, pageNo + "", pageSize + "");
    }

    public void bindClick() {
        backArrow.setOnClickListener(this);
        selectDate.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.back_arrow:
                finish();
                break;
            case R.id.select_date:
                if (popuWindow != null) {
                    popuWindow.show(view);
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateHomeworkListEventBus(UpdateHomeworkMainEventMessage message) {
        // Only what 0 is handled; other values are ignored.
        switch (message.getWhat()) {
            case 0:
                if (this.isVisible()) {
                    refreshTaskList();
                } else {
                    needRefresh = true;
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh) {
            needRefresh = false;
            refreshTaskList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (getTaskInfoListEntry != null) {
            getTaskInfoListEntry.cancelEntry();
            getTaskInfoListEntry = null;
        }
    }


    @Override
    public void onItemClick(View itemView, int pos) {
        HomeworkTaskInfoBean homeworkTaskInfoBean = taskList.get(pos);
        Bundle bundle = new Bundle();
        bundle.putParcelable("HomeworkTaskInfoBean", homeworkTaskInfoBean);
        // The task type string picks the screen: "oral", "objective" and "written" each have one,
        // and any other type opens nothing.
        if (homeworkTaskInfoBean.getTaskType().equals("oral")) {
            openActivityForResult(StudentDoOralHomeworkActivity.class, bundle, DoHomeworkRequest);
        } else if (homeworkTaskInfoBean.getTaskType().equals("objective")) {
            openActivityForResult(HomeWorkDetailActivity.class, bundle, DoHomeworkRequest);
        } else if (homeworkTaskInfoBean.getTaskType().equals("written")) {
            openActivityForResult(StudentDoWrittenHomeworkActivity.class, bundle, DoHomeworkRequest);
        }
    }


    @Override
    public void onGetTaskListFinish(String code, String message, List<HomeworkTaskInfoBean> taskList) {
        // Called on every outcome so the pull indicator stops even on an error or an empty page.
        recycleView.onRefreshComplete();
        if (code.equals("0")) {
            // An empty page appends nothing, so the next pull-up computes and requests the same
            // page number again.
            if (taskList == null || taskList.size() == 0) {
                return;
            }
            // Pages accumulate here; every path that restarts loading clears taskList first.
            this.taskList.addAll(taskList);
            homeworkTaskListAdapter.setData(this.taskList);
        } else {
            CommonUtils.showShortToast(this, message);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A task screen returning RESULT_OK reloads the list from page 1.
        if (requestCode == DoHomeworkRequest && resultCode == RESULT_OK) {
            taskList.clear();
            homeworkTaskListAdapter.setData(taskList);
            getStudentTaskInfoList();
        }
    }

    /**
     * position follows the dateList order. Option 4 keeps the previous dataNum, searchDate and
     * label until a date is actually picked in the dialog.
     */
    @Override
    public void onItemClick(int position) {
        // Options 0 to 3 set dataNum, clear searchDate, update the label and reload; the list
        // index equals the dateState value written.
        switch (position) {
            case 0:
                dataNum = "7";
                dateState = 0;
                searchDate = "";
                setSelectTimeText();
                refreshTaskList();
                break;
            case 1:
                dataNum = "30";
                dateState = 1;
                searchDate = "";
                setSelectTimeText();
                refreshTaskList();
                break;
            case 2:
                dataNum = "90";
                dateState = 2;
                searchDate = "";
                setSelectTimeText();
                refreshTaskList();
                break;
            case 3:
                dataNum = "";
                dateState = 3;
                searchDate = "";
                setSelectTimeText();
                refreshTaskList();
                break;
            case 4:
                dateState = 4;
                selectDateDialog();
                break;
        }
    }

    public void selectDateDialog() {
        // Defaults the dialog to today when no date has been picked; Calendar months start at 0,
        // so the stored month is one more, and the dialog receives it minus one again.
        if (endTimeYear == 0 || endTimeMonth == 0 || endTimeDay == 0) {
            Date endDate = new Date();
            Calendar curCalendar = Calendar.getInstance();
            curCalendar.setTime(endDate);
            endTimeYear = curCalendar.get(Calendar.YEAR);
            endTimeMonth = curCalendar.get(Calendar.MONTH) + 1;
            endTimeDay = curCalendar.get(Calendar.DAY_OF_MONTH);
        }

        DatePickerAlertDialog dialog = new DatePickerAlertDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The triple (0, -1, 0) is skipped, leaving the filters, label and list unchanged.
                if (!(year == 0 && monthOfYear == -1 && dayOfMonth == 0)) {
                    dataNum = "";
                    endTimeYear = year;
                    // DatePicker months start at 0, so the stored month adds one.
                    endTimeMonth = monthOfYear + 1;
                    endTimeDay = dayOfMonth;
                    // Runs after the end-date fields are updated, with dateState already 4, so the
                    // label shows the new date.
                    setSelectTimeText();

                    if (endTimeYear != 0 && endTimeMonth != 0 && endTimeDay != 0) {
                        // Unlike the label, this string is not zero-padded: month 3 and day 5 give
                        // "3" and "5" here but "03" and "05" in setSelectTimeText.
                        searchDate = endTimeYear + "-" + endTimeMonth + "-" + endTimeDay;
                    } else {
                        searchDate = "";
                    }
                    refreshTaskList();
                }
            }
        }, endTimeYear, endTimeMonth - 1, endTimeDay);
        // Dates before the fixed lower bound cannot be picked.
        dialog.setMinDate(CommonUtils.stringDateformatToLong("2014-01-01"));
        dialog.show();
    }

    public void setSelectTimeText() {
        // A complete picked date is shown zero-padded; every other case shows the dateList entry
        // at index dateState.
        if (dateState == 4) {
            if (endTimeYear != 0 && endTimeMonth != 0 && endTimeDay != 0) {
                String searchDateTxt = "";
                String monthStr = "";
                String dayStr = "";
                if (endTimeMonth > 9) {
                    monthStr = endTimeMonth + "";
                } else {
                    monthStr = "0" + endTimeMonth;
                }
                if (endTimeDay > 9) {
                    dayStr = endTimeDay + "";
                } else {
                    dayStr = "0" + endTimeDay;
                }
                searchDateTxt = endTimeYear + "-" + monthStr + "-" + dayStr;
                selectDate.setText(searchDateTxt);
            } else {
                selectDate.setText(dateList.get(dateState));
            }
        } else {
            selectDate.setText(dateList.get(dateState));
        }

    }


    /**
     * Used by the date filter and the update event: empties the list and adapter, then requests
     * page 1 with the current filter.
     */
    public void refreshTaskList() {
        taskList.clear();
        homeworkTaskListAdapter.setData(taskList);
        getStudentTaskInfoList();
    }
}
