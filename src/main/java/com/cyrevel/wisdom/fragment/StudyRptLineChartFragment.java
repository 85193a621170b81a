/*
 * Draws one smoothed orange line of study durations from a list of beans passed in the arguments.
 * onCreate reads the list and sizes the point table to it, and onCreateView binds the chart view.
 * generateLineValues then scales each duration so the largest sits at 80. generateData turns the
 * scaled values into points, takes x labels from each bean, and sets y ticks whose spacing and
 * labels depend on the largest duration. generateLineValues has to run first, because generateData
 * reads the maximum and the ratio it leaves in the fields.
 */
package com.cyrevel.wisdom.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.StudyRptLineChartBean;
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

public class StudyRptLineChartFragment extends BaseFragment {
    @BindView(R.id.line_chart)
    LineChartView lineChart;

    private LineChartData data;
    private boolean hasAxes = true;
    private boolean hasLabels = false;    //是否显示折线和折点的文字
    private boolean hasLabelForSelected = false;
    private boolean isZoomEnabled = false;
    /**
     * Largest duration in the list, set by generateLineValues and used by generateData to choose
     * the y tick band.
     */
    private int maxCount = 0;
    /**
     * Scale from durations to chart height, 80 divided by maxCount. While no nonzero maximum is
     * found it keeps its previous value, which is 0 at first.
     */
    private double axisYRightRatio = 0.0f;//坐标轴系数
    private int numColumns = 7;
    /**
     * Only row 0 of this table is filled and plotted; onCreate reallocates it with one column per
     * list entry.
     */
    int[][] numbersTab = new int[4][numColumns];
    private List<StudyRptLineChartBean> dataList;

    public StudyRptLineChartFragment() {
        super();
        dataList = new ArrayList<>();
    }

    public static StudyRptLineChartFragment newInstance(ArrayList<StudyRptLineChartBean> dataList) {
        StudyRptLineChartFragment f = new StudyRptLineChartFragment();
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
            numColumns = dataList.size();
            numbersTab = new int[4][numColumns];
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters are not applied from the
        // container.
        View view = inflater.inflate(R.layout.fragment_study_rpt_line_chart_layout, null, false);
        ButterKnife.bind(this, view);
        // Chart setup needs lineChart, so it runs only after the bind above.
        initViews();
        return view;
    }

    private void initViews() {
        lineChart.setZoomEnabled(isZoomEnabled);
        generateLineValues();
        generateData();
    }

    /**
     * Y轴计算
     */
    private void generateLineValues() {
        maxCount = 0;
        // Keeps the largest duration; e.g. durations 40, 160, 100 give maxCount 160 and a ratio of
        // 0.5.
        for (int i = 0; i < dataList.size(); i++) {
            if (maxCount == 0) {
                maxCount = dataList.get(i).getDuration();
            } else {
                maxCount = maxCount >= dataList.get(i).getDuration() ? maxCount : dataList.get(i).getDuration();
            }
        }
        if (maxCount != 0) {
            axisYRightRatio = 80.0 / maxCount;
        }
        for (int j = 0; j < numColumns; ++j) {
            // The cast truncates; with the ratio of 0.5 above, the points become 20, 80 and 50.
            numbersTab[0][j] = (int) (dataList.get(j).getDuration() * axisYRightRatio);
        }

    }

    private void generateData() {

        List<Line> lines = new ArrayList<Line>();
        // The loop runs once, so only table row 0 becomes a line.
        for (int i = 0; i < 1; ++i) {

            List<PointValue> values = new ArrayList<PointValue>();
            for (int j = 0; j < numColumns; ++j) {
                // A point's x is its list index and its y is the scaled duration.
                values.add(new PointValue(j, numbersTab[i][j]));
            }

            Line line = new Line(values);
            line.setColor(Color.parseColor("#F5A623"));
            line.setShape(ValueShape.CIRCLE);
            line.setCubic(true);//曲线是否平滑
            line.setFilled(false);//是否是填充曲线
            line.setHasLabels(hasLabels);//曲线的数据坐标是否加上备注
            line.setHasLines(true);//是否用线显示  true显示两点之间的线段  false只显示点
            line.setHasPoints(true);//是否显示圆点  true 显示小圆点
            lines.add(line);
        }

        data = new LineChartData(lines);
        if (hasAxes) {
            Axis axisX = new Axis();
            ArrayList<AxisValue> axisValuesX = new ArrayList<>();
            for (int j = 0; j < numColumns; j++) {
                // One tick per index, labelled with that bean's x-axis text.
                axisValuesX.add(new AxisValue(j).setValue(j).setLabel(dataList.get(j).getxAxis()));
            }
            axisX.setValues(axisValuesX);
            axisX.setHasTiltedLabels(true);
            axisX.setTextSize(8);
            //设置x轴文字颜色
            axisX.setTextColor(Color.parseColor("#333333"));
            data.setAxisXBottom(axisX);

            Axis axisY = new Axis().setHasLines(true);
            ArrayList<AxisValue> axisValuesY = new ArrayList<>();
            // Above 3600, seven ticks at quarter steps reach 1.5 times maxCount, each labelled by
            // CommonUtils.getSelfStudyDurationAbb; e.g. maxCount 5120 gives durations 0, 1280 …
            // 7680 placed at 0, 20 … 120.
            if (maxCount > 60 * 60) {
                for (int j = 0; j < 7; j++) {
                    int countNum = (int) (j * (maxCount / 4.0));
                    String label = CommonUtils.getSelfStudyDurationAbb(countNum);
                    axisValuesY.add(new AxisValue(j).setValue((int) (countNum * axisYRightRatio)).setLabel(label));
                }
            } else if (60 < maxCount && maxCount <= 60 * 60) {
                // Six ticks at quarter steps of maxCount, reaching 1.25 times it.
                for (int j = 0; j < 6; j++) {
                    // E.g. maxCount 640 gives ratio 0.125, durations 0, 160 … 800 and positions 0,
                    // 20 … 100.
                    int countNum = (int) (j * (maxCount / 4.0));
                    String label = CommonUtils.getSelfStudyDurationAbb(countNum);
                    axisValuesY.add(new AxisValue(j).setValue((int) (countNum * axisYRightRatio)).setLabel(label));
                }
            } else {
                // Up to 60, including an empty or all-zero list, the labels are fixed at 0 to 50
                // in tens plus a unit suffix; maxCount 40 gives ratio 2 and positions 0, 20 … 100.
                for (int j = 0; j < 6; j++) {
                    int countNum = j * 10;
                    axisValuesY.add(new AxisValue(j)
                            .setValue((int) (countNum * axisYRightRatio))
                            .setLabel(countNum + "秒"));
                }
            }
            axisY.setValues(axisValuesY);
            axisY.setHasTiltedLabels(true);
            axisY.setTextSize(8);
            axisY.setTextColor(Color.parseColor("#333333"));
            data.setAxisYLeft(axisY);
        } else {
            data.setAxisXBottom(null);
            data.setAxisYLeft(null);
        }

        // The finished data replaces whatever the chart showed before.
        lineChart.setLineChartData(data);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
