/*
 * Shows a study analysis report for one student over a chosen period: a week, month, quarter or
 * year. The period comes from the intent extras or, when none are given, defaults to the current
 * week. It can then be changed from the date popup or by drilling into a chart through an EventBus
 * message. Every change rewrites year, season, month, week and dateType, updates the label and
 * calls getStudyAnalysisReport. The result of that request arrives in onGetRptFinish, which
 * replaces the report fragment. The report fragment's buttons open detail activities that carry
 * the same period fields in a bundle.
 */
package com.cyrevel.wisdom.student.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.StudyRecordSelectDatePopuWindow;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.AnalysisReportHomeBean;
import com.cyrevel.wisdom.bean.ColumnChartBean;
import com.cyrevel.wisdom.bean.ComboChartBean;
import com.cyrevel.wisdom.bean.HKStudentBean;
import com.cyrevel.wisdom.bean.StudyRecordDateBean;
import com.cyrevel.wisdom.cloud.HomeworkReportActivity;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.cloud.SelfTestReportActivity;
import com.cyrevel.wisdom.cloud.StudyReportActivity;
import com.cyrevel.wisdom.entry.GetStudentAnalysisHomeRptEntry;
import com.cyrevel.wisdom.event.UpdateStudyRecordsEventMessage;
import com.cyrevel.wisdom.fragment.StudyRecordsMainFragment;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StudentStudyRecordActivity extends BaseActivity implements View.OnClickListener, StudyRecordSelectDatePopuWindow.StudyRecordSelectDateListener, GetStudentAnalysisHomeRptEntry.GetStudentAnalysisHomeRptListener {
    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(com.jph.takephoto.R.id.title)
    TextView title;
    @BindView(R.id.select_date_button)
    TextView selectDate;
    private StudyRecordsMainFragment studyRecordsMainFragment;
    private StudyRecordSelectDatePopuWindow popuWindow;
    /**
     * Period fields are kept as strings, and an empty string means that part does not apply to the
     * current dateType. Empty parts are still sent, as empty strings, in the report request.
     */
    private String year = "";
    private String season = "";
    private String month = "";
    private String week = "";
    private int dateType = -1;//1:周，2：月份，3：季度，4：年
    private String userId = "";
    /**
     * When present, the report is for this student and its name becomes the title; when absent,
     * the logged-in user's id is used.
     */
    private HKStudentBean studentBean;

    private GetStudentAnalysisHomeRptEntry getStudentAnalysisHomeRptEntry;
    private AnalysisReportHomeBean reportBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_study_record_layout);
        // Binding must happen before initViews and bindClick, because both use the bound views.
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so chart drill-down messages reach
        // upDateEventBus only while the activity exists.
        EventBus.getDefault().register(this);
        // Extras are read before initViews because they decide whether the current week is used as
        // the default period.
        getBundleExtras();
        initViews();
        bindClick();
    }


    private void getBundleExtras() {
        // Each key is optional, and a missing key leaves its field at the default: an empty
        // string, or -1 for dateType.
        Bundle b = getIntent().getExtras();
        if (b != null && b.containsKey("HKStudentBean")) {
            studentBean = b.getParcelable("HKStudentBean");
        }
        if (b != null && b.containsKey("year")) {
            year = b.getString("year");
        }
        if (b != null && b.containsKey("season")) {
            season = b.getString("season");
        }
        if (b != null && b.containsKey("month")) {
            month = b.getString("month");
        }
        if (b != null && b.containsKey("week")) {
            week = b.getString("week");
        }
        if (b != null && b.containsKey("dateType")) {
            dateType = b.getInt("dateType");
        }
    }

    private void initViews() {
        if (studentBean != null) {
            title.setText(studentBean.getUserName());
        }
        popuWindow = new StudyRecordSelectDatePopuWindow(StudentStudyRecordActivity.this, this);
        // The current week is chosen only when no period string came in the extras; in that case
        // any dateType from the extras is ignored and forced to 1.
        if (TextUtils.isEmpty(year) && TextUtils.isEmpty(week) && TextUtils.isEmpty(season) && TextUtils.isEmpty(month)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            // Weeks start on Monday, and week 1 is the first full Monday-to-Sunday week, so
            // January days before that week belong to the last week of the previous year.
            calendar.setMinimalDaysInFirstWeek(7);
            calendar.setTime(new Date());
            week = calendar.get(Calendar.WEEK_OF_YEAR) + "";
            // Those early-January days report a week number above 50, so the year is taken as the
            // previous one. For example, a January day in week 52 yields the previous calendar
            // year with week 52.
            year = (calendar.get(Calendar.MONTH) == Calendar.JANUARY && calendar.get(Calendar.WEEK_OF_YEAR) > 50 ? calendar.get(Calendar.YEAR) - 1 : calendar.get(Calendar.YEAR)) + "";
            selectDate.setText(year + "年 " + "第" + week + "周");
            dateType = 1;
        } else if (dateType == 1) {
            selectDate.setText(year + "年 " + "第" + week + "周");
        } else if (dateType == 2) {
            selectDate.setText(year + "年 " + month + "月");
        } else if (dateType == 3) {
            selectDate.setText(year + "年 " + "第" + season + "季度");
        } else if (dateType == 4) {
            selectDate.setText(year + "年");
        }
        getStudyAnalysisReport();
    }

    /**
     * 获取学情分析报告
     */
    public void getStudyAnalysisReport() {
        // The entry is created once and reused for every later period change; onDestroy cancels it
        // and clears the reference.
        if (getStudentAnalysisHomeRptEntry == null) {
            getStudentAnalysisHomeRptEntry = new GetStudentAnalysisHomeRptEntry(this, this);
        }
        userId = "";
        if (studentBean != null) {
            userId = studentBean.getUserId()+ "";
        } else {
            // Without a student bean, the report is for the logged-in user taken from the base
            // class.
            userId = getUserModule().getUserId() + "";
        }
        // Day and class id are always sent empty from this screen.
        String day = "";
        String classId = "";
        // The dialog stays up until onGetRptFinish dismisses it, on success or failure.
        showProgressDialog(StudentStudyRecordActivity.this, "正在加载数据，请稍后...");
        getStudentAnalysisHomeRptEntry.getStudyAnalysisReport(userId, classId, year, month, day, week, season);
    }

    @Override
    public void onGetRptFinish(String code, String message, AnalysisReportHomeBean reportBean) {
        dismissProgressDialog();
        // Code "0" means success. Any other code keeps the previous fragment on screen and only
        // shows the returned message.
        if (code.equals("0")) {
            this.reportBean = reportBean;
            showStudyRecordsMainFragment(reportBean);
        } else {
            CommonUtils.showShortToast(StudentStudyRecordActivity.this, message);
        }
    }

    /**
     * 显示学情分析报告界面内容
     */
    public void showStudyRecordsMainFragment(AnalysisReportHomeBean reportBean) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // A new fragment replaces the old one on each successful load, so the listener is set
        // again each time.
        studyRecordsMainFragment = StudyRecordsMainFragment.newInstance(reportBean);
        studyRecordsMainFragment.setListener(new StudyRecordsMainFragment.StudyRecordsMainListener() {
            @Override
            public void onHomeworkReportClick() {
                // The bundle is built at click time, so it carries the period currently selected
                // rather than the one in use when the fragment was created.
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
        });
        ft.replace(R.id.fragment_container, studyRecordsMainFragment);
        // Allowing state loss lets a report that arrives after the activity has saved its state
        // still be committed, instead of throwing IllegalStateException.
        ft.commitAllowingStateLoss();
    }

    /**
     * Detail activities get the same period keys this activity reads in getBundleExtras, plus
     * userId and an optional studentName. The userId is the one used by the last request.
     */
    public Bundle getReportBundle() {
        Bundle b = new Bundle();
        b.putString("year", year);
        b.putString("season", season);
        b.putString("month", month);
        b.putString("week", week);
        b.putString("userId", userId);
        if (studentBean != null) {
            b.putString("studentName", studentBean.getUserName());
        }
        b.putInt("dateType", dateType);
        return b;
    }

    public void bindClick() {
        backArrow.setOnClickListener(this);
        selectDate.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Handling by view id is in onViewClick; this method only passes the view to
        // onClickViewAnimal.
        onClickViewAnimal(view);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.back_arrow:
                this.finish();
                break;
            case R.id.select_date_button:
                if (popuWindow != null) {
                    popuWindow.showDateTypeSelected(view);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels the entry's pending work and drops the reference, so a later
        // getStudyAnalysisReport call would create a fresh entry.
        if (getStudentAnalysisHomeRptEntry != null) {
            getStudentAnalysisHomeRptEntry.cancelEntry();
            getStudentAnalysisHomeRptEntry = null;
        }
    }

    @Override
    public void onDateItemClick(StudyRecordDateBean studyRecordDateBean) {
        // Each branch sets only the fields its period needs and empties the others, so a request
        // never mixes, for example, a month with a week.
        if (studyRecordDateBean.getDateType() == 1) {
            dateType = 1;
            year = studyRecordDateBean.getYear() + "";
            // The bean's week is incremented by one before use, so a bean week of 9 is shown and
            // requested as week 10.
            week = studyRecordDateBean.getWeek() + 1 + "";
            month = "";
            season = "";
            selectDate.setText(year + "年 " + "第" + week + "周");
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
            selectDate.setText(year + "年 " + "第" + season + "季度");
        } else if (studyRecordDateBean.getDateType() == 4) {
            dateType = 4;
            year = studyRecordDateBean.getYear() + "";
            week = "";
            month = "";
            season = "";
            selectDate.setText(year + "年");
        }
        // The report is refetched even when the bean's date type is not 1 to 4; in that case the
        // previous period is requested again.
        getStudyAnalysisReport();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateEventBus(UpdateStudyRecordsEventMessage message) {
        Log.v("test", "接受到EventMessage消息");
        // Only what == 0 is handled. A tapped chart element narrows the period by one level, from
        // year to quarter, quarter to month, or month to week, and the year is kept.
        switch (message.getWhat()) {
            case 0:
                // The combo chart bean is checked first, and the column chart bean is used only
                // when the combo one is null.
                if (message.getComboChartBean() != null) {
                    ComboChartBean comboChartBean = message.getComboChartBean();
                    // At week level (dateType 1), or with dateType -1, nothing changes and no
                    // request is made.
                    if (dateType == 4) {
                        dateType = 3;
                        season = comboChartBean.getSeason() + "";
                        month = "";
                        week = "";
                        selectDate.setText(year + "年 " + "第" + season + "季度");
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
                        // As in onDateItemClick, the chart's week is raised by one; a chart week
                        // of 3 becomes week 4.
                        week = comboChartBean.getWeek() + 1 + "";
                        season = "";
                        month = "";
                        selectDate.setText(year + "年 " + "第" + week + "周");
                        getStudyAnalysisReport();
                    }
                } else if (message.getColumnChartBean() != null) {
                    ColumnChartBean columnChartBean = message.getColumnChartBean();
                    if (dateType == 4) {
                        dateType = 3;
                        season = columnChartBean.getSeason() + "";
                        month = "";
                        week = "";
                        selectDate.setText(year + "年 " + "第" + season + "季度");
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
                        week = columnChartBean.getWeek() + 1 + "";
                        season = "";
                        month = "";
                        selectDate.setText(year + "年 " + "第" + week + "周");
                        getStudyAnalysisReport();
                    }
                }
                break;
        }
    }
}
