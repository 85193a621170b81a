/*
 * Shows a vertical list of catalog entries for a micro-class resource and passes taps on items to
 * a listener set by the host. The host pushes state in through setResourceBean, setDataList and
 * setPlayingPosition, and each of these calls the adapter. The adapter is created only in
 * onCreateView, so these setters must come after the view exists. The adapter's two callbacks map
 * to the two methods of MicroClassPlayListListener.
 */
package com.cyrevel.wisdom.course.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.wisdom.adapter.MicroClassPlayListAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.bean.ResourceCatalogBean;
import com.cyrevel.wisdom.bean.ResourceCatalogSubBean;
import com.cyrevel.wisdom.cloud.R;

import java.util.ArrayList;
import java.util.List;

public class MicroClassPlayListFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private MicroClassPlayListAdapter adapter;
    private ResourceBean resourceBean;
    private MicroClassPlayListListener listener;
    private List<ResourceCatalogBean> localCatalogList = new ArrayList<>();

    public static MicroClassPlayListFragment newInstance() {
        MicroClassPlayListFragment f = new MicroClassPlayListFragment();
        Bundle b = new Bundle();
        f.setArguments(b);
        return f;
    }

    /**
     * Can be set at any time, because the adapter callbacks read the field on each tap rather than
     * capturing it.
     */
    public void setListener(MicroClassPlayListListener listener) {
        this.listener = listener;
    }

    /**
     * A priced resource sets tab state 1; a free resource with isVip 1 sets state 0. Example:
     * salePrice 0 and isVip 0 leaves the adapter's state as it was.
     */
    public void setResourceBean(ResourceBean resourceBean) {
        this.resourceBean = resourceBean;
        if (resourceBean.getSalePrice() != 0) {
            adapter.setResourceTabState(1);
        } else {
            if (resourceBean.getIsVip() == 1) {
                adapter.setResourceTabState(0);
            }
        }
    }
    /**
     * The same list instance is kept here and given to the adapter.
     */
    public void setDataList(List<ResourceCatalogBean> localCatalogList){
        this.localCatalogList=localCatalogList;
        adapter.setDataList(localCatalogList);
    }

    /**
     * Passes the entry now playing to the adapter, which marks it among the rows.
     */
    public void setPlayingPosition(ResourceCatalogSubBean tempBean) {
        adapter.setPlayingPosition(tempBean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Shares its layout with PackageSubListFragment; the layout must contain recycler_view for
        // the binding.
        View view = inflater.inflate(R.layout.fragment_sound_play_list_layout, null, false);
        ButterKnife.bind(this, view);
        initViews();
        bindClick();
        return view;
    }

    private void initViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Both callbacks check for a null listener, so taps that happen before setListener are
        // dropped.
        adapter = new MicroClassPlayListAdapter(getActivity(), new MicroClassPlayListAdapter.MicroVideoPlayListener() {
            @Override
            public void onItemClick(ResourceCatalogSubBean resourceMicroBean) {
                if (listener != null)
                    listener.onVideoPlay(resourceMicroBean);
            }

            @Override
            public void onMircoPractice(ResourceCatalogSubBean resourceMicroBean) {
                if (listener != null)
                    listener.onPracticeClick(resourceMicroBean);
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
     * Implemented by the host: onVideoPlay receives the tapped entry, and onPracticeClick receives
     * the entry whose practice action was used.
     */
    public interface MicroClassPlayListListener {
        void onVideoPlay(ResourceCatalogSubBean resourceMicroBean);

        void onPracticeClick(ResourceCatalogSubBean resourceMicroBean);
    }
}
