/*
 * Shows a paged, two-tab list of the user's ResourceCatalogSubBean items: the first tab requests
 * product type "microclass" and the second "sound". getProductSubCollectionList sends a request
 * through GetProductSubCollectionListEntry. onGetListFinish then uses the shared isRefresh flag to
 * either replace subList or extend it. When a result is empty or failed and nothing is loaded, the
 * empty view switches to its empty state. Tapping an item wraps it in a ResourceBean and a
 * TimingPlayBean and opens the sound-book or micro-video activity, chosen by its product type.
 */
package com.cyrevel.wisdom.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.wisdom.adapter.MyResourceSubCollectionAdapter;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.bean.ResourceCatalogSubBean;
import com.cyrevel.wisdom.bean.TimingPlayBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.course.activity.TeacherCourseMircoVideoActivity;
import com.cyrevel.wisdom.course.activity.TeacherCourseSoundBookActivity;
import com.cyrevel.wisdom.entry.GetProductSubCollectionListEntry;
import com.cyrevel.wisdom.presenter.ResourcePurchasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the header views and as the listener that receives list
 * replies.
 */
public class MyResourceSubCollectionActivity extends BaseActivity implements View.OnClickListener, GetProductSubCollectionListEntry.GetProductSubCollectionListener {

    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.tab_text1)
    TextView tabText1;
    @BindView(R.id.tab_view1)
    AutoRelativeLayout tabView1;
    @BindView(R.id.tab_text2)
    TextView tabText2;
    @BindView(R.id.tab_view2)
    AutoRelativeLayout tabView2;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.recycler_empty_view)
    RecycleEmptyView emptyView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * 0 selects the "microclass" tab and 1 the "sound" tab. The value picks productType for each
     * request.
     */
    private int currentState = 0;

    private GetProductSubCollectionListEntry getProductSubCollectionListEntry;

    private LinearLayoutManager linearLayoutManager;

    private MyResourceSubCollectionAdapter adapter;

    private ResourcePurchasePresenter resourcePurchasePresenter;

    /**
     * Set before each request and read again in onGetListFinish. True means clear subList and
     * request page one; false means add the next page.
     */
    private boolean isRefresh =false;

    /**
     * Every item loaded so far for the current tab, in page order. After a successful load the
     * adapter is handed this same list.
     */
    private List<ResourceCatalogSubBean> subList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_resource_sub_collection_layout);
        ButterKnife.bind(this);
        initView(savedInstanceState);
        bindClick();
    }

    private void initView(Bundle savedInstanceState) {
        resourcePurchasePresenter=new ResourcePurchasePresenter(this);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MyResourceSubCollectionAdapter(this, new MyResourceSubCollectionAdapter.MyResourceSubCollectionListener() {
            @Override
            public void onItemClick(ResourceCatalogSubBean resourceSoundBean) {
                // Only "sound" and "microclass" open a screen; an item of any other product type
                // does nothing when tapped.
                if (resourceSoundBean.getProductType().equals("sound")) {
                    openSoundBookActivity(resourceSoundBean);
                } else if (resourceSoundBean.getProductType().equals("microclass")) {
                    openMicroVideoActivity(resourceSoundBean);
                }
            }
        });
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new BallPulseFooter(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                isRefresh = true;
                getProductSubCollectionList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isRefresh = false;
                getProductSubCollectionList();
            }
        });
    }


    /**
     * Puts the product id and type into a ResourceBean and the tapped item into a TimingPlayBean
     * as its sound catalog, with play mode 1. Both go into the bundle under "ResourceBean" and
     * "TimingPlayBean".
     */
    private void openSoundBookActivity(ResourceCatalogSubBean subBean) {
        ResourceBean resourceBean = new ResourceBean();
        resourceBean.setId(subBean.getProductId());
        resourceBean.setProductType("sound");

        TimingPlayBean timingPlayBean = new TimingPlayBean();
        timingPlayBean.setSoundCatalog(subBean);
        timingPlayBean.setPlayMode(1);

        Bundle b = new Bundle();
        b.putParcelable("ResourceBean", resourceBean);
        b.putParcelable("TimingPlayBean", timingPlayBean);
        openActivity(TeacherCourseSoundBookActivity.class, b);
    }

    /**
     * Uses the same two bundle entries as the sound-book case, but no play mode is set on the
     * TimingPlayBean.
     */
    private void openMicroVideoActivity(ResourceCatalogSubBean subBean) {
        ResourceBean resourceBean = new ResourceBean();
        resourceBean.setId(subBean.getProductId());
        resourceBean.setProductType("microclass");

        TimingPlayBean timingPlayBean = new TimingPlayBean();
        timingPlayBean.setSoundCatalog(subBean);

        Bundle b = new Bundle();
        b.putParcelable("ResourceBean", resourceBean);
        b.putParcelable("TimingPlayBean", timingPlayBean);
        openActivity(TeacherCourseMircoVideoActivity.class, b);
    }



    public void bindClick() {
        backArrow.setOnClickListener(this);
        tabView1.setOnClickListener(this);
        tabView2.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Handling is passed to the base class; the per-view actions are in the onViewClick
        // override.
        onClickViewAnimal(view);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.back_arrow:
                finish();
                break;
            case R.id.tab_view1:
                // Tapping the tab that is already selected does nothing. A new tab recolors the
                // labels and reloads from page one.
                if (currentState != 0) {
                    currentState = 0;
                    changeTabView(currentState);
                    isRefresh=true;
                    getProductSubCollectionList();
                }
                break;
            case R.id.tab_view2:
                if (currentState != 1) {
                    currentState = 1;
                    changeTabView(currentState);
                    isRefresh=true;
                    getProductSubCollectionList();
                }
                break;
        }
    }

    /**
     * Colors the selected tab's label #44adf1 and the other #323232. Any state other than 0 or 1
     * changes neither label.
     */
    private void changeTabView(int tabState) {
        switch (tabState) {
            case 0:
                tabText1.setTextColor(Color.parseColor("#44adf1"));
                tabText2.setTextColor(Color.parseColor("#323232"));
                break;
            case 1:
                tabText1.setTextColor(Color.parseColor("#323232"));
                tabText2.setTextColor(Color.parseColor("#44adf1"));
                break;
        }
    }

    /**
     * Sends one page request for the current tab. The entry object is made on first use and kept,
     * so a later refresh can cancel its pending request.
     */
    public void getProductSubCollectionList(){
        if(getProductSubCollectionListEntry==null){
            getProductSubCollectionListEntry=new GetProductSubCollectionListEntry(this,this);
        }
        // The loading state stays until onGetListFinish hides it or switches it to the empty
        // state.
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleLoding);
        // A refresh or a tab change drops a load-more still pending, so its reply is not taken
        // for this one's and its footer closes.
        if (isRefresh) {
            getProductSubCollectionListEntry.cancelEntry();
            refreshLayout.finishLoadMore();
        }

        int pageNo = 1;
        int pageSize = 20;
        // Example: if the last loaded item holds page 2, load-more asks for page 3. A refresh or
        // an empty list asks for page 1, 20 items per page.
        if (!isRefresh && subList != null && subList.size() != 0) {
            pageNo = subList.get(subList.size() - 1).getPageNo() + 1;
        }

        String userId=""+getUserModule().getUserId();
        String productType="";
        // Any currentState other than 0 or 1 would send an empty product type.
        if(currentState==0){
            productType="microclass";
        }else if(currentState==1){
            productType="sound";
        }

        getProductSubCollectionListEntry.getProductSubCollectionList(userId,productType,pageNo,pageSize);
    }

    @Override
    public void onGetListFinish(String code, String msg, List<ResourceCatalogSubBean> subList) {
        // The isRefresh value set for this request decides which spinner closes and whether
        // earlier rows are dropped.
        if (isRefresh) {
            refreshLayout.finishRefresh();
            this.subList.clear();
        } else {
            refreshLayout.finishLoadMore();
        }

        emptyView.setVisibility(View.GONE);

        // "0" marks success. An empty page with rows already loaded keeps them on screen. Only
        // when nothing is loaded does the list clear and the empty state show.
        if (code.equals("0")) {
            if (subList == null || subList.size() == 0) {
                if (this.subList == null || this.subList.size() == 0) {
                    adapter.setDataList(new ArrayList<ResourceCatalogSubBean>());
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleEmpty);
                }
            } else {
                this.subList.addAll(subList);
                adapter.setDataList(this.subList);
            }
        }else{
            // A failure is handled like an empty page: existing rows stay, otherwise the empty
            // state shows.
            if (this.subList == null || this.subList.size() == 0) {
                adapter.setDataList(new ArrayList<ResourceCatalogSubBean>());
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleEmpty);
            }
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        isRefresh = true;
        getProductSubCollectionList();
    }

}
