/*
 * Shows resource beans in a three-column grid and reports the tapped bean to a listener set by the
 * host. The host supplies rows through setDataList, which stores the list and gives it to the
 * adapter. The adapter's click callback looks up the bean by position in that stored list.
 * setNeedPurchase passes a flag on to the adapter.
 */
package com.cyrevel.wisdom.course.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.wisdom.adapter.PackageSubRecyclerAdapter;
import com.cyrevel.wisdom.adapter.RecycleCommonAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.cloud.R;

import java.util.ArrayList;
import java.util.List;

public class PackageSubListFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private PackageSubRecyclerAdapter adapter;
    private ResourceBean resourceBean;
    private PackageSubListListener listener;
    private List<ResourceBean> resourceList = new ArrayList<>();

    public static PackageSubListFragment newInstance() {
        PackageSubListFragment f = new PackageSubListFragment();
        Bundle b = new Bundle();
        f.setArguments(b);
        return f;
    }

    public void setListener(PackageSubListListener listener) {
        this.listener = listener;
    }


    /**
     * Ignored before onCreateView has created the adapter, so a value set earlier is lost.
     */
    public void setNeedPurchase(boolean needPurchase) {
        if (adapter != null) {
            adapter.setNeedPurchase(needPurchase);
        }
    }

    /**
     * Needs the adapter, so it must come after onCreateView. The list stored here is the one the
     * click handler indexes, so it must match what the adapter shows.
     */
    public void setDataList(List<ResourceBean> resourceList) {
        this.resourceList = resourceList;
        adapter.setData(resourceList);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sound_play_list_layout, null, false);
        ButterKnife.bind(this, view);
        initViews();
        bindClick();
        return view;
    }

    private void initViews() {
        // Three columns: position 4 falls in the second row, middle column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new PackageSubRecyclerAdapter(getActivity());
        adapter.setOnItemClickListener(new RecycleCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                // pos indexes the list from the last setDataList call; with no such call the list
                // is empty and any position is out of range.
                ResourceBean resourceBean = resourceList.get(pos);
                if (listener != null)
                    listener.onResourceClick(resourceBean);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void bindClick() {

    }

    @Override
    public void onClick(View v) {
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Implemented by the host to receive the bean behind the tapped grid cell.
     */
    public interface PackageSubListListener {
        void onResourceClick(ResourceBean resourceBean);
    }
}
