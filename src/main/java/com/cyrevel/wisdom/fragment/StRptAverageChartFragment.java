/*
 * Shows three average correct rates from an STRptAverageChartBean as progress bars with percentage
 * labels. newInstance stores the bean as a Parcelable argument and onCreate reads it back.
 * onCreateView binds the views and fills them at once, and onDestroyView releases the bindings.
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

import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.STRptAverageChartBean;
import com.cyrevel.wisdom.cloud.R;

public class StRptAverageChartFragment extends BaseFragment {


    @BindView(R.id.progress1)
    ProgressBar progress1;
    @BindView(R.id.correct_rate1)
    TextView correctRate1;
    @BindView(R.id.progress2)
    ProgressBar progress2;
    @BindView(R.id.correct_rate2)
    TextView correctRate2;
    @BindView(R.id.progress3)
    ProgressBar progress3;
    @BindView(R.id.correct_rate3)
    TextView correctRate3;



    private STRptAverageChartBean averageState;

    private Unbinder unbinder;

    public  static  StRptAverageChartFragment newInstance(STRptAverageChartBean averageState){

        StRptAverageChartFragment f = new StRptAverageChartFragment();

        Bundle b = new Bundle();

        b.putParcelable("STRptAverageChartBean",averageState);

        f.setArguments(b);

        return f;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();

        // generateData reads averageState without a check, so the fragment expects newInstance to
        // have supplied the bean.
        if(b!=null &&b.containsKey("STRptAverageChartBean")){
            averageState = b.getParcelable("STRptAverageChartBean");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_st_rpt_average_chart_layout,null,false);

        unbinder = ButterKnife.bind(this,view);

        initViews();
        return view;
    }

    private  void initViews(){

        generateData();
    }

    private void generateData(){

        // A rate is scaled by 100 and truncated, e.g. 0.876 becomes 87 and shows "87%"; the bar
        // and the text always get the same whole number.
        int chineseRate=(int)( averageState.getChineseRate()*100.0);
        progress1.setProgress(chineseRate);
        correctRate1.setText(chineseRate+"%");

        int mathRate = (int)( averageState.getMathRate()*100.0);

        progress2.setProgress(mathRate);
        correctRate2.setText(mathRate+"%");

        int englishRate = (int)( averageState.getEnglishRate()*100.0);
        progress3.setProgress(englishRate);
        correctRate3.setText(englishRate+"%");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields so the fragment does not keep the destroyed views.
        unbinder.unbind();
    }

}
