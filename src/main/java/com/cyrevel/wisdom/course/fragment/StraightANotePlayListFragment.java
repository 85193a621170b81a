/*
 * Lists catalog entries in a vertical RecyclerView and relays two kinds of row action, a plain tap
 * and a practice tap, to a listener supplied by the host. It reuses the same layout resource as
 * the sound play list. After onCreateView has created the adapter, the host supplies entries
 * through setDataList and VIP status through setResourceBean, and both write straight to the
 * adapter. Row events enter through the adapter callback built in initViews and leave through
 * StraightANotePlayListListener.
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

import com.cyrevel.wisdom.adapter.StraightANotePlayListAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.bean.ResourceCatalogBean;
import com.cyrevel.wisdom.bean.ResourceCatalogSubBean;
import com.cyrevel.wisdom.cloud.R;

import java.util.ArrayList;
import java.util.List;

public class StraightANotePlayListFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Kept so that setResourceBean can read its VIP flag; nothing else in this class reads it.
     */
    private ResourceBean resourceBean;
    private List<ResourceCatalogBean> localCatalogList = new ArrayList<>();
    private StraightANotePlayListAdapter adapter;
    private StraightANotePlayListListener listener;

    public static StraightANotePlayListFragment newInstance() {
        StraightANotePlayListFragment fragment = new StraightANotePlayListFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(StraightANotePlayListListener listener) {
        this.listener = listener;
    }

    /**
     * Requires a non-null bean and an adapter already built by onCreateView. Only getIsVip() == 1
     * turns the adapter's VIP mode on. Any other value, for example 0, leaves whatever the adapter
     * already had, so this method never switches VIP mode off.
     */
    public void setResourceBean(ResourceBean resourceBean) {
        this.resourceBean = resourceBean;
        if (this.resourceBean.getIsVip() == 1) {
            adapter.setIsVip(true);
        }
    }

    /**
     * The list is handed over as the same reference. Like setResourceBean, this depends on the
     * adapter already existing.
     */
    public void setDataList(List<ResourceCatalogBean> localCatalogList) {
        this.localCatalogList = localCatalogList;
        adapter.setDataList(this.localCatalogList);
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

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Each callback reads listener when the event fires, so a listener set later still
        // receives events. Without a listener, both kinds of tap are dropped.
        adapter = new StraightANotePlayListAdapter(getActivity(), new StraightANotePlayListAdapter.StraightANotePlayListener() {
            @Override
            public void onItemClick(ResourceCatalogSubBean resourceMicroBean) {
                if (listener != null) {
                    listener.onItemClick(resourceMicroBean);
                }
            }

            @Override
            public void onPracticeClick(ResourceCatalogSubBean resourceMicroBean) {
                if (listener != null) {
                    listener.onPracticeClick(resourceMicroBean);
                }
            }
        });

        recyclerView.setAdapter(adapter);

    }


    public void bindClick() {

    }


    /**
     * Passes the click to BaseFragment's onClickViewAnimal. bindClick registers no views, so only
     * a view that has been given this fragment as its listener elsewhere reaches here.
     */
    @Override
    public void onClick(View v) {
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            default:
                break;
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
     * There are two separate callbacks so the host can tell a row tap from a press on the row's
     * practice control; both carry the row's bean.
     */
    public interface StraightANotePlayListListener {
        void onItemClick(ResourceCatalogSubBean resourceMicroBean);

        void onPracticeClick(ResourceCatalogSubBean resourceMicroBean);
    }

}
