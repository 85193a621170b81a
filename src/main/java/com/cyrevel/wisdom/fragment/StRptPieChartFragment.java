/*
 * Draws a pie chart of practice counts for three subjects from a bean passed in the fragment
 * arguments. newInstance writes the bean under a key, onCreate reads it back, and onCreateView
 * inflates the layout, binds the title and chart views, then runs initViews, which sets the title
 * and a touch listener and calls generateData. generateData turns the counts into whole-number
 * percentages, builds one coloured slice per subject with a nonzero rate, and hands the result to
 * the chart. When all three counts are 0 it draws no slices and shows a center circle with text
 * instead.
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

import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.STRptPieChartBean;
import com.cyrevel.wisdom.cloud.R;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.listener.PieChartOnValueSelectListener;
import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.PieChartView;

public class StRptPieChartFragment extends BaseFragment {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.pie_chart)
    PieChartView pieChart;

    /**
     * Read back from the arguments in onCreate. generateData dereferences it with no null check,
     * so the fragment must be built through newInstance.
     */
    private STRptPieChartBean ratioState;
    private PieChartData data;
    private boolean hasLabels = true;
    private boolean hasLabelsOutside = false;
    private boolean hasCenterCircle = false;
    private boolean hasCenterText = false;
    private boolean isExploded = false;
    private boolean hasLabelForSelected = false;

    /**
     * Percentages shown in the slice labels, filled by generateData. A rate left at 0 also keeps
     * that subject's slice off the chart.
     */
    private int chineseRate = 0;
    private int mathRate = 0;
    private int englishRate = 0;

    /**
     * Stores the bean under the same key that onCreate reads. Arguments are kept when the
     * framework recreates the fragment.
     */
    public static StRptPieChartFragment newInstance(STRptPieChartBean ratioState) {
        StRptPieChartFragment f = new StRptPieChartFragment();
        Bundle b = new Bundle();
        b.putParcelable("STRptPieChartBean", ratioState);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null && b.containsKey("STRptPieChartBean")) {
            ratioState = b.getParcelable("STRptPieChartBean");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. The fragment framework attaches the returned view to its
        // container.
        View view = inflater.inflate(R.layout.fragment_hk_rpt_pie_chart_layout, null, false);
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    private void initViews() {
        title.setText("各学科练习次数占比");


        pieChart.setViewportCalculationEnabled(true);

        pieChart.setOnValueTouchListener(new PieChartOnValueSelectListener() {
            @Override
            public void onValueSelected(int i, SliceValue sliceValue) {
            }

            @Override
            public void onValueDeselected() {

            }
        });

        generateData();
    }

    private void generateData() {
        int totalCount = ratioState.getChinese() + ratioState.getMaths() + ratioState.getEnglish();
        if (totalCount != 0) {
            // Integer division truncates. English, when practiced, takes the remainder so the three
            // labels sum to 100. For counts 1, 1, 1 the labels are 33%, 33% and 34%.
            chineseRate = (ratioState.getChinese() * 100) / totalCount;
            mathRate = (ratioState.getMaths() * 100) / totalCount;
            englishRate = ratioState.getEnglish() == 0 ? 0 : 100 - chineseRate - mathRate;
        } else {
            //如果三科的练习次数都为0，显示暂无数据
            hasCenterCircle = true;
            hasCenterText = true;
        }

        // When every count is 0, all rates stay 0 and this list stays empty, which leaves only the
        // center circle and its text.
        List<SliceValue> values = new ArrayList<SliceValue>();
        // Slices take the raw counts, while labels use the rounded-down rates. A subject whose
        // rate truncates to 0 is dropped: counts 1, 199, 0 give rates 0, 99, 0, so only a maths
        // slice labelled 99% is drawn.
        if (chineseRate != 0) {
            SliceValue sliceValue1 = new SliceValue(ratioState.getChinese(), Color.parseColor("#84B4F0")).setLabel("语文:" + chineseRate + "%");
            values.add(sliceValue1);
        }
        if (mathRate != 0) {
            SliceValue sliceValue2 = new SliceValue(ratioState.getMaths(), Color.parseColor("#FF8A65")).setLabel("数学:" + mathRate + "%");
            values.add(sliceValue2);
        }
        if (englishRate != 0) {
            SliceValue sliceValue3 = new SliceValue(ratioState.getEnglish(), Color.parseColor("#FFD287")).setLabel("英语:" + englishRate + "%");
            values.add(sliceValue3);
        }


        data = new PieChartData(values);
        data.setHasLabels(hasLabels);
        data.setHasLabelsOnlyForSelected(hasLabelForSelected);
        data.setHasLabelsOutside(hasLabelsOutside);
        data.setHasCenterCircle(hasCenterCircle);

        if (isExploded) {
            data.setSlicesSpacing(24);
        }

        // Only the all-zero branch above turns this on, so the center text appears only when there
        // is nothing to chart.
        if (hasCenterText) {
            data.setCenterText1("学科练习次数占比\n没有数据");

            // Get font size from dimens.xml and convert it to sp(!)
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
