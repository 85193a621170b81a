/*
 * Shows a vertical list of recommended resources of the "active" model type and opens the one the
 * user taps. onCreate binds the views, then initViews installs the adapter and starts the request.
 * Results come back through onGetListFinish, which fills both the adapter and the resourceBeanList
 * field. onItemClick then looks items up in that same field by position. The empty view stays
 * visible while the request is pending and is hidden when any reply arrives.
 */
package com.cyrevel.wisdom.cloud;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.ProductOperationUtils;
import com.cyrevel.wisdom.adapter.ActiveCenterListRecyclerAdapter;
import com.cyrevel.wisdom.adapter.RecycleCommonAdapter;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.entry.GetRecommendListEntry;

import java.util.ArrayList;
import java.util.List;

public class ActiveCenterActivity extends BaseActivity implements View.OnClickListener, GetRecommendListEntry.GetRecommendListListener, RecycleCommonAdapter.OnItemClickListener {

    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.recycler_empty_view)
    RecycleEmptyView emptyView;

    private ActiveCenterListRecyclerAdapter adapter;

    private GetRecommendListEntry getRecommendListEntry;
    /**
     * Kept in step with the adapter's data, because onItemClick indexes it by adapter position. It
     * starts empty, so clearing it before the first reply does nothing.
     */
    private List<ResourceBean> resourceBeanList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_center_layout);
        ButterKnife.bind(this);
        getBundleExtras();
        initViews();
        bindClick();
    }

    private void getBundleExtras() {
        Bundle bundle = getIntent().getExtras();
    }

    private void initViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new ActiveCenterListRecyclerAdapter(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        getRecommendList();
    }

    private void getRecommendList() {
        // The entry is created lazily and then reused. onDestroy cancels it and sets it to null,
        // so any later call would build a new one.
        if (getRecommendListEntry == null) {
            getRecommendListEntry = new GetRecommendListEntry(this, this);
        }
        // Made visible before the request goes out, and hidden again in onGetListFinish on both
        // success and error.
        emptyView.setVisibility(View.VISIBLE);
        String modelType = "active";
        String disciplineCode = "";
        // Only the first page of 20 items is requested, and the numbers travel as strings, e.g.
        // "1" and "20".
        int pageNo = 1;
        int pageSize = 20;
        String userType = getUserModule().getUserType();
        getRecommendListEntry.getRecommendList(modelType, disciplineCode,userType, pageNo + "", pageSize + "");
    }

    public void bindClick() {
        backArrow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The click is handed to the inherited onClickViewAnimal rather than acted on here. The
        // per-view actions live in the onViewClick override below.
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.back_arrow:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the entry's request when the screen goes away and drops the reference.
        if (getRecommendListEntry != null) {
            getRecommendListEntry.cancelEntry();
            getRecommendListEntry = null;
        }
    }

    @Override
    public void onGetListFinish(String code, String message, List<ResourceBean> resourceBeanList) {
        emptyView.setVisibility(View.GONE);
        // A code of "0" is the only success value. Any other code shows the server message as a
        // toast and empties the list.
        if (code.equals("0")) {
            // On success, a null or empty list shows a toast and clears the list, so rows from an
            // earlier reply are not left on screen.
            if (resourceBeanList == null || resourceBeanList.size() == 0) {
                CommonUtils.showShortToast(this, "暂无活动");
                this.resourceBeanList.clear();
                adapter.setData(this.resourceBeanList);
            } else {
                // The field now refers to the callback's list itself, so positions reported by the
                // adapter map onto the same items.
                this.resourceBeanList = resourceBeanList;
                adapter.setData(resourceBeanList);
            }
        } else {
            CommonUtils.showShortToast(this, message);
            this.resourceBeanList.clear();
            adapter.setData(this.resourceBeanList);
        }
    }

    @Override
    public void onItemClick(View itemView, int pos) {
        ResourceBean resourceBean = resourceBeanList.get(pos);
        // id is overwritten with the product id before the bean is handed to openProductResource.
        resourceBean.setId(resourceBean.getProductId());
        ProductOperationUtils.openProductResource(this, resourceBean,false,false);
    }
}
