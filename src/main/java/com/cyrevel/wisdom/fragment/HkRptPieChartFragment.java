/*
 * Draws a pie chart of task counts by task type from a list of beans handed over through the
 * fragment arguments. onCreate reads the list and onCreateView inflates the layout and binds the
 * chart view. It then calls initViews, which calls generateData. generateData first writes a
 * whole-number percentage into each bean, then builds one coloured, labelled slice per recognised
 * task type and gives the assembled PieChartData to the chart. onDestroyView releases the view
 * binding.
 */
package com.cyrevel.wisdom.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.HKRptPieChartBean;
import com.cyrevel.wisdom.cloud.R;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.listener.PieChartOnValueSelectListener;
import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.PieChartView;

public class HkRptPieChartFragment extends BaseFragment {
    @BindView(R.id.pie_chart)
    PieChartView pieChart;
    private Unbinder unbinder;
    /**
     * Rebuilt from scratch on every generateData call and then handed to the chart view.
     */
    private PieChartData data;
    /**
     * Display switches read only when generateData builds the chart data; nothing in this class
     * changes them after construction.
     */
    private boolean hasLabels = true;
    private boolean hasLabelsOutside = false;
    private boolean hasCenterCircle = true;
    private boolean hasCenterText1 = true;
    private boolean isExploded = false;
    private boolean hasLabelForSelected = false;
    /**
     * Starts empty so that without arguments generateData still runs and produces a chart with no
     * slices.
     */
    private ArrayList<HKRptPieChartBean> dataList = new ArrayList<>();

