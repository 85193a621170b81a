/*
 * Places chart fragments for a ChartListBean into this fragment's layout. A non-empty task list
 * goes to a ComboLineColumnChartFragment in the combo_chart_fragment container, and a non-empty
 * self list goes to a ColumnChartFragment in column_chart_fragment. The bean comes from the
 * arguments written by newInstance and read in onCreate. initViews runs from onCreateView after
 * inflation, so the container ids exist in this fragment's view when the child transactions run.
 */
package com.cyrevel.wisdom.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.ChartListBean;
import com.cyrevel.wisdom.bean.ColumnChartBean;
import com.cyrevel.wisdom.bean.ComboChartBean;
import com.cyrevel.wisdom.bean.PieChartBean;
import com.cyrevel.wisdom.cloud.R;

import java.util.ArrayList;
import java.util.List;

public class StudyRecordsFragment extends BaseFragment {

    /**
     * Null until onCreate reads it. initViews dereferences it, so the fragment must come from
     * newInstance.
     */
    private ChartListBean chartListBean;
    private ComboLineColumnChartFragment comboFragment;
    private ColumnChartFragment columnFragment;

    public static StudyRecordsFragment newInstance(ChartListBean chartListBean) {
        StudyRecordsFragment f = new StudyRecordsFragment();
        Bundle b = new Bundle();
        b.putParcelable("ChartListBean", chartListBean);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null && b.containsKey("ChartListBean")) {
            chartListBean = b.getParcelable("ChartListBean");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_study_records_layout, null, false);
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    private void initViews() {
        // A null or empty list leaves that chart's container empty.
        if (chartListBean.getTaskList() != null && chartListBean.getTaskList().size() != 0) {
            showComboFragment(chartListBean.getTaskList());
        }
        if (chartListBean.getSelfList() != null && chartListBean.getSelfList().size() != 0) {
            showColumnFragment(chartListBean.getSelfList());
        }

        if (chartListBean.getStudyList() != null && chartListBean.getStudyList().size() != 0) {
            showPieFragment(chartListBean.getStudyList());
        } else {
            showPieFragment(new ArrayList<PieChartBean>());
        }
    }

    public void showComboFragment(List<ComboChartBean> taskList) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // The cast requires the list to actually be an ArrayList, because the child's newInstance
        // takes one. Any other List type throws ClassCastException here.
        comboFragment = ComboLineColumnChartFragment.newInstance((ArrayList<ComboChartBean>) taskList);
        ft.add(R.id.combo_chart_fragment, comboFragment);
        // Commits even if the host's state was already saved. In that case the added child can be
        // missing after the host is restored.
        ft.commitAllowingStateLoss();
    }

    public void showPieFragment(List<PieChartBean> studyList) {
    }

    public void showColumnFragment(List<ColumnChartBean> selfList) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Same pattern as the combo chart: the cast requires an ArrayList, and the commit
        // tolerates saved state.
        columnFragment = ColumnChartFragment.newInstance((ArrayList<ColumnChartBean>) selfList);
        ft.add(R.id.column_chart_fragment, columnFragment);
        ft.commitAllowingStateLoss();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
