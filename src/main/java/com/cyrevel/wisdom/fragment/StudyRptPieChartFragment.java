/*
 * Shows a pie chart of study time by type, with three tabs that switch between the bean's total,
 * kb and kw lists. onCreate takes the bean from the arguments. onCreateView binds the views,
 * styles the total tab as selected and draws its list, then attaches the tab clicks. Every draw
 * goes through generateData, which turns each entry's count into a whole-number percentage written
 * back into the entry. It builds a slice for each entry with a positive percentage, and turns on a
 * center circle with a no-data text when the counts sum to zero.
 */
package com.cyrevel.wisdom.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.PieChartBean;
import com.cyrevel.wisdom.bean.StudyRptPieChartBean;
import com.cyrevel.wisdom.cloud.R;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.listener.PieChartOnValueSelectListener;
import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.PieChartView;

public class StudyRptPieChartFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.pie_chart)
    PieChartView pieChart;

    @BindView(R.id.total_tab)
    TextView totalTab;
    @BindView(R.id.kb_tab)
    TextView kbTab;
    @BindView(R.id.kw_tab)
    TextView kwTab;

    /**
     * Read from the arguments in onCreate. initViews and every tab click read its lists, so it has
     * to be present before the view is created.
     */
    private StudyRptPieChartBean studyRptPieChartBean;
    // chart data
    private PieChartData data;
    private boolean hasLabels = true;
    private boolean hasLabelsOutside = true;
    /**
     * This flag and hasCenterText1 are the only ones generateData changes; each nonempty list
     * resets them from its total.
     */
    private boolean hasCenterCircle = false;
    private boolean hasCenterText1 = false;
    private boolean isExploded = false;
    private boolean hasLabelForSelected = false;
    private int pieState = 0;

    public static StudyRptPieChartFragment newInstance(StudyRptPieChartBean studyRptPieChartBean) {
        StudyRptPieChartFragment f = new StudyRptPieChartFragment();
        Bundle b = new Bundle();
        b.putParcelable("StudyRptPieChartBean", studyRptPieChartBean);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            if (b.containsKey("StudyRptPieChartBean")) {
                studyRptPieChartBean = b.getParcelable("StudyRptPieChartBean");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters are not applied from the
        // container.
        View view = inflater.inflate(R.layout.fragment_study_rpt_pie_chart_layout, null, false);
        ButterKnife.bind(this, view);
        // initViews draws the total list before the tab listeners are attached.
        initViews();
        bindClicks();
        return view;
    }

    private void bindClicks() {
        totalTab.setOnClickListener(this);
        kbTab.setOnClickListener(this);
        kwTab.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case restyles all three tabs so only the tapped one shows white text on its select
        // background, then redraws with that tab's list.
        switch (v.getId()) {
            case R.id.total_tab:
                totalTab.setBackgroundResource(R.drawable.study_report_yellow_select_bg);
                totalTab.setTextColor(Color.parseColor("#ffffff"));
                kbTab.setBackgroundResource(R.drawable.study_report_red_unselect_bg);
                kbTab.setTextColor(Color.parseColor("#F87860"));
                kwTab.setBackgroundResource(R.drawable.study_report_blue_unselect_bg);
                kwTab.setTextColor(Color.parseColor("#84B4F0"));
                generateData(studyRptPieChartBean.getTotalList());
                break;
            case R.id.kb_tab:
                totalTab.setBackgroundResource(R.drawable.study_report_yellow_unselect_bg);
                totalTab.setTextColor(Color.parseColor("#F5A623"));
                kbTab.setBackgroundResource(R.drawable.study_report_red_select_bg);
                kbTab.setTextColor(Color.parseColor("#ffffff"));
                kwTab.setBackgroundResource(R.drawable.study_report_blue_unselect_bg);
                kwTab.setTextColor(Color.parseColor("#84B4F0"));
                generateData(studyRptPieChartBean.getKbList());
                break;
            case R.id.kw_tab:
                totalTab.setBackgroundResource(R.drawable.study_report_yellow_unselect_bg);
                totalTab.setTextColor(Color.parseColor("#F5A623"));
                kbTab.setBackgroundResource(R.drawable.study_report_red_unselect_bg);
                kbTab.setTextColor(Color.parseColor("#F87860"));
                kwTab.setBackgroundResource(R.drawable.study_report_blue_select_bg);
                kwTab.setTextColor(Color.parseColor("#ffffff"));
                generateData(studyRptPieChartBean.getKwList());
                break;
            default:
                break;
        }
    }

    //默认选中总榜
    private void initViews() {
        totalTab.setBackgroundResource(R.drawable.study_report_yellow_select_bg);
        totalTab.setTextColor(Color.parseColor("#ffffff"));
        kbTab.setBackgroundResource(R.drawable.study_report_red_unselect_bg);
        kbTab.setTextColor(Color.parseColor("#F87860"));
        kwTab.setBackgroundResource(R.drawable.study_report_blue_unselect_bg);
        kwTab.setTextColor(Color.parseColor("#84B4F0"));
        pieChart.setViewportCalculationEnabled(true);
        pieChart.setOnValueTouchListener(new PieChartOnValueSelectListener() {
            @Override
            public void onValueSelected(int i, SliceValue sliceValue) {
                //do nothing
            }

            @Override
            public void onValueDeselected() {
                //do nothing
            }
        });
        // The first draw uses the total list, matching the tab styled as selected above.
        generateData(studyRptPieChartBean.getTotalList());
    }

    private void generateData(List<PieChartBean> dataList) {
        // An empty list skips the percentage step, so the chart gets no slices and the center
        // flags keep the values of the previous draw.
        int numValues = dataList.size();

        if (numValues != 0) {
            int totalSeconds = 0;
            // Sums the counts across the list as an int.
            for (int i = 0; i < numValues; i++) {
                totalSeconds = totalSeconds + dataList.get(i).getTypeNumber();
            }

            // With an all-zero total the percentages are left as they were and the center circle
            // and no-data text are turned on; a list with a non-zero total turns them off again.
            if (totalSeconds != 0) {
                hasCenterText1 = false;
                hasCenterCircle = false;
                int currentRate = 0;
                for (int i = 0; i < numValues; i++) {
                    // The last entry takes 100 minus the truncated rates before it, so the
                    // percentages add up to 100; e.g. counts 1, 1, 1 give 33, 33 and 34.
                    if (i == (numValues - 1)) {// 最后一个数据
                        int percentRate = 100 - currentRate;
                        dataList.get(i).setPercentRate(percentRate);
                    } else {
                        // Integer division truncates, so a count of 1 out of 200 gets 0 percent.
                        int percentRate = (dataList.get(i).getTypeNumber() * 100 / totalSeconds);
                        currentRate += percentRate;
                        dataList.get(i).setPercentRate(percentRate);
                    }
                }
            } else {
                hasCenterText1 = true;
                hasCenterCircle = true;
            }
        }

        List<SliceValue> values = new ArrayList<SliceValue>();
        for (int i = 0; i < numValues; ++i) {
            // Only entries with a positive percentage become slices, so entries truncated to zero
            // are left out. With a zero total, the rate already stored in each entry decides.
            // Slice size is the raw count, not the percentage.
            if (dataList.get(i).getPercentRate() > 0) {
                SliceValue sliceValue;
                // Two type names match fixed colors; any other name takes the color
                // CommonUtils.getRandomColor returns on this draw.
                if (dataList.get(i).getTypeName().equals("课内")) {
                    sliceValue = new SliceValue(dataList.get(i).getTypeNumber(), Color.parseColor("#FF8F6B"));
                    sliceValue.setLabel(dataList.get(i).getTypeName() + dataList.get(i).getPercentRate() + "%");
                } else if (dataList.get(i).getTypeName().equals("课外")) {
                    sliceValue = new SliceValue(dataList.get(i).getTypeNumber(), Color.parseColor("#84B4F0"));
                    sliceValue.setLabel(dataList.get(i).getTypeName() + dataList.get(i).getPercentRate() + "%");
                } else {
                    sliceValue = new SliceValue(dataList.get(i).getTypeNumber(), CommonUtils.getRandomColor());
                    sliceValue.setLabel(dataList.get(i).getTypeName() + dataList.get(i).getPercentRate() + "%");
                }
                values.add(sliceValue);
            }
        }

        // A new data object is built on each draw and replaces the chart's content at the end.
        data = new PieChartData(values);
        data.setHasLabels(hasLabels);
        data.setHasLabelsOnlyForSelected(hasLabelForSelected);
        data.setHasLabelsOutside(hasLabelsOutside);
        data.setHasCenterCircle(hasCenterCircle);

        if (isExploded) {
            data.setSlicesSpacing(24);
        }

        if (hasCenterText1) {
            // Shown only when the counts sum to zero. The font size converts the normal_text_size
            // dimension from pixels to sp using the scaled density.
            data.setCenterText1("学科偏好占比\n没有数据");
            data.setCenterText1FontSize(ChartUtils.px2sp(getResources().getDisplayMetrics().scaledDensity,
                    (int) getResources().getDimension(R.dimen.normal_text_size)));
        }

        pieChart.setPieChartData(data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
