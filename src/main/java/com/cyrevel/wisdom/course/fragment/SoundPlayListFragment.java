/*
 * Shows a vertical list of sound catalog items and reports taps to a listener supplied by the
 * host. The host creates it with newInstance. Once onCreateView has built the RecyclerView and its
 * adapter, the host pushes data in through setSoundList and marks the current item with
 * setPlayingPosition. A tap inside the adapter reaches onItemClick in initViews, which forwards
 * the item to SoundPlayListListener if one has been set.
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

import com.cyrevel.wisdom.adapter.SoundPlayListAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.ResourceCatalogSubBean;
import com.cyrevel.wisdom.cloud.R;

import java.util.ArrayList;
import java.util.List;

public class SoundPlayListFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Starts as an empty list and is replaced by setSoundList, which stores the caller's own list
     * object rather than a copy.
     */
    private List<ResourceCatalogSubBean> soundList = new ArrayList<>();
    private SoundPlayListListener listener;
    private SoundPlayListAdapter soundPlayListAdapter;

    public static SoundPlayListFragment newInstance() {
        SoundPlayListFragment fragment = new SoundPlayListFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(SoundPlayListListener listener) {
        this.listener = listener;
    }

    /**
     * Needs the adapter that initViews creates, so call it only after onCreateView; before that,
     * soundPlayListAdapter is null.
     */
    public void setSoundList(List<ResourceCatalogSubBean> soundList) {
        this.soundList = soundList;
        soundPlayListAdapter.setDataList(this.soundList);
    }

    /**
     * Follows the same ordering rule as setSoundList, and passes the bean itself, not an index, to
     * the adapter.
     */
    public void setPlayingPosition(ResourceCatalogSubBean tempBean) {
        soundPlayListAdapter.setPlayingPosition(tempBean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent leaves the root unattached here; the framework attaches the
        // returned view to the container.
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

        // The listener field is checked at tap time, so a listener set after the view exists still
        // receives taps, and with no listener taps are dropped.
        soundPlayListAdapter = new SoundPlayListAdapter(getActivity(), new SoundPlayListAdapter.SoundBookPlayListener() {
            @Override
            public void onItemClick(ResourceCatalogSubBean resourceSoundBean) {
                if (listener != null) {
                    listener.onSoundPlay(resourceSoundBean);
                }
            }
        });

        recyclerView.setAdapter(soundPlayListAdapter);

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
     * Receives the bean of the row tapped in the list.
     */
    public interface SoundPlayListListener {
        void onSoundPlay(ResourceCatalogSubBean resourceSoundBean);
    }

}
