/*
 * Shows one single-bar column per ColumnChartBean and turns a tap on a column into an event bus
 * post. newInstance stores the list under "dataList" and onCreate restores it. onCreateView then
 * binds the chart, registers the tap listener and builds the chart data, so the list must already
 * be in place when the view is made. labelAxis is package-visible and is shared with the other
 * chart fragments here, so their x labels line up the same way.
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
import com.cyrevel.wisdom.bean.ColumnChartBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.event.UpdateStudyRecordsEventMessage;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.listener.ColumnChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.view.ColumnChartView;

import org.greenrobot.eventbus.EventBus;

/**
 * Self tests per period as one column each. A tap on a column posts
 * UpdateStudyRecordsEventMessage(0) with its bean, so the record screen drills down to it.
 */
public class ColumnChartFragment extends BaseFragment {

    @BindView(R.id.column_chart)
    ColumnChartView columnChart;

    /**
     * Starts empty, so a fragment created without arguments draws an empty chart; onCreate swaps
     * in the list from the arguments.
     */
    private ArrayList<ColumnChartBean> dataList = new ArrayList<>();

    public static ColumnChartFragment newInstance(ArrayList<ColumnChartBean> dataList) {
        ColumnChartFragment f = new ColumnChartFragment();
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
        // Inflated without a parent, so the container's layout params are not applied to the root
        // here.
        View view = inflater.inflate(R.layout.fragment_column_chart_layout, null, false);
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    private void initViews() {
        // Zoom is turned off, so the chart stays at its initial viewport.
        columnChart.setZoomEnabled(false);
        columnChart.setOnValueTouchListener(new ColumnChartOnValueSelectListener() {
            @Override
            public void onValueSelected(int columnIndex, int subcolumnIndex, SubcolumnValue value) {
                // generateData adds columns in list order, so columnIndex is also the bean's
                // index. Example: a tap on the third column posts dataList.get(2).
                EventBus.getDefault().post(new UpdateStudyRecordsEventMessage(0, dataList.get(columnIndex)));
            }

            @Override
            public void onValueDeselected() {
            }
        });
        generateData();
    }

    private void generateData() {
        List<Column> columns = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        // One column per bean, in list order, so column i and label i both come from
        // dataList.get(i).
        for (ColumnChartBean bean : dataList) {
            List<SubcolumnValue> values = new ArrayList<>();
            values.add(new SubcolumnValue(bean.getTestNum(), Color.parseColor("#44ACF0")));
            // setHasLabels draws each column's test count on the column.
            columns.add(new Column(values).setHasLabels(true));
            labels.add(bean.getxAxis());
        }
        ColumnChartData data = new ColumnChartData(columns);
        data.setAxisXBottom(labelAxis(labels));
        data.setAxisYLeft(new Axis().setHasLines(true).setName("自测次数").setTextColor(Color.parseColor("#333333")));
        columnChart.setColumnChartData(data);
    }

    /**
     * An x axis with one label per column (or point), at the column's index.
     */
    static Axis labelAxis(List<String> labels) {
        // Label i is placed at x = i, which is where the chart puts column i. Example: labels
        // ["W1", "W2"] give axis values at 0 and 1, under columns 0 and 1.
        List<AxisValue> axisValues = new ArrayList<>();
        for (int i = 0; i < labels.size(); i++) {
            axisValues.add(new AxisValue(i).setLabel(labels.get(i)));
        }
        return new Axis(axisValues).setHasTiltedLabels(true).setTextSize(8).setTextColor(Color.parseColor("#333333"));
    }
}
