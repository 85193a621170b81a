/*
 * Lists the catalog entries of one resource and reports the one the user picks. The resource comes
 * from the fragment arguments. initViews shows its name as the title and requests its details, and
 * on success the detailed resource's catalog list fills a vertical list. Tapping an entry forwards
 * it to the registered TimingPlayCatalogListener. The root view consumes every touch, and the
 * detail request is cancelled in onDestroy.
 */
package com.cyrevel.wisdom.course.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.adapter.TimingPlayChooseCategoryRecyclerAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.bean.ResourceCatalogSubBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.GetProductLoverListEntry;
import com.cyrevel.wisdom.entry.GetResourceDetailEntry;

import java.util.List;

public class TimingPlayCatalogChooseFragment extends BaseFragment implements View.OnClickListener, GetProductLoverListEntry.ProductLoverListListener, GetResourceDetailEntry.ResourceDetailListener, TimingPlayChooseCategoryRecyclerAdapter.ChooseCatalogListener, View.OnTouchListener {

    /**
     * The "ResourceBean" key written here is the one onCreate reads. Without it, resourceBean
     * stays null and initViews cannot set the title.
     */
    public static TimingPlayCatalogChooseFragment newInstance(ResourceBean resourceBean) {
        TimingPlayCatalogChooseFragment f = new TimingPlayCatalogChooseFragment();
        Bundle b = new Bundle();
        b.putParcelable("ResourceBean", resourceBean);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null && b.containsKey("ResourceBean")) {
            resourceBean = b.getParcelable("ResourceBean");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_timing_play_choose_catalog_layout, null, false);
        ButterKnife.bind(this, view);
        // Registered before initViews so the root view takes touches from the start; see onTouch.
        view.setOnTouchListener(this);
        initViews();
        bindClick();
        return view;
    }

    /**
     * Receives the catalog entry the user taps. It is called only if a listener was set with
     * setListener.
     */
    public interface TimingPlayCatalogListener {
        void onCatalogChoose(ResourceCatalogSubBean resourceCatalogSubBean);
    }

    private TimingPlayCatalogListener listener;

    public void setListener(TimingPlayCatalogListener listener) {
        this.listener = listener;
    }

    private ResourceBean resourceBean;
    private TimingPlayChooseCategoryRecyclerAdapter adapter;
    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(com.jph.takephoto.R.id.title)
    TextView title;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.recycler_empty_view)
    RecycleEmptyView emptyView;

    /**
     * Needs resourceBean from the arguments both for the title and for the detail request started
     * at the end.
     */
    private void initViews() {
        title.setText(resourceBean.getProductName());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new TimingPlayChooseCategoryRecyclerAdapter(getActivity(), this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        getResourceDetail();
    }

    private GetResourceDetailEntry getResourceDetailEntry;

    /**
     * The entry is created once and reused. Because it is cleared only in onDestroy, a recreated
     * view reuses the existing entry. The request sends the resource id as a string along with its
     * product type, and no progress dialog is shown.
     */
    public void getResourceDetail() {
        if (getResourceDetailEntry == null) {
            getResourceDetailEntry = new GetResourceDetailEntry(getActivity(), this);
        }
        int productId = resourceBean.getId();
        String productType = resourceBean.getProductType();
        getResourceDetailEntry.getResourceDetail("" + productId, productType);
    }

    @Override
    public void onGetResourceDetailFinish(String code, String message, ResourceBean resourceBean) {
        if (code.equals("0")) {
            this.resourceBean = resourceBean;
            adapter.setDataList(resourceBean.getCatalogList());
        } else {
            CommonUtils.showShortToast(getActivity(), message);
        }
    }


    public void bindClick() {
        backArrow.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.back_arrow:
                getActivity().onBackPressed();
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onGetListFinish(String code, String message, List<ResourceBean> resourceBeanList) {

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The request is cancelled when the fragment is destroyed, not when its view is destroyed.
        // Nulling the entry means any later detail request creates a new one.
        if (getResourceDetailEntry != null) {
            getResourceDetailEntry.cancelEntry();
            getResourceDetailEntry = null;
        }
    }


    @Override
    public void onItemClick(ResourceCatalogSubBean resourceSoundBean) {
        // If no listener is registered, a tap on a catalog entry does nothing.
        if (listener != null) {
            listener.onCatalogChoose(resourceSoundBean);
        }
    }

    // Consume touches so they don't reach views underneath this fragment
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
