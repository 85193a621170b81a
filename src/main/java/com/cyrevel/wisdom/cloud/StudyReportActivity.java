/*
 * Shows a study report for a period chosen by week, month, quarter or year, optionally titled by a
 * class or student name. Intent extras fill the period strings, ids and dateType. initViews sets
 * the date label and title and then requests the report through GetStudyReportEntry, whose
 * callback onGetReportFinish fills the three summary figures and swaps in the line, duration and
 * pie chart fragments. Picking another period in the date popup rewrites the period fields and
 * requests again. A single request object is reused and is cancelled in onDestroy.
 */
package com.cyrevel.wisdom.cloud;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.StudyRecordSelectDatePopuWindow;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.StudyRecordDateBean;
import com.cyrevel.wisdom.bean.StudyRptDetailBean;
import com.cyrevel.wisdom.entry.GetStudyReportEntry;
import com.cyrevel.wisdom.fragment.StudyRptDurationChartFragment;
import com.cyrevel.wisdom.fragment.StudyRptLineChartFragment;
import com.cyrevel.wisdom.fragment.StudyRptPieChartFragment;

import java.util.ArrayList;

public class StudyReportActivity extends BaseActivity implements View.OnClickListener, GetStudyReportEntry.GetStudyReportListener, StudyRecordSelectDatePopuWindow.StudyRecordSelectDateListener {
    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.select_date_button)
    TextView selectDate;
    @BindView(R.id.left_text)
    TextView leftText;
    @BindView(R.id.left_title)
    TextView leftTitle;
    @BindView(R.id.center_text)
    TextView centerText;
    @BindView(R.id.center_title)
    TextView centerTitle;
    @BindView(R.id.right_text)
    TextView rightText;
    @BindView(R.id.right_title)
    TextView rightTitle;
    private StudyRptDurationChartFragment studyRptDurationChartFragment;
    private StudyRptLineChartFragment studyRptLineChartFragment;
    private StudyRptPieChartFragment studyRptPieChartFragment;
    /**
     * Period values are sent as strings; after a popup pick, only the field that matches dateType
     * is set and the others are blank.
     */
    private String year = "", season = "", month = "", week = "", classId = "", userId = "";
    private String className = "", studentName = "";
    /**
     * -1 means no type came with the extras; initViews then leaves the date label as the layout
     * has it.
     */
    private int dateType = -1;
    private GetStudyReportEntry getStudyReportEntry;
    private StudyRecordSelectDatePopuWindow popuWindow;
    private StudyRptDetailBean studyRptDetailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_report_layout);
        ButterKnife.bind(this);
        getBundleExtras();
        initViews();
        bindClick();
    }

    private void getBundleExtras() {
        Bundle b = getIntent().getExtras();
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
        if (b != null && b.containsKey("classId")) {
            classId = b.getString("classId");
        }
        if (b != null && b.containsKey("userId")) {
            // Unlike the other string extras, a null userId becomes the empty string here.
            userId = b.getString("userId", "");
        }
        if (b != null && b.containsKey("dateType")) {
            dateType = b.getInt("dateType");
        }
        if (b != null && b.containsKey("className")) {
            className = b.getString("className");
        }
        if (b != null && b.containsKey("studentName")) {
            studentName = b.getString("studentName");
        }
    }

    private void initViews() {
        // dateType: 1 week, 2 month, 3 quarter, 4 year
        if (dateType == 1) {
            selectDate.setText(year + "年 第" + week + "周");
        } else if (dateType == 2) {
            selectDate.setText(year + "年 " + month + "月");
        } else if (dateType == 3) {
            selectDate.setText(year + "年 第" + season + "季度");
        } else if (dateType == 4) {
            selectDate.setText(year + "年");
        }
        popuWindow = new StudyRecordSelectDatePopuWindow(this, this);

        // Teachers see the class name first, then the student name, then the generic title; other
        // user types always see the generic title.
        if (getUserModule().getUserType().equals("teacher")) {
            if (!TextUtils.isEmpty(className)) {
                title.setText(className);
            } else if (!TextUtils.isEmpty(studentName)) {
                title.setText(studentName);
            } else {
                title.setText("学习报告");
            }

        } else {
            title.setText("学习报告");
        }
        leftTitle.setText("自学时长");
        centerTitle.setText("自学课程");
        rightTitle.setText("兴趣爱好");
        getStudyReport();
    }

    private void getStudyReport() {
        // Created lazily and reused for every period change.
        if (getStudyReportEntry == null) {
            getStudyReportEntry = new GetStudyReportEntry(this, this);
        }
        // The dialog is dismissed in onGetReportFinish on both success and failure.
        showProgressDialog(this, "正在加载数据,请稍后...");
        getStudyReportEntry.getStudyReport(classId, userId, year, season, month, week);
    }

    @Override
    public void onGetReportFinish(String code, String message, StudyRptDetailBean studyRptDetailBean) {
        dismissProgressDialog();
        // Code "0" means success; a successful reply with a null bean leaves the screen as it was,
        // and any other code shows the server message.
        if (code.equals("0")) {
            if (studyRptDetailBean != null) {
                this.studyRptDetailBean = studyRptDetailBean;
                initReportData();
                // Each fragment replaces the one of the previous load in its container.
                showLineChartFragment();
                showDurationChartFragment();
                showPieChartFragment();
            }
        } else {
            CommonUtils.showShortToast(this, message);
        }
    }

    private void initReportData() {
        long duration = studyRptDetailBean.getTotalStat().getDuration();
        String studyDuration = CommonUtils.getSelfStudyDuration(duration);
        String durationNumber = CommonUtils.getSelfStudyDurationNumber(duration);
        SpannableStringBuilder durationBuilder = new SpannableStringBuilder();
        durationBuilder.append(studyDuration);
        // The span assumes the duration text starts with the number from
        // getSelfStudyDurationNumber, whose length bounds the enlarged part.
        durationBuilder.setSpan(new RelativeSizeSpan(1.5f), 0, durationNumber.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        leftText.setText(durationBuilder);

        SpannableStringBuilder countBuilder = new SpannableStringBuilder();
        countBuilder.append(studyRptDetailBean.getTotalStat().getBookNum() + "个");
        // Example: a bookNum of 7 gives "7个"; the span covers the one character "7", so only the
        // count is enlarged and the unit stays normal.
        countBuilder.setSpan(new RelativeSizeSpan(1.5f), 0, (studyRptDetailBean.getTotalStat().getBookNum() + "").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        centerText.setText(countBuilder);

        String hobby = studyRptDetailBean.getTotalStat().getHobby();
        if (TextUtils.isEmpty(hobby)) {
            // An empty hobby shows the placeholder, which is then enlarged as a whole like a real
            // hobby.
            hobby = "暂无";
        }
        SpannableStringBuilder hobbyBuilder = new SpannableStringBuilder();
        hobbyBuilder.append(hobby);
        hobbyBuilder.setSpan(new RelativeSizeSpan(1.5f), 0, hobby.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        rightText.setText(hobbyBuilder);
    }

    public void showLineChartFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The raw cast requires the list from getCountStat to be an ArrayList at runtime.
        studyRptLineChartFragment = StudyRptLineChartFragment.newInstance((ArrayList) studyRptDetailBean.getCountStat());
        ft.replace(R.id.fragment_container1, studyRptLineChartFragment);
        // commitAllowingStateLoss lets the swap commit even if the reply arrives after state was
        // saved, at the price of the change not being kept on restore.
        ft.commitAllowingStateLoss();
    }

    public void showDurationChartFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        studyRptDurationChartFragment = StudyRptDurationChartFragment.newInstance(studyRptDetailBean.getTimeStat());
        ft.replace(R.id.fragment_container2, studyRptDurationChartFragment);
        ft.commitAllowingStateLoss();
    }

    public void showPieChartFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        studyRptPieChartFragment = StudyRptPieChartFragment.newInstance(studyRptDetailBean.getPieChartBean());
        ft.replace(R.id.fragment_container3, studyRptPieChartFragment);
        ft.commitAllowingStateLoss();
    }

    public void bindClick() {
        backArrow.setOnClickListener(this);
        selectDate.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        onClickViewAnimal(view);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.back_arrow:
                finish();
                break;
            case R.id.select_date_button:
                if (popuWindow != null) {
                    // The popup is anchored to the tapped view, and the chosen period comes back
                    // through onDateItemClick.
                    popuWindow.showDateTypeSelected(v);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getStudyReportEntry != null) {
            // Any pending request is cancelled and the entry dropped with the screen.
            getStudyReportEntry.cancelEntry();
            getStudyReportEntry = null;
        }
    }

    @Override
    public void onDateItemClick(StudyRecordDateBean studyRecordDateBean) {
        // Each branch blanks the period fields that don't belong to the chosen type, so the
        // request carries only that granularity.
        if (studyRecordDateBean.getDateType() == 1) {
            dateType = 1;
            year = studyRecordDateBean.getYear() + "";
            // The week gets 1 added before display; for example, getWeek() of 0 gives "1" and the
            // label "第1周", while month and season are used as given.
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
            season = "" + studyRecordDateBean.getSeason();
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
        // The report is requested again with the new period, using the same entry.
        getStudyReport();
    }
}
