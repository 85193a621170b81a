/*
 * Builds a plain column chart with two bars per HKRptColumnChartBean, finished then total, from a
 * list passed through the fragment arguments. onCreate restores the list; onCreateView binds the
 * chart, turns zoom off and fills it. Unlike the other chart fragments it registers no tap
 * listener, so a tap posts no event. It reuses the column chart layout and
 * ColumnChartFragment.labelAxis for its x axis.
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
import com.cyrevel.wisdom.bean.HKRptColumnChartBean;
import com.cyrevel.wisdom.cloud.R;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.view.ColumnChartView;

/**
 * Homework report: finished and total homework per period, two columns side by side.
 */
public class HkRptColumnChartFragment extends BaseFragment {

    @BindView(R.id.column_chart)
    ColumnChartView columnChart;

    /**
     * Empty unless onCreate finds a list in the arguments, in which case the chart is drawn with
     * no columns.
     */
    private ArrayList<HKRptColumnChartBean> dataList = new ArrayList<>();

    public static HkRptColumnChartFragment newInstance(ArrayList<HKRptColumnChartBean> dataList) {
        HkRptColumnChartFragment f = new HkRptColumnChartFragment();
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
        View view = inflater.inflate(R.layout.fragment_column_chart_layout, null, false);
        ButterKnife.bind(this, view);
        columnChart.setZoomEnabled(false);
        // Must follow ButterKnife.bind, because generateData writes into columnChart, which is
        // only set by the binding.
        generateData();
        return view;
    }

    private void generateData() {
        List<Column> columns = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        // Each column holds the finished count first and the total second, in the same two colours
        // the combo chart uses for these bars.
        for (HKRptColumnChartBean bean : dataList) {
            List<SubcolumnValue> values = new ArrayList<>();
            values.add(new SubcolumnValue(bean.getFinishNum(), Color.parseColor("#44ACF0")));
            values.add(new SubcolumnValue(bean.getTotalNum(), Color.parseColor("#F5A623")));
            columns.add(new Column(values).setHasLabels(true));
            labels.add(bean.getxAxis());
        }
        ColumnChartData data = new ColumnChartData(columns);
        // labelAxis places label i under column i, which matches the order columns were added
        // above.
        data.setAxisXBottom(ColumnChartFragment.labelAxis(labels));
        data.setAxisYLeft(new Axis().setHasLines(true).setName("完成/总次数").setTextColor(Color.parseColor("#333333")));
        columnChart.setColumnChartData(data);
    }
}
