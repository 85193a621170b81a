/*
 * Shows a homework practice report for one period. It reads the class, student and period from the
 * launching intent, labels the date button, and requests the report through GetHomeworkReportEntry
 * with this activity as the listener. When the callback reports success, the stored
 * HKRptDetailBean fills the summary row and the star row, and three chart fragments are swapped
 * into their containers. Picking a period in the date popup rewrites the period fields and repeats
 * the same request, so every reload goes through getHomeworkReport and then onGetReportFinish.
 */
package com.cyrevel.wisdom.cloud;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.StudyRecordSelectDatePopuWindow;
import com.cyrevel.ui.autolayout.AutoLinearLayout;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.HKRptDetailBean;
import com.cyrevel.wisdom.bean.StudyRecordDateBean;
import com.cyrevel.wisdom.entry.GetHomeworkReportEntry;
import com.cyrevel.wisdom.fragment.HkRptColumnChartFragment;
import com.cyrevel.wisdom.fragment.HkRptPieChartFragment;
import com.cyrevel.wisdom.fragment.HkRptStarChartFragment;

import java.util.ArrayList;

/**
 * Acts as its own click listener, report listener and date-popup listener, so all three callbacks
 * read and update the same period fields and views.
 */
public class HomeworkReportActivity extends BaseActivity implements View.OnClickListener, GetHomeworkReportEntry.GetHomeworkReportListener, StudyRecordSelectDatePopuWindow.StudyRecordSelectDateListener {

