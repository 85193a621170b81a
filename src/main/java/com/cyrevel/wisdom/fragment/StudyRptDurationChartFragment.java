/*
 * Shows four study durations, read through getSound, getMircoVideo, geteBook and getReading, as
 * progress bars with formatted text beside each. The bean arrives in the arguments through
 * newInstance and is read in onCreate. onCreateView binds the views and keeps the Unbinder, then
 * initViews collects the bars and generateData fills them. generateData scales every bar to the
 * largest of the four durations, found by getMaxOfProgress. onDestroyView releases the bindings
 * and the bar array.
 */
package com.cyrevel.wisdom.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.StudyRptTimesChartBean;
import com.cyrevel.wisdom.cloud.R;

public class StudyRptDurationChartFragment extends BaseFragment {
    @BindView(R.id.progress1)
    ProgressBar progress1;
    @BindView(R.id.progress2)
    ProgressBar progress2;
    @BindView(R.id.progress3)
    ProgressBar progress3;
    @BindView(R.id.progress4)
    ProgressBar progress4;
    @BindView(R.id.duration_text1)
    TextView durationText1;
    @BindView(R.id.duration_text2)
    TextView durationText2;
    @BindView(R.id.duration_text3)
    TextView durationText3;
    @BindView(R.id.duration_text4)
    TextView durationText4;
    /**
     * The four bars in order, built from the bound fields in initViews so setMax can loop over
     * them. Set to null in onDestroyView.
     */
    private ProgressBar[] progressBars;
    private StudyRptTimesChartBean timeStat;
    /**
     * Kept from bind so onDestroyView can clear the bound view fields.
     */
    private Unbinder unbinder;

    public static StudyRptDurationChartFragment newInstance(StudyRptTimesChartBean timeStat) {
        StudyRptDurationChartFragment f = new StudyRptDurationChartFragment();
        Bundle b = new Bundle();
        b.putParcelable("StudyRptTimesChartBean", timeStat);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null && b.containsKey("StudyRptTimesChartBean")) {
            timeStat = b.getParcelable("StudyRptTimesChartBean");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_study_rpt_duration_chart_layout, null, false);
        unbinder = ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    private void initViews() {
        // Must run after ButterKnife.bind, because it copies the bound fields, which are null
        // before that.
        progressBars = new ProgressBar[]{progress1, progress2, progress3, progress4};

        generateData();
    }

    private void generateData() {
        // Every bar shares the largest duration as its max, so the bars compare against each
        // other. Durations 30, 120, 0 and 90 give max 120: bar two is full, bar four is three
        // quarters full, and bars one and three are empty.
        int max = getMaxOfProgress();
        for (ProgressBar progressBar : progressBars) {
            progressBar.setMax(max);
        }

        //进度条显示
        if (timeStat.getSound() < 60) {
            progress1.setProgress(0);
        } else {
            progress1.setProgress(timeStat.getSound());
        }
        durationText1.setText(CommonUtils.formatStudyReportDateTime(timeStat.getSound()));

        if (timeStat.getMircoVideo() < 60) {
            progress2.setProgress(0);
        } else {
            progress2.setProgress(timeStat.getMircoVideo());
        }
        durationText2.setText(CommonUtils.formatStudyReportDateTime(timeStat.getMircoVideo()));

        if (timeStat.geteBook() < 60) {
            progress3.setProgress(0);
        } else {
            progress3.setProgress(timeStat.geteBook());
        }
        durationText3.setText(CommonUtils.formatStudyReportDateTime(timeStat.geteBook()));

        if (timeStat.getReading() < 60) {
            progress4.setProgress(0);
        } else {
            progress4.setProgress(timeStat.getReading());
        }
        durationText4.setText(CommonUtils.formatStudyReportDateTime(timeStat.getReading()));
    }

    /**
     * Starts at 0, so when every duration is 0 or negative the max is 0. Ties do not change the
     * result.
     */
    public int getMaxOfProgress() {
        int[] durations = new int[]{timeStat.getSound(), timeStat.getMircoVideo(), timeStat.geteBook(), timeStat.getReading()};
        int max = 0;
        for (int temp : durations) {
            if (temp >= max) {
                max = temp;
            }
        }
        return max;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        // Also drops the array, because it holds the same views the unbinder just cleared from the
        // fields.
        progressBars = null;
    }
}
