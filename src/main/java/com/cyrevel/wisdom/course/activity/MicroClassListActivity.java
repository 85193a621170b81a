/*
 * Screen that lists microclass resources in a vertical RecyclerView under a banner image. On
 * creation it binds views, sets up the adapter and starts one asynchronous product search.
 * SearchProductListEntry reports back through onSearchProductFinish, which switches the empty view
 * between loading, empty and hidden states and feeds the adapter. Tapping a row opens that
 * resource, the banner opens StraightANoteListActivity and the back arrow closes the screen. The
 * pending search is cancelled in onDestroy.
 */
package com.cyrevel.wisdom.course.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.ProductOperationUtils;
import com.cyrevel.wisdom.adapter.MicroclassResourceListAdapter;
import com.cyrevel.wisdom.adapter.RecycleCommonAdapter;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.SearchProductListEntry;

import java.util.ArrayList;
import java.util.List;

public class MicroClassListActivity extends BaseActivity implements View.OnClickListener, SearchProductListEntry.SearchProductListListener{

    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.resource_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.empty_view)
    RecycleEmptyView emptyView;
    @BindView(R.id.active_image)
    SimpleDraweeView activeImage;

    private LinearLayoutManager linearLayoutManager;
    private MicroclassResourceListAdapter adapter;
    private SearchProductListEntry searchProductListEntry;
    /**
     * Starts empty and is replaced only by a non-empty successful result; row clicks index into
     * it, so it has to hold the same list the adapter shows.
     */
    private List<ResourceBean> resourceBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_microclass_list_layout);
        // Binding must come before initView(), which reads the annotated fields and would hit
        // nulls otherwise.
        ButterKnife.bind(this);
        getBundleExtras();
        initView();
        bindClicks();
    }

    private void getBundleExtras() {
        getIntent().getExtras();
    }

    private void initView() {
        ImageLoader.loadDrawable(activeImage, R.drawable.recommend_banner_sound);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MicroclassResourceListAdapter(this);
        adapter.setOnItemClickListener(new RecycleCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                // pos is the adapter position, valid here because the adapter was given this same
                // list in onSearchProductFinish.
                ResourceBean resourceBean=resourceBeanList.get(pos);
                openProductResource(resourceBean);
            }
        });

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        searchReadigProductList();
    }

    /**
     * Reuses one search entry across calls and always asks for page 1 with up to 100 items, so a
     * catalogue longer than 100 entries shows only its first 100.
     */
    public void searchReadigProductList() {
        if (searchProductListEntry == null) {
            searchProductListEntry = new SearchProductListEntry(this, this);
        }
        String disciplineCode = "", grade = "";
        String productType = "microclass";
        String sourceType = "";
        String isFine = "1";
        String textBook = "";
        String keyword = "";
        String schoolId = "";
        int pageNo = 1;
        int pageSize = 100;
        // The empty view stays visible in its loading state until onSearchProductFinish hides it
        // or switches it to the empty state.
        emptyView.setVisibility(View.VISIBLE);
        // state 2: loading
        emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleLoding);
        searchProductListEntry.searchProductList(productType, grade, disciplineCode, textBook, keyword, schoolId, sourceType, isFine, pageNo, pageSize);
    }

    @Override
    public void onSearchProductFinish(String retCode, String retMsg, List<ResourceBean> resourceBeanList) {
        emptyView.setVisibility(View.GONE);
        // retCode is dereferenced directly, so the search entry must always pass a non-null code.
        if (retCode.equals("0")) {
            // A null list is treated like an empty one, so the adapter always receives a non-null
            // list.
            if (resourceBeanList == null || resourceBeanList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                // state 1: no data
                emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleEmpty);
                // Passing a fresh empty list clears any rows from an earlier result instead of
                // leaving them on screen.
                adapter.setData(new ArrayList<ResourceBean>());
            } else {
                this.resourceBeanList = resourceBeanList;
                adapter.setData(resourceBeanList);
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleEmpty);
            adapter.setData(new ArrayList<ResourceBean>());
            CommonUtils.showShortToast(this, retMsg);
        }
    }

    private void bindClicks() {
        backArrow.setOnClickListener(this);
        activeImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Forwards every click to the base class helper; the per-view actions live in onViewClick.
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View v) {
        // Only the two views registered in bindClicks have cases; any other id falls through with
        // no action.
        switch (v.getId()) {
            case R.id.back_arrow:
                finish();
                break;
            case R.id.active_image:
                openActivity(StraightANoteListActivity.class);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Dropping the entry after cancelling means a later onDestroy or a new search would create
        // a fresh entry rather than reuse a cancelled one.
        super.onDestroy();
        if (searchProductListEntry != null) {
            searchProductListEntry.cancelEntry();
            searchProductListEntry = null;
        }
    }

    public void openProductResource(ResourceBean resourceBean) {
        ProductOperationUtils.openProductResource(this, resourceBean, false,false);
    }
}
