/*
 * Fetches per-topic statistics for one class and source and shows them in a three-column grid,
 * with an empty view for the loading, no-data and error states. The two ids come from the
 * arguments set by newInstance. onCreateView binds the views, and initViews starts the request
 * through GetMicroItemStatListEntry, whose result comes back in onGetListFinish. onDestroyView
 * cancels the entry, and the back arrow leaves the screen.
 */
package com.cyrevel.wisdom.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.adapter.STTopicStatisticRecyclerAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.TopicStatisticBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.GetMicroItemStatListEntry;

import java.util.ArrayList;
import java.util.List;

public class STRecordsClassStatisticFragment extends BaseFragment implements View.OnClickListener, GetMicroItemStatListEntry.GetMicroItemStatListListener {
    /**
     * Stays an empty string when no argument was given. Both ids are passed unchanged to the
     * statistics request.
     */
    private String classId = "";
    private String sourceId = "";
    private List<TopicStatisticBean> topicStatisticList = new ArrayList<>();
    private STTopicStatisticRecyclerAdapter adapter;
    private GetMicroItemStatListEntry getMicroItemStatListEntry;
    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.topic_recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.recycler_empty_view)
    RecycleEmptyView emptyView;

    public STRecordsClassStatisticFragment() {

    }

    public static STRecordsClassStatisticFragment newInstance(String classID, String sourceID) {
        STRecordsClassStatisticFragment f = new STRecordsClassStatisticFragment();
        Bundle b = new Bundle();
        b.putString("classId", classID);
        b.putString("sourceId", sourceID);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        // Each key is checked on its own, so a missing sourceId leaves only that field at its
        // default.
        if (b != null && b.containsKey("classId"))
            classId = b.getString("classId");
        if (b != null && b.containsKey("sourceId"))
            sourceId = b.getString("sourceId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_st_records_class_statistic_layout, null, false);
        // Binding has to come before initViews and bindClick, because they use recyclerView,
        // emptyView and backArrow.
        ButterKnife.bind(this, view);
        initViews();
        bindClick();
        return view;
    }

    private void initViews() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new STTopicStatisticRecyclerAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // The request starts only after the adapter has been created and attached, so the adapter
        // is in place when onGetListFinish uses it.
        getMicroItemStatList();
    }

    /**
     * Creates the entry once and reuses it. After onDestroyView drops it, the next call builds a
     * new one. The empty view is switched to its loading state before each request.
     */
    public void getMicroItemStatList() {
        if (getMicroItemStatListEntry == null)
            getMicroItemStatListEntry = new GetMicroItemStatListEntry(getActivity(), this);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleLoding);
        getMicroItemStatListEntry.getMicroItemStatList(classId, sourceId);
    }

    public void bindClick() {
        backArrow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks go to the base class's onClickViewAnimal instead of straight to onViewClick.
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.back_arrow:
                getActivity().onBackPressed();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getMicroItemStatListEntry != null) {
            getMicroItemStatListEntry.cancelEntry();
            getMicroItemStatListEntry = null;
        }
    }

    @Override
    public void onGetListFinish(String code, String message, List<TopicStatisticBean> topicStatisticBeanList) {
        emptyView.setVisibility(View.GONE);
        if (code.equals("0")) {
            if (topicStatisticBeanList == null || topicStatisticBeanList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleEmpty);
                CommonUtils.showShortToast(getActivity(), "暂无统计数据");
                adapter.clearData();
            } else {
                topicStatisticList = topicStatisticBeanList;
                adapter.setData(topicStatisticList);
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleEmpty);
            CommonUtils.showShortToast(getActivity(), message);
            adapter.clearData();
        }
    }
}
