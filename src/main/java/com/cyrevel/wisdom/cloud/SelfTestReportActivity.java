/*
 * Shows a self-test report for one period. Launch extras pick the class or user and a week, month,
 * quarter or year, and those values drive both the date label and a report request through
 * GetSelfTestReportEntry. The entry answers through onGetReportFinish, which stores the returned
 * bean, writes three headline figures and swaps one chart fragment into each of three containers.
 * Picking a new period in the date popup overwrites the period fields, blanks the ones the new
 * type does not use and requests again, so the shared fields always hold the period last asked
 * for.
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
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.STRptDetailBean;
import com.cyrevel.wisdom.bean.StudyRecordDateBean;
import com.cyrevel.wisdom.entry.GetSelfTestReportEntry;
import com.cyrevel.wisdom.fragment.StRptAverageChartFragment;
import com.cyrevel.wisdom.fragment.StRptLineChartFragment;
import com.cyrevel.wisdom.fragment.StRptPieChartFragment;

import java.util.ArrayList;

public class SelfTestReportActivity extends BaseActivity implements View.OnClickListener, GetSelfTestReportEntry.GetHomeworkReportListener
        , StudyRecordSelectDatePopuWindow.StudyRecordSelectDateListener {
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

    /**
     * Built once in initViews with this activity as its date listener; it is only shown from the
     * date button.
     */
    private StudyRecordSelectDatePopuWindow popuWindow;
    private String year = "";//年份
    private String season = "";//季度
    private String month = "";//月份
    private String week = "";
    private String classId = "";
    private String className = "";//选中的班级名称
    private String userId = "";
    private String studentName = "";//选中的学生名称

    /**
     * Created lazily on the first request and reused for later ones; onDestroy cancels and clears
     * it.
     */
    private GetSelfTestReportEntry getSelfTestReportEntry;

    private int dateType = -1;//日期类型  1:周报 2:月报 3:季度 4:年度

    /**
     * Holds the last successful report; initReportData and the three show methods read from it, so
     * they must only run after it is set.
     */
    private STRptDetailBean stRptDetailBean;

    private StRptLineChartFragment stRptLineChartFragment;
    private StRptAverageChartFragment stRptAverageChartFragment;
    private StRptPieChartFragment stRptPieChartFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_report_layout);
        ButterKnife.bind(this);
        getBundleExtras();
        initViews();
        bindClick();
    }

    /**
     * Each key is read only if present, so a missing extra keeps the field's default: an empty
     * string, or -1 for dateType. userId alone is read with a default value, so it stays empty
     * even when the key is present but maps to null.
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

    /**
     * With dateType still -1 none of the branches match and the date button keeps its layout text,
     * but the report request below still runs with whatever period fields were passed.
     */
    private void initViews() {
        if (dateType == 1) {
            //周报
            selectDate.setText(year + "年 第" + week + "周");
        } else if (dateType == 2) {
            //月报
            selectDate.setText(year + "年 " + month + "月");
        } else if (dateType == 3) {
            //季度报告
            selectDate.setText(year + "年 第" + season + "季度");
        } else if (dateType == 4) {
            //年度报告
            selectDate.setText(year + "年");
        }


        popuWindow = new StudyRecordSelectDatePopuWindow(this, this);

        // Teachers see the class name if one was passed, else the student name, else the fixed
        // report title; every other user type always gets the fixed title.
        if (getUserModule().getUserType().equals("teacher")) {
            if (!TextUtils.isEmpty(className)) {
                title.setText(className);
            } else if (!TextUtils.isEmpty(studentName)) {
                title.setText(studentName);
            } else {
                title.setText("自测报告");
            }
        } else {
            title.setText("自测报告");
        }

        leftTitle.setText("自测总数");
        centerTitle.setText("共练习");
        rightTitle.setText("平均正确率");
        getSelfTestReport();
    }

    /**
     * The progress dialog opened here is only dismissed in onGetReportFinish, so each request is
     * expected to end in that callback; unset period fields are sent as empty strings.
     */
    private void getSelfTestReport() {
        if (getSelfTestReportEntry == null) {
            getSelfTestReportEntry = new GetSelfTestReportEntry(this, this);
        }
        showProgressDialog(this, "正在加载数据,请稍后...");
        getSelfTestReportEntry.getSelfTestReport(classId, userId, year, season, month, week);
    }

    @Override
    public void onGetReportFinish(String code, String message, STRptDetailBean stRptDetailBean) {
        dismissProgressDialog();
        // Code "0" marks success; a success with a null bean only closes the dialog and leaves the
        // previous figures and charts in place, while any other code shows the returned message as
        // a toast.
        if (code.equals("0")) {
            if (stRptDetailBean != null) {
                this.stRptDetailBean = stRptDetailBean;
                initReportData();
                showLineChartFragment();
                showAverageChartFragment();
                showPieChartFragment();
            }
        } else {
            CommonUtils.showShortToast(this, message);
        }
    }

    /**
     * Each figure is a number plus a unit, with a 1.5x span over the digits only: for a test count
     * of 12 the text is "12次" and the span covers indices 0 to 2, leaving the unit at normal size.
     */
    private void initReportData() {
        SpannableStringBuilder builder1 = new SpannableStringBuilder();
        builder1.append(stRptDetailBean.getTotalStat().getTestNum() + "次");
        builder1.setSpan(new RelativeSizeSpan(1.5f), 0, (stRptDetailBean.getTotalStat().getTestNum() + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        leftText.setText(builder1);

        SpannableStringBuilder builder2 = new SpannableStringBuilder();
        builder2.append(stRptDetailBean.getTotalStat().getItemNum() + "道");
        builder2.setSpan(new RelativeSizeSpan(1.5f), 0, (stRptDetailBean.getTotalStat().getItemNum() + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        centerText.setText(builder2);

        // The rate is a fraction scaled to a percent and truncated by the int cast, not rounded:
        // 0.857 becomes 85.7 and then 85, shown as "85%".
        int averageRate = (int) (stRptDetailBean.getTotalStat().getAvgRate() * 100);
        SpannableStringBuilder builder3 = new SpannableStringBuilder();
        builder3.append(averageRate + "%");
        builder3.setSpan(new RelativeSizeSpan(1.5f), 0, (averageRate + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        rightText.setText(builder3);
    }

    /**
     * replace rather than add, so a reload after a new date swaps out the old chart instead of
     * stacking a second one in the same container.
     */
    public void showLineChartFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        stRptLineChartFragment = StRptLineChartFragment.newInstance((ArrayList) stRptDetailBean.getCountStat());
        ft.replace(R.id.fragment_container1, stRptLineChartFragment);
        // The result callback can arrive after the activity has saved its state, where commit
        // would throw IllegalStateException; this commit goes ahead and the change may just be
        // missing after a restore.
        ft.commitAllowingStateLoss();
    }

    public void showAverageChartFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        stRptAverageChartFragment = StRptAverageChartFragment.newInstance(stRptDetailBean.getAvgRateStat());
        ft.replace(R.id.fragment_container2, stRptAverageChartFragment);
        ft.commitAllowingStateLoss();
    }

    public void showPieChartFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        stRptPieChartFragment = StRptPieChartFragment.newInstance(stRptDetailBean.getRatioStat());
        ft.replace(R.id.fragment_container3, stRptPieChartFragment);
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
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.back_arrow:
                finish();
                break;
            case R.id.select_date_button:
                if (popuWindow != null) {
                    popuWindow.showDateTypeSelected(view);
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
        // Cancels whatever the entry has pending and drops the reference.
        if (getSelfTestReportEntry != null) {
            getSelfTestReportEntry.cancelEntry();
            getSelfTestReportEntry = null;
        }
    }

    @Override
    public void onDateItemClick(StudyRecordDateBean studyRecordDateBean) {
        // Each branch sets the type, formats the label the same way initViews does, and blanks the
        // period fields that type does not use, so the request carries the year plus at most one
        // period field.
        if (studyRecordDateBean.getDateType() == 1) {
            dateType = 1;
            year = "" + studyRecordDateBean.getYear();
            // The popup's week value is shifted by one before use: a getWeek() of 4 is stored and
            // shown as week "5".
            week = "" + (studyRecordDateBean.getWeek() + 1);
            month = "";
            season = "";
            selectDate.setText(year + "年 第" + week + "周");
        } else if (studyRecordDateBean.getDateType() == 2) {
            dateType = 2;
            year = "" + studyRecordDateBean.getYear();
            month = "" + studyRecordDateBean.getMonth();
            week = "";
            season = "";
            selectDate.setText(year + "年 " + month + "月");
        } else if (studyRecordDateBean.getDateType() == 3) {
            dateType = 3;
            year = "" + studyRecordDateBean.getYear();
            season = "" + studyRecordDateBean.getSeason();
            week = "";
            month = "";
            selectDate.setText(year + "年 第" + season + "季度");
        } else if (studyRecordDateBean.getDateType() == 4) {
            dateType = 4;
            year = "" + studyRecordDateBean.getYear();
            week = "";
            month = "";
            season = "";
            selectDate.setText(year + "年");
        }
        // Runs for any item, so an unrecognised date type repeats the previous request with the
        // fields unchanged.
        getSelfTestReport();
    }
}
