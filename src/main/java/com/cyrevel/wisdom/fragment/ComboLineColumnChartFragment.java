/*
 * Draws a combined chart with one entry per ComboChartBean: a column of two bars (finished, then
 * total) and one point on a single line for the finish rate. The list travels through the fragment
 * arguments and is read in onCreate before onCreateView builds the chart. generateData first finds
 * the largest total so the rate line and the right axis can share the columns' value range. It
 * then fills columns, points and labels in one pass, so index i in each of them refers to the same
 * bean.
 */
package com.cyrevel.wisdom.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.ComboChartBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.event.UpdateStudyRecordsEventMessage;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.listener.ComboLineColumnChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.ComboLineColumnChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.view.ComboLineColumnChartView;

import org.greenrobot.eventbus.EventBus;

/**
 * Homework per period: finished and total as columns, the finish rate as a line read on the right
 * axis. A tap on a column or a point posts UpdateStudyRecordsEventMessage(0) with that period's
 * bean, so the record screen drills down to it.
 */
public class ComboLineColumnChartFragment extends BaseFragment {

    @BindView(R.id.combo_chart)
    ComboLineColumnChartView comboChart;

    /**
     * Empty by default, so a fragment without arguments draws an empty chart instead of failing.
     */
    private ArrayList<ComboChartBean> dataList = new ArrayList<>();

    public static ComboLineColumnChartFragment newInstance(ArrayList<ComboChartBean> dataList) {
        ComboLineColumnChartFragment f = new ComboLineColumnChartFragment();
        Bundle b = new Bundle();
        b.putParcelableArrayList("dataList", dataList);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null && b.containsKey("dataList")) {
            dataList = b.getParcelableArrayList("dataList");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_combo_line_column_chart_layout, null, false);
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    private void initViews() {
        comboChart.setZoomEnabled(false);
        comboChart.setOnValueTouchListener(new ComboLineColumnChartOnValueSelectListener() {
            @Override
            public void onColumnValueSelected(int columnIndex, int subcolumnIndex, SubcolumnValue value) {
                // Columns are added in list order, so columnIndex is the bean's index.
                EventBus.getDefault().post(new UpdateStudyRecordsEventMessage(0, dataList.get(columnIndex)));
            }

            @Override
            public void onPointValueSelected(int lineIndex, int pointIndex, PointValue value) {
                // The bean is picked by pointIndex, not lineIndex: there is only one line, and its
                // point i was built from dataList.get(i).
                EventBus.getDefault().post(new UpdateStudyRecordsEventMessage(0, dataList.get(pointIndex)));
            }

            @Override
            public void onValueDeselected() {
            }
        });
        generateData();
    }

    private void generateData() {
        // The rate line shares the columns' scale: a rate of 1 is drawn at the largest total.
        int maxTotal = 1;
        // maxTotal starts at 1, so with no beans or only zero totals the rate line and right axis
        // still span 0 to 1 rather than collapsing to 0. Example: totals 8, 12 and 5 give maxTotal
        // 12.
        for (ComboChartBean bean : dataList) {
            maxTotal = Math.max(maxTotal, bean.getTotalNum());
        }
        List<Column> columns = new ArrayList<>();
        List<PointValue> points = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            ComboChartBean bean = dataList.get(i);
            List<SubcolumnValue> values = new ArrayList<>();
            values.add(new SubcolumnValue(bean.getFinishNum(), Color.parseColor("#44ACF0")));
            values.add(new SubcolumnValue(bean.getTotalNum(), Color.parseColor("#F5A623")));
            columns.add(new Column(values).setHasLabels(true));
            // The rate is scaled onto the left axis range. Example: finishRate 0.5 with maxTotal
            // 12 plots at 6, which the right axis below labels 50%.
            points.add(new PointValue(i, (float) (bean.getFinishRate() * maxTotal)));
            labels.add(bean.getxAxis());
        }
        Line line = new Line(points).setColor(Color.parseColor("#4EC740")).setShape(ValueShape.CIRCLE).setHasPoints(true);
        List<Line> lines = new ArrayList<>();
        lines.add(line);

        List<AxisValue> rateValues = new ArrayList<>();
        // Adds five right-axis ticks at 0, 25, 50, 75 and 100 percent, each placed at that share
        // of maxTotal. Example: maxTotal 12 gives ticks at 0, 3, 6, 9 and 12. The float division
        // keeps fractional positions, such as 25% of 5 at 1.25.
        for (int percent = 0; percent <= 100; percent += 25) {
            rateValues.add(new AxisValue(percent / 100f * maxTotal).setLabel(percent + "%"));
        }
        // Column and line data share x indices, so column i and point i sit above the same label.
        ComboLineColumnChartData data = new ComboLineColumnChartData(new ColumnChartData(columns), new LineChartData(lines));
        data.setAxisXBottom(ColumnChartFragment.labelAxis(labels));
        data.setAxisYLeft(new Axis().setHasLines(true).setName("完成/总次数").setTextColor(Color.parseColor("#333333")));
        // Because this axis has explicit values, it shows only the five percentage ticks built
        // above.
        data.setAxisYRight(new Axis(rateValues).setName("完成率").setTextColor(Color.parseColor("#333333")));
        comboChart.setComboLineColumnChartData(data);
    }
}
