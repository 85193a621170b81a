/*
 * Shows a teacher's study-record report for one class over one period. It removes duplicate
 * classes from the user's list, selects the first one, defaults to the current week and requests a
 * report. Each successful response replaces the report fragment. The period is held in year,
 * season, month and week plus dateType, and every change clears the fields the new period does not
 * use. The period or class can change through the date popup, a class tab, or an EventBus chart
 * tap, which steps from year to quarter to month to week. Each change re-requests the report, and
 * getReportBundle passes the same period and class to the detail report screens.
 */
package com.cyrevel.wisdom.cloud;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.StudyRecordSelectDatePopuWindow;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.adapter.TeacherStudyRecordChooseClassRecyclerAdapter;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.AnalysisReportHomeBean;
import com.cyrevel.wisdom.bean.ClassInfoBean;
import com.cyrevel.wisdom.bean.ColumnChartBean;
import com.cyrevel.wisdom.bean.ComboChartBean;
import com.cyrevel.wisdom.bean.HKStudentBean;
import com.cyrevel.wisdom.bean.StudyRecordDateBean;
import com.cyrevel.wisdom.entry.GetStudentAnalysisHomeRptEntry;
import com.cyrevel.wisdom.event.UpdateStudyRecordsEventMessage;
import com.cyrevel.wisdom.fragment.StudyRecordsMainFragment;
import com.cyrevel.wisdom.student.activity.StudentStudyRecordActivity;
import com.cyrevel.wisdom.teacher.fragment.TeacherSRChooseStudentFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeacherStudyRecordActivity extends BaseActivity implements
        View.OnClickListener,
        StudyRecordSelectDatePopuWindow.StudyRecordSelectDateListener, TeacherStudyRecordChooseClassRecyclerAdapter.StudyRecordSelectClassListener, GetStudentAnalysisHomeRptEntry.GetStudentAnalysisHomeRptListener, StudyRecordsMainFragment.StudyRecordsMainListener {
    private AnalysisReportHomeBean reportBean;
    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.class_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.select_date_button)
    TextView selectDate;
    @BindView(R.id.check_student)
    TextView checkStudent;

    /**
     * Period fields are sent to the report request as strings, and an empty string means that
     * field is not part of the period: a week period sends only year and week, and a quarter sends
     * only year and season.
     */
    private String year = "";
    private String season = "";
    private String month = "";
    private String week = "";
    private String classId = "";
    /**
     * Period kind, matching the labels set below: 1 is a week, 2 a month, 3 a quarter and 4 a
     * whole year; -1 until initViews sets the default week.
     */
    private int dateType = -1;

    private StudyRecordSelectDatePopuWindow popuWindow;

    private GetStudentAnalysisHomeRptEntry getStudentAnalysisHomeRptEntry;

    private StudyRecordsMainFragment studyRecordsMainFragment;

    /**
     * Classes with duplicate ids removed, in the order the user module returns them; its positions
     * match the adapter's tab positions, which onClassSelected relies on.
     */
    private List<ClassInfoBean> classList = new ArrayList<>();
    /**
     * Currently selected class; it stays null when the user has no classes, so
     * getStudyAnalysisReport and getReportBundle must only run after initViews has selected one.
     */
    private ClassInfoBean classInfoBean;

    private TeacherStudyRecordChooseClassRecyclerAdapter adapter;

    private TeacherSRChooseStudentFragment teacherSRChooseStudentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_study_record_layout);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initViews();
        bindClick();
    }

    private void initViews() {
        classList = getClassList();
        // On an empty list this returns before the popup, adapter and default date are created, so
        // the date button and the student button both do nothing (their null checks in
        // onViewClick).
        if (classList == null || classList.size() == 0) {
            CommonUtils.showShortToast(this, "暂无班级信息");
            return;
        }
        classInfoBean = classList.get(0);
        popuWindow = new StudyRecordSelectDatePopuWindow(this, this);

        Calendar calendar = Calendar.getInstance();
        /*
         * 修改每周第一日为周一（默认是周日）
         * */
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        /*设置一个月份中，可以被认为是第一周的最少天数
         * 例如设置为7时，当(星期天-星期六)这一周天数大于或等于7天，则这一周被认为是当月的第一周
         * */
        calendar.setMinimalDaysInFirstWeek(7);
        // With Monday as the first day and at least 7 days in the first week, week 1 starts on the
        // first Monday of January. If January 1 is a Wednesday, January 1 to 5 belong to the
        // previous year's last week, and January 6 is week 1.
        calendar.setTime(new Date());
        week = "" + calendar.get(Calendar.WEEK_OF_YEAR);
        // January days before the first Monday carry the previous year's last week number.
        year = "" + (calendar.get(Calendar.MONTH) == Calendar.JANUARY && calendar.get(Calendar.WEEK_OF_YEAR) > 50 ? calendar.get(Calendar.YEAR) - 1 : calendar.get(Calendar.YEAR));
        // Label reads as year plus week number, e.g. a year and "第12周" for week 12; the same
        // formats are rebuilt whenever the period changes.
        selectDate.setText(year + "年 第" + week + "周");
        dateType = 1;


        // Class tabs scroll horizontally; taps come back through onClassSelected.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        adapter = new TeacherStudyRecordChooseClassRecyclerAdapter(this);
        adapter.setListener(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        adapter.setData(classList);
        // The first report is for the first class and the current week.
        getStudyAnalysisReport();
    }

    /**
     * Keeps the first occurrence of each class id and drops later entries with the same id, using
     * a linear scan per item.
     */
    private ArrayList<ClassInfoBean> getClassList() {
        ArrayList<ClassInfoBean> classInfoList = new ArrayList<>();
        List<ClassInfoBean> classInfoBeans = getUserModule().getClassInfoList();
        for (ClassInfoBean classInfoBean : classInfoBeans) {
            if (!hasSameClass(classInfoBean, classInfoList)) {
                classInfoList.add(classInfoBean);
            }
        }

        return classInfoList;
    }

    /**
     * Returns true as soon as any bean in classList has the same class id; an empty list gives
     * false.
     */
    public boolean hasSameClass(ClassInfoBean classInfoBean, ArrayList<ClassInfoBean> classList) {
        for (ClassInfoBean tempBean : classList) {
            if (tempBean.getClassId() == classInfoBean.getClassId())
                return true;
        }
        return false;
    }

    /**
     * One request entry is reused for every load. userId is left empty, and classId is re-read
     * from the selected class on each call, so a class change only needs classInfoBean set first.
     */
    public void getStudyAnalysisReport() {
        if (getStudentAnalysisHomeRptEntry == null) {
            getStudentAnalysisHomeRptEntry = new GetStudentAnalysisHomeRptEntry(this, this);
        }
        String userId = "";
        classId = classInfoBean.getClassId() + "";
        // The progress dialog opened here is closed in onGetRptFinish for both success and
        // failure.
        showProgressDialog(this, "正在加载数据，请稍后...");
        getStudentAnalysisHomeRptEntry.getStudyAnalysisReport(userId, classId, year, month, "", week, season);
    }

    @Override
    public void onGetRptFinish(String responseCode, String responseMsg, AnalysisReportHomeBean analysisReportHomeBean) {
        dismissProgressDialog();
        // Only the response code "0" counts as success; any other code shows the server's message
        // and keeps the fragment already shown.
        if (responseCode.equals("0")) {
            reportBean = analysisReportHomeBean;
            showStudyRecordsMainFragment(analysisReportHomeBean);
        } else {
            CommonUtils.showShortToast(this, responseMsg);
        }
    }


    @Override
    public void onClick(View v) {
        // Clicks are passed to BaseActivity's onClickViewAnimal; this class's per-view actions are
        // in onViewClick below.
        onClickViewAnimal(v);
    }

    public void bindClick() {
        backArrow.setOnClickListener(this);
        selectDate.setOnClickListener(this);
        checkStudent.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        // back_arrow finishes the screen, select_date_button opens the period popup, and
        // check_student opens the student chooser for the selected class.
        switch (v.getId()) {
            case R.id.back_arrow:
                finish();
                break;
            case R.id.select_date_button:
                if (popuWindow != null) {
                    popuWindow.showDateTypeSelected(v);
                }
                break;
            case R.id.check_student:
                if (classInfoBean != null) {
                    showChooseStudentFragment(classInfoBean);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The EventBus registration from onCreate is removed here, and the pending report entry is
        // cancelled and released.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (getStudentAnalysisHomeRptEntry != null) {
            getStudentAnalysisHomeRptEntry.cancelEntry();
            getStudentAnalysisHomeRptEntry = null;
        }
    }

    /**
     * Every successful load replaces the previous fragment. commitAllowingStateLoss lets a response
     * that arrives after onSaveInstanceState still commit, but that commit is not restored.
     */
    public void showStudyRecordsMainFragment(AnalysisReportHomeBean analysisReportHomeBean) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        studyRecordsMainFragment = StudyRecordsMainFragment.newInstance(analysisReportHomeBean);
        studyRecordsMainFragment.setListener(this);
        ft.replace(R.id.statistic_fragment_container, studyRecordsMainFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Each branch sets one period kind and clears the fields the others use. The bean's week is
     * shifted up by one before use: getWeek() 4 becomes week "5".
     */
    @Override
    public void onDateItemClick(StudyRecordDateBean studyRecordDateBean) {
        if (studyRecordDateBean.getDateType() == 1) {
            dateType = 1;
            year = studyRecordDateBean.getYear() + "";
            week = (studyRecordDateBean.getWeek() + 1) + "";
            month = "";
            season = "";
            selectDate.setText(year + "年 第" + week + "周");
        } else if (studyRecordDateBean.getDateType() == 2) {
            dateType = 2;
            year = studyRecordDateBean.getYear() + "";
            month = studyRecordDateBean.getMonth() + "";
            week = "";
            season = "";
            selectDate.setText(year + "年 " + month + "月");
        } else if (studyRecordDateBean.getDateType() == 3) {
            dateType = 3;
            year = studyRecordDateBean.getYear() + "";
            season = studyRecordDateBean.getSeason() + "";
            week = "";
            month = "";
            selectDate.setText(year + "年 第" + season + "季度");
        } else if (studyRecordDateBean.getDateType() == 4) {
            dateType = 4;
            year = studyRecordDateBean.getYear() + "";
            week = "";
            month = "";
            season = "";
            selectDate.setText(year + "年");
        }

        // Any popup choice reloads the report, even when the kind is not 1 to 4 and nothing
        // changed.
        getStudyAnalysisReport();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateEventBus(UpdateStudyRecordsEventMessage event) {
        Log.v("test", "接受到EventMessage消息");
        switch (event.getWhat()) {
            case 0:
                if (event.getComboChartBean() != null) {
                    ComboChartBean comboChartBean = event.getComboChartBean();
                    if (dateType == 4) {
                        dateType = 3;
                        season = comboChartBean.getSeason() + "";
                        month = "";
                        week = "";
                        selectDate.setText(year + "年 第" + season + "季度");
                        getStudyAnalysisReport();
                    } else if (dateType == 3) {
                        dateType = 2;
                        month = comboChartBean.getMonth() + "";
                        season = "";
                        week = "";
                        selectDate.setText(year + "年 " + month + "月");
                        getStudyAnalysisReport();
                    } else if (dateType == 2) {
                        dateType = 1;
                        // Same one-up shift of the week as in onDateItemClick: a chart week of 9
                        // is requested as week 10.
                        week = (comboChartBean.getWeek() + 1) + "";
                        season = "";
                        month = "";
                        selectDate.setText(year + "年 第" + week + "周");
                        getStudyAnalysisReport();
                    }
                } else if (event.getColumnChartBean() != null) {
                    ColumnChartBean columnChartBean = event.getColumnChartBean();
                    if (dateType == 4) {
                        dateType = 3;
                        season = columnChartBean.getSeason() + "";
                        month = "";
                        week = "";
                        selectDate.setText(year + "年 第" + season + "季度");
                        getStudyAnalysisReport();
                    } else if (dateType == 3) {
                        dateType = 2;
                        month = columnChartBean.getMonth() + "";
                        season = "";
                        week = "";
                        selectDate.setText(year + "年 " + month + "月");
                        getStudyAnalysisReport();
                    } else if (dateType == 2) {
                        dateType = 1;
                        week = (columnChartBean.getWeek() + 1) + "";
                        season = "";
                        month = "";
                        selectDate.setText(year + "年 第" + week + "周");
                        getStudyAnalysisReport();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClassSelected(ClassInfoBean classInfoBean) {
        this.classInfoBean = classInfoBean;

        int index = 0;
        for (int i = 0; i < classList.size(); i++) {
            if (classList.get(i).getClassId() == classInfoBean.getClassId()) {
                index = i;
                break;
            }
        }

        adapter.setSelectedNum(index);

        classId = classInfoBean.getClassId() + "";
        getStudyAnalysisReport();
    }

    /**
     * The chooser is added on top of student_fragment_container and put on the back stack, so Back
     * removes it without leaving the activity.
     */
    public void showChooseStudentFragment(ClassInfoBean classInfoBean){
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        teacherSRChooseStudentFragment = TeacherSRChooseStudentFragment.newInstance(classInfoBean);
        teacherSRChooseStudentFragment.setListener(new TeacherSRChooseStudentFragment.StudyReportChooseStudentListener() {
            @Override
            public void onStudentClick(HKStudentBean studentBean) {
                // A chosen student opens the student record screen with the current period, class
                // and the student under "HKStudentBean".
                if(studentBean!=null){
                    Bundle b= getReportBundle();
                    b.putParcelable("HKStudentBean",studentBean);
                    openActivity(StudentStudyRecordActivity.class,b);
                }
            }
        });
        ft.add(R.id.student_fragment_container,teacherSRChooseStudentFragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onHomeworkReportClick() {
        openActivity(HomeworkReportActivity.class, getReportBundle());
    }

    @Override
    public void onStudyReportClick() {
        openActivity(StudyReportActivity.class, getReportBundle());
    }

    @Override
    public void onSelfTestReportClick() {
        openActivity(SelfTestReportActivity.class, getReportBundle());
    }

    /**
     * Collects the current period, class id, class name and dateType under fixed keys, which every
     * report screen opened here reads. It needs classInfoBean to be non-null.
     */
    public Bundle getReportBundle() {
        Bundle b = new Bundle();
        b.putString("year", year);
        b.putString("season", season);
        b.putString("month", month);
        b.putString("week", week);
        b.putString("classId", classId);
        b.putString("className", classInfoBean.getClassName());
        b.putInt("dateType", dateType);
        return b;
    }
}