    /**
     * Puts the list in the arguments bundle under the key "dataList", which onCreate reads back,
     * so the data is there again when the system re-creates the fragment.
     */
    public static HkRptPieChartFragment newInstance(ArrayList<HKRptPieChartBean> dataList) {
        HkRptPieChartFragment f = new HkRptPieChartFragment();
        Bundle b = new Bundle();
        b.putParcelableArrayList("dataList", dataList);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        // The default empty list is kept unless the arguments actually carry the key.
        if (b != null && b.containsKey("dataList")) {
            dataList = b.getParcelableArrayList("dataList");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout_ attributes on the layout's root element are not applied.
        View view = inflater.inflate(R.layout.fragment_hk_rpt_pie_chart_layout, null, false);
        // Must run before initViews because it assigns pieChart; the returned Unbinder is released
        // in onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        initViews();
        return view;
    }

    private void initViews() {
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

    /**
     * Runs on every view creation; the percentages depend only on taskNum, so recomputing them
     * yields the same values each time.
     */
    private void generateData() {
        int numValues = dataList.size();
        int totalTaskNum = 0;
        // An empty list skips the percentage pass and leaves the slice list empty.
        if (numValues != 0) {
            for (int i = 0; i < numValues; i++) {
                // Sum of all task counts, including entries whose type later gets no slice.
                totalTaskNum = totalTaskNum + dataList.get(i).getTaskNum();
            }
            // The last entry takes the remainder so the percentages add up to 100.
            int currentRate = 0;
            for (int i = 0; i < numValues; i++) {
                int percentRate;
                // Example with counts 1, 1, 1: the first two get 1*100/3 = 33 each, and the last
                // gets 100 - 66 = 34. A single entry always gets 100.
                if (i == numValues - 1) {
                    percentRate = 100 - currentRate;
                    dataList.get(i).setPercentRate(percentRate);
                } else {
                    // Integer division truncates, so 2 out of 3 gives 66. When the total is 0,
                    // every entry but the last gets 0 and the last one gets 100.
                    percentRate = totalTaskNum == 0 ? 0 : (dataList.get(i).getTaskNum()) * 100 / totalTaskNum;
                    currentRate += percentRate;
                    dataList.get(i).setPercentRate(percentRate);
                }
            }
        }

        // Only entries whose task type equals one of the listed labels get a slice. Any other
        // entry adds no slice, yet its count still counted toward the total, so the shown
        // percentages can sum below 100.
        List<SliceValue> values = new ArrayList<>();
        for (int i = 0; i < numValues; i++) {
            if (dataList.get(i).getTaskType().equals("口头练习")) {
                // Slice size comes from the raw task count, while the label shows the rounded
                // percentage set above. Each recognised type has its own fixed colour.
                values.add(new SliceValue(dataList.get(i).getTaskNum(), Color.parseColor("#44acf0"))
                        .setLabel("口头练习:" + dataList.get(i).getPercentRate() + "%"));
            } else if (dataList.get(i).getTaskType().equals("书面练习")) {
                values.add(new SliceValue(dataList.get(i).getTaskNum(), Color.parseColor("#fb7e4b"))
                        .setLabel("书面练习:" + dataList.get(i).getPercentRate() + "%"));
            } else if (dataList.get(i).getTaskType().equals("综合训练")) {
                values.add(new SliceValue(dataList.get(i).getTaskNum(), Color.parseColor("#ff7575"))
                        .setLabel("综合训练:" + dataList.get(i).getPercentRate() + "%"));
            } else if (dataList.get(i).getTaskType().equals("词语专练")) {
                values.add(new SliceValue(dataList.get(i).getTaskNum(), Color.parseColor("#40d2b9"))
                        .setLabel("词语专练:" + dataList.get(i).getPercentRate() + "%"));
            } else if (dataList.get(i).getTaskType().equals("单词专练")) {
                values.add(new SliceValue(dataList.get(i).getTaskNum(), Color.parseColor("#8674ff"))
                        .setLabel("单词专练:" + dataList.get(i).getPercentRate() + "%"));

            } else if (dataList.get(i).getTaskType().equals("基础训练")) {
                values.add(new SliceValue(dataList.get(i).getTaskNum(), Color.parseColor("#aa62da"))
                        .setLabel("基础训练:" + dataList.get(i).getPercentRate() + "%"));
            } else if (dataList.get(i).getTaskType().equals("教材精练")) {
                values.add(new SliceValue(dataList.get(i).getTaskNum(), Color.parseColor("#92d2a9"))
                        .setLabel("教材精练:" + dataList.get(i).getPercentRate() + "%"));
            } else if (dataList.get(i).getTaskType().equals("口算训练")) {
                values.add(new SliceValue(dataList.get(i).getTaskNum(), Color.parseColor("#ffbd50"))
                        .setLabel("口算训练:" + dataList.get(i).getPercentRate() + "%"));
            } else if (dataList.get(i).getTaskType().equals("口语评测")) {
                values.add(new SliceValue(dataList.get(i).getTaskNum(), Color.parseColor("#74dc6c"))
                        .setLabel("口语评测:" + dataList.get(i).getPercentRate() + "%"));
            } else if (dataList.get(i).getTaskType().equals("拓展拔高")) {
                values.add(new SliceValue(dataList.get(i).getTaskNum(), Color.parseColor("#6fc4ff"))
                        .setLabel("拓展拔高:" + dataList.get(i).getPercentRate() + "%"));
            } else if (dataList.get(i).getTaskType().equals("提优测验")) {
                values.add(new SliceValue(dataList.get(i).getTaskNum(), Color.parseColor("#56bdcb"))
                        .setLabel("提优测验:" + dataList.get(i).getPercentRate() + "%"));
            } else if (dataList.get(i).getTaskType().equals("听力专练")) {
                values.add(new SliceValue(dataList.get(i).getTaskNum(), Color.parseColor("#d575ff"))
                        .setLabel("听力专练:" + dataList.get(i).getPercentRate() + "%"));
            }

        }

        // Label, center circle and spacing options come from the switch fields above.
        data = new PieChartData(values);
        data.setHasLabels(hasLabels);
        data.setHasLabelsOnlyForSelected(hasLabelForSelected);
        data.setHasLabelsOutside(hasLabelsOutside);
        data.setHasCenterCircle(hasCenterCircle);

        if (isExploded) {
            data.setSlicesSpacing(24);
        }

        if (hasCenterText1) {
            data.setCenterText1("练习种类");

            // Get font size from dimens.xml and convert it to sp (library uses sp values).
            data.setCenterText1FontSize(ChartUtils.px2sp(getResources().getDisplayMetrics().scaledDensity,
                    (int) getResources().getDimension(R.dimen.normal_text_size)));
        }


        // Replaces whatever data the chart showed before.
        pieChart.setPieChartData(data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, pieChart is null; clearing unbinder makes a second call skip the
        // unbind.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