    @BindView(R.id.back_arrow)
    ImageView backArrow;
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
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.star1)
    ImageView star1;
    @BindView(R.id.star2)
    ImageView star2;
    @BindView(R.id.star3)
    ImageView star3;
    @BindView(R.id.star4)
    ImageView star4;
    @BindView(R.id.star5)
    ImageView star5;
    @BindView(R.id.star_view)
    AutoLinearLayout starView;
    /**
     * Created on the first request and reused for every later period; onDestroy cancels it and
     * clears the reference.
     */
    private GetHomeworkReportEntry getHomeworkReportEntry;
    private HkRptColumnChartFragment hkRptColumnChartFragment;//柱状图
    private HkRptStarChartFragment hkRptStarChartFragment;//星级对比
    private HkRptPieChartFragment hkRptPieChartFragment;//饼状图
    private StudyRecordSelectDatePopuWindow popuWindow;
    /**
     * Period fields are strings passed straight into the request; only the ones matching dateType
     * are filled, and the rest stay empty.
     */
    private String year = "";    //年份
    private String season = "";    //季度
    private String month = "";    //月份
    private String week = "";    //周
    private String classId = "";    //班级id
    private String userId = "";    //学生id
    private String className = "";    //班级名称
    private String studentName = "";    //学生姓名

    /**
     * -1 means no type came from the intent, in which case initViews leaves the date button text
     * as it was.
     */
    private int dateType = -1; //1-按周；2-按月；3-按季；4-按年

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_report_layout);
        // Binding must happen before initViews, which writes to the bound views, and
        // getBundleExtras must run before initViews because it supplies the period and names that
        // initViews reads.
        ButterKnife.bind(this);
        getBundleExtras();
        initViews();
        bindClick();
    }

    /**
     * Holds the last report that came back with code "0" and a non-null body; the summary and
     * chart methods read this field, so it is set before they run.
     */
    private HKRptDetailBean hkRptDetailBean;

    /**
     * Each key is read only when present, so missing keys keep the defaults declared on the
     * fields; with no extras at all nothing changes.
     */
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
            // userId alone passes an empty-string default to getString.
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
        // The label follows dateType: for example, type 1 with week "3" shows the year followed by
        // 年 第3周, and type 4 shows the year only.
        if (dateType == 1) {
            selectDate.setText(year + "年 第" + week + "周");
        } else if (dateType == 2) {
            selectDate.setText(year + "年 " + month + "月");
        } else if (dateType == 3) {
            selectDate.setText(year + "年 第" + season + "季度");
        } else if (dateType == 4) {
            selectDate.setText(year + "年");
        }

        // The popup is built once here; onViewClick shows it, and the chosen item comes back
        // through onDateItemClick.
        popuWindow = new StudyRecordSelectDatePopuWindow(this, this);
        // Teachers see the class name first, then the student name, then the default title; any
        // other user type always gets the default title.
        if (getUserModule().getUserType().equals("teacher")) {
            if (!TextUtils.isEmpty(className)) {
                title.setText(className);
            } else if (!TextUtils.isEmpty(studentName)) {
                title.setText(studentName);
            } else {
                title.setText("随堂练报告");
            }
        } else {
            title.setText("随堂练报告");
        }

        leftTitle.setText("完成次数/总次数");
        centerTitle.setText("完成率");
        rightTitle.setText("练习质量");
        // The right column shows the star row instead of text, so its text view is hidden.
        starView.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.GONE);
        // The first load uses the period taken from the intent.
        getHomeworkReport();
    }


    private void getHomeworkReport() {
        if (getHomeworkReportEntry == null) {
            getHomeworkReportEntry = new GetHomeworkReportEntry(this, this);
        }
        // The dialog is dismissed in onGetReportFinish on both success and error.
        showProgressDialog(this, "正在加载数据,请稍后...");
        getHomeworkReportEntry.getHomeworkReport(classId, userId, year, season, month, week);
    }


    @Override
    public void onGetReportFinish(String code, String message, HKRptDetailBean hkRptDetailBean) {
        dismissProgressDialog();
        // Only code "0" counts as success; any other code shows the returned message as a toast
        // and leaves the screen as it was.
        if (code.equals("0")) {
            // A success with a null body only dismisses the dialog, so whatever report was shown
            // before stays on screen.
            if (hkRptDetailBean != null) {
                // Stored before the helpers run, since they read the field and not the parameter.
                this.hkRptDetailBean = hkRptDetailBean;
                initReportData();
                showColumnChartFragment();
                showStarChartFragment();
                showPieChartFragment();
            }
        } else {
            CommonUtils.showShortToast(this, message);
        }
    }

    private void initReportData() {
        SpannableStringBuilder builder1 = new SpannableStringBuilder();
        builder1.append(hkRptDetailBean.getTotalStat().getFinishNum() + "/" + hkRptDetailBean.getTotalStat().getTotalNum());
        // The whole "finished/total" text, for example "8/10", is drawn at 1.5 times the normal
        // size.
        builder1.setSpan(new RelativeSizeSpan((float) 1.5), 0, builder1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        leftText.setText(builder1);

        // The rate is a fraction scaled to a percent and truncated, not rounded: 0.876 gives 87.6,
        // which becomes 87.
        String finishRate = "" + (int) (hkRptDetailBean.getTotalStat().getFinishRate() * 100);
        SpannableStringBuilder builder2 = new SpannableStringBuilder();
        builder2.append(finishRate + "%");
        // The span ends at the digits, so in "87%" only "87" is enlarged and the percent sign
        // keeps the normal size.
        builder2.setSpan(new RelativeSizeSpan((float) 1.5), 0, finishRate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        centerText.setText(builder2);

        // Values 0 to 5 light that many stars from the left, for example 3 selects star1 to star3;
        // any other value leaves the star images unchanged.
        int starNumber = hkRptDetailBean.getTotalStat().getStar();
        if (starNumber == 0) {
            star1.setImageResource(R.drawable.homework_star_unselect);
            star2.setImageResource(R.drawable.homework_star_unselect);
            star3.setImageResource(R.drawable.homework_star_unselect);
            star4.setImageResource(R.drawable.homework_star_unselect);
            star5.setImageResource(R.drawable.homework_star_unselect);
        } else if (starNumber == 1) {
            star1.setImageResource(R.drawable.homework_star_select);
            star2.setImageResource(R.drawable.homework_star_unselect);
            star3.setImageResource(R.drawable.homework_star_unselect);
            star4.setImageResource(R.drawable.homework_star_unselect);
            star5.setImageResource(R.drawable.homework_star_unselect);
        } else if (starNumber == 2) {
            star1.setImageResource(R.drawable.homework_star_select);
            star2.setImageResource(R.drawable.homework_star_select);
            star3.setImageResource(R.drawable.homework_star_unselect);
            star4.setImageResource(R.drawable.homework_star_unselect);
            star5.setImageResource(R.drawable.homework_star_unselect);
        } else if (starNumber == 3) {
            star1.setImageResource(R.drawable.homework_star_select);
            star2.setImageResource(R.drawable.homework_star_select);
            star3.setImageResource(R.drawable.homework_star_select);
            star4.setImageResource(R.drawable.homework_star_unselect);
            star5.setImageResource(R.drawable.homework_star_unselect);
        } else if (starNumber == 4) {
            star1.setImageResource(R.drawable.homework_star_select);
            star2.setImageResource(R.drawable.homework_star_select);
            star3.setImageResource(R.drawable.homework_star_select);
            star4.setImageResource(R.drawable.homework_star_select);
            star5.setImageResource(R.drawable.homework_star_unselect);
        } else if (starNumber == 5) {
            star1.setImageResource(R.drawable.homework_star_select);
            star2.setImageResource(R.drawable.homework_star_select);
            star3.setImageResource(R.drawable.homework_star_select);
            star4.setImageResource(R.drawable.homework_star_select);
            star5.setImageResource(R.drawable.homework_star_select);
        }

    }

    public void showColumnChartFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Each successful load replaces the chart of the previous period in its container.
        hkRptColumnChartFragment = HkRptColumnChartFragment.newInstance((ArrayList) hkRptDetailBean.getCountStat());
        ft.replace(R.id.fragment_container1, hkRptColumnChartFragment);
        // commitAllowingStateLoss lets the swap go through even if the callback arrives after the
        // activity state was saved, at the cost that the change may be lost when that state is
        // restored.
        ft.commitAllowingStateLoss();
    }

    public void showStarChartFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The star data is passed as returned, without the ArrayList cast that the other two
        // charts use.
        hkRptStarChartFragment = HkRptStarChartFragment.newInstance(hkRptDetailBean.getStarStat());
        ft.replace(R.id.fragment_container2, hkRptStarChartFragment);
        ft.commitAllowingStateLoss();
    }

    public void showPieChartFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The task list must be an ArrayList at run time for this raw cast to succeed.
        hkRptPieChartFragment = HkRptPieChartFragment.newInstance((ArrayList) hkRptDetailBean.getTaskStat());
        ft.replace(R.id.fragment_container3, hkRptPieChartFragment);
        ft.commitAllowingStateLoss();
    }

    public void bindClick() {
        backArrow.setOnClickListener(this);
        selectDate.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Clicks are handed to the base class's onClickViewAnimal; the handling for each view
        // lives in onViewClick.
        onClickViewAnimal(view);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.back_arrow:
                finish();
                break;
            case R.id.select_date_button:
                if (popuWindow != null) {
                    // Shows the period popup using the date button as its view; the chosen item
                    // arrives in onDateItemClick.
                    popuWindow.showDateTypeSelected(view);
                }
                break;
            default:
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
        // Cancels the request helper through cancelEntry and drops the reference.
        if (getHomeworkReportEntry != null) {
            getHomeworkReportEntry.cancelEntry();
            getHomeworkReportEntry = null;
        }
    }

    @Override
    public void onDateItemClick(StudyRecordDateBean studyRecordDateBean) {
        // Each branch sets dateType and year, fills the one period field for that type and clears
        // the others, so the request carries only the chosen period.
        if (studyRecordDateBean.getDateType() == 1) {
            dateType = 1;
            year = studyRecordDateBean.getYear() + "";
            // The bean's week is one lower than the number sent and shown: getWeek() of 0 becomes
            // "1" and reads 第1周, while month and season are used as given.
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

        // Reloads even when the type is not 1 to 4, in which case the previous period values are
        // sent again.
        getHomeworkReport();
    }
}
