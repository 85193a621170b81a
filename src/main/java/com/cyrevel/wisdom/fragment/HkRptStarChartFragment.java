/*
 * Shows a count of star ratings as five horizontal progress bars, each with a count text next to
 * it. The counts come from a bean handed over through the fragment arguments. Once the views are
 * bound, every bar gets the same maximum, the largest of the five counts, so their lengths can be
 * compared with each other. onDestroyView releases the binding and the bar array.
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
import com.cyrevel.wisdom.bean.HKRptStarChartBean;
import com.cyrevel.wisdom.cloud.R;

public class HkRptStarChartFragment extends BaseFragment {
    @BindView(R.id.progress1)
    ProgressBar progress1;
    @BindView(R.id.complete_times1)
    TextView completeTimes1;
    @BindView(R.id.progress2)
    ProgressBar progress2;
    @BindView(R.id.complete_times2)
    TextView completeTimes2;
    @BindView(R.id.progress3)
    ProgressBar progress3;
    @BindView(R.id.complete_times3)
    TextView completeTimes3;
    @BindView(R.id.progress4)
    ProgressBar progress4;
    @BindView(R.id.complete_times4)
    TextView completeTimes4;
    @BindView(R.id.progress5)
    ProgressBar progress5;
    @BindView(R.id.complete_times5)
    TextView completeTimes5;
    /**
     * Built only after binding so that it holds the bound bars rather than nulls; set back to null
     * when the view is destroyed.
     */
    private ProgressBar[] progressBars;
    /**
     * Must be non-null by the time onCreateView runs, which requires creation through newInstance.
     */
    private HKRptStarChartBean starState;
    private Unbinder unbinder;

    public static HkRptStarChartFragment newInstance(HKRptStarChartBean starState) {
        HkRptStarChartFragment f = new HkRptStarChartFragment();
        Bundle b = new Bundle();
        b.putParcelable("HKRptStarChartBean", starState);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        // Left null if the arguments lack the key.
        if (b != null && b.containsKey("HKRptStarChartBean")) {
            starState = b.getParcelable("HKRptStarChartBean");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hk_rpt_star_chart_layout, null, false);
        // Must precede initViews, which reads the bound fields.
        unbinder = ButterKnife.bind(this, view);

        initViews();
        return view;
    }

    private void initViews() {
        progressBars = new ProgressBar[]{progress1, progress2, progress3, progress4, progress5};

        generateData();
    }

    private void generateData() {
        // Sharing one maximum makes the bar with the largest count fill completely and scales the
        // others against it.
        int max = getMaxOfProgress();
        for (ProgressBar progressBar : progressBars) {
            progressBar.setMax(max);
        }
        // Order runs from star5 on bar 1 down to the noDo count on bar 5, each paired with its
        // count text.
        progress1.setProgress(starState.getStar5());
        completeTimes1.setText(CommonUtils.dealBigNumber(starState.getStar5()) + "次");
        progress2.setProgress(starState.getStar4());
        completeTimes2.setText(CommonUtils.dealBigNumber(starState.getStar4()) + "次");
        progress3.setProgress(starState.getStar3());
        completeTimes3.setText(CommonUtils.dealBigNumber(starState.getStar3()) + "次");
        progress4.setProgress(starState.getStar2());
        completeTimes4.setText(CommonUtils.dealBigNumber(starState.getStar2()) + "次");
        progress5.setProgress(starState.getNoDo());
        completeTimes5.setText(CommonUtils.dealBigNumber(starState.getNoDo()) + "次");
    }

    /**
     * Example: noDo 2, star2 5, star3 1, star4 0, star5 3 gives 5. If all counts are 0, the result
     * is 0.
     */
    public int getMaxOfProgress() {
        int max = 0;

        int[] progress = {starState.getNoDo(), starState.getStar2(), starState.getStar3(), starState.getStar4(), starState.getStar5()};
        for (int temp : progress) {
            // Using >= or > gives the same result; negative counts never raise max above its
            // starting 0.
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
        // Drops the references so the destroyed bars are not kept alive.
        progressBars = null;
    }
}
