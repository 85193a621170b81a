/*
 * Draws four curved lines from a list of STRptLineChartBean points: counts for Chinese, math and
 * English, plus the total. onCreate takes the list from the arguments and sizes numbersTab to it.
 * onCreateView binds the chart, generateLineValues scales every count into chart units, and
 * generateData builds the lines and labelled axes from that table. Counts are scaled so the
 * largest total sits at height 80, and the y axis labels turn those heights back into counts.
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
import com.cyrevel.wisdom.bean.STRptLineChartBean;
import com.cyrevel.wisdom.cloud.R;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.view.LineChartView;

public class StRptLineChartFragment extends BaseFragment {

    @BindView(R.id.line_chart)
    LineChartView lineChart;


    private Unbinder unbinder;

    private LineChartData data;//线图数据

    private boolean hasAxes = true;//是否显示坐标轴

    private boolean hasLabels = false;//是否显示标签
    private boolean hasLabelForSelected = false;//是否标签可触摸
    private boolean isZoomEnabled = false;//是否可缩放
    private int maxCount = 0;//最高总次数
    /**
     * Chart units per count, 80 / maxCount; it stays 0 when every total is 0, which puts every
     * point at height 0.
     */
    private double axisYRightRatio = 0;// 次数与坐标Y数字占比

    private int numColumns = 7;//List长度

    /**
     * Row order is Chinese, math, English, total, the same order as the colors array; columns
     * match dataList entries.
     */
    int[][] numbersTab = new int[4][numColumns];// 四条线的y坐标

    private List<STRptLineChartBean> dataList = new ArrayList<>();


    private int[] colors = new int[]{Color.parseColor("#44ACF0"), Color.parseColor("#F5A623"),
            Color.parseColor("#4EC740"), Color.parseColor("#F87860")};

    public static StRptLineChartFragment newInstance(ArrayList<STRptLineChartBean> dataList) {

        StRptLineChartFragment f = new StRptLineChartFragment();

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
            // Every loop over columns indexes dataList, so numColumns must equal its size.
            numColumns = dataList.size();
            numbersTab = new int[4][numColumns];
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_st_rpt_line_chart_layout, null, false);

        unbinder = ButterKnife.bind(this, view);

        initViews();
        return view;
    }

    private void initViews() {


        lineChart.setZoomEnabled(isZoomEnabled);


        generateLineValues();


        generateData();
    }

    /**
     * 计算最高总次数及四条线的y坐标
     */
    private void generateLineValues() {
        int i, j;

        maxCount = 0;
        for (i = 0; i < dataList.size(); i++) {
            // Keeps the largest total count, e.g. totals 12, 40, 25 give maxCount 40.
            if (maxCount == 0) {
                maxCount = dataList.get(i).getTotalCount();
            } else {
                maxCount = maxCount >= dataList.get(i).getTotalCount() ? maxCount : dataList.get(i).getTotalCount();
            }
        }


        if (maxCount != 0) {
            // With maxCount 40 the ratio is 2.0, so a Chinese count of 13 is drawn at 26 and the
            // total of 40 at 80; products are truncated to ints.
            axisYRightRatio = 80.0 / maxCount;
        }


        for (i = 0; i < 4; ++i) {
            for (j = 0; j < numColumns; ++j) {
                if (i == 0) {
                    numbersTab[i][j] = (int) (dataList.get(j).getChineseCount() * axisYRightRatio);
                } else if (i == 1) {
                    numbersTab[i][j] = (int) (dataList.get(j).getMathCount() * axisYRightRatio);
                } else if (i == 2) {
                    numbersTab[i][j] = (int) (dataList.get(j).getEnglishCount() * axisYRightRatio);
                } else if (i == 3) {
                    numbersTab[i][j] = (int) (dataList.get(j).getTotalCount() * axisYRightRatio);
                }
            }
        }
    }


    private void generateData() {

        // 折线图数据
        List<Line> lines = new ArrayList<Line>();
        for (int i = 0; i < 4; ++i) {

            List<PointValue> values = new ArrayList<PointValue>();
            for (int j = 0; j < numColumns; ++j) {
                values.add(new PointValue(j, numbersTab[i][j]));
            }

            Line line = new Line(values);
            line.setColor(colors[i]);
            line.setShape(ValueShape.CIRCLE);
            line.setCubic(true);
            line.setFilled(false);
            line.setHasLabels(hasLabels);
            line.setHasLines(true);
            line.setHasPoints(true);

            lines.add(line);
        }

        data = new LineChartData(lines);
        // 坐标轴信息
        if (hasAxes) {
            Axis axisX = new Axis();
            ArrayList<AxisValue> axisValuesX = new ArrayList<AxisValue>();
            int j = 0;
            for (j = 0; j < numColumns; j++) {

                // Each point's x position is its index, labelled with that entry's getxAxis text.
                axisValuesX.add(new AxisValue(j).setValue(j).setLabel(dataList.get(j).getxAxis()));
            }
            axisX.setValues(axisValuesX);

            axisX.setHasTiltedLabels(true);//标签是否倾斜
            axisX.setTextSize(8);
            axisX.setTextColor(Color.parseColor("#333333"));
            data.setAxisXBottom(axisX); //x 轴在底部

            Axis axisY = new Axis().setHasLines(true);
            ArrayList<AxisValue> axisValuesY = new ArrayList<AxisValue>();
            int countNum = 0;
            // Seven ticks at quarters of maxCount: with maxCount 40 the counts are 0, 10 up to 60,
            // placed at heights 0, 20 up to 120. The fourth tick's label therefore equals the top
            // total at height 80, and two more quarters sit above it.
            for (j = 0; j < 7; j++) {
                countNum = (int) (j * (maxCount / 4.0));
                axisValuesY.add(new AxisValue(j).setValue((int) (countNum * axisYRightRatio)).setLabel(countNum + "次"));

            }
            axisY.setValues(axisValuesY);
            axisY.setTextSize(8);
            axisY.setTextColor(Color.parseColor("#333333"));
            data.setAxisYLeft(axisY);

        } else {
            data.setAxisXBottom(null);
            data.setAxisYLeft(null);
        }

        lineChart.setLineChartData(data);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the chart field when the view goes away.
        unbinder.unbind();
    }

}
