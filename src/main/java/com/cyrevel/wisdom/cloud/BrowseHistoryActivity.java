/*
 * Shows a three-column grid of products the user has browsed before, loaded by sending the saved
 * product ids to a list request. On creation, initViews reads the ids from
 * BrowseHistorySharedPreferences, wires the adapter and starts the request. The result arrives in
 * onGetListFinish, which fills the grid. Tapping a tile opens the product, subject to a VIP check
 * for some product types. onDestroy cancels any request still pending.
 */
package com.cyrevel.wisdom.cloud;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.ProductOperationUtils;
import com.cyrevel.wisdom.adapter.RecycleCommonAdapter;
import com.cyrevel.wisdom.adapter.ResourceGridRecyclerAdapter;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.entry.GetProductListByIdsEntry;
import com.cyrevel.wisdom.entry.GetRecommendListEntry;
import com.cyrevel.wisdom.preferences.BrowseHistorySharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class BrowseHistoryActivity extends BaseActivity implements View.OnClickListener, GetRecommendListEntry.GetRecommendListListener,
        RecycleCommonAdapter.OnItemClickListener, GetProductListByIdsEntry.GetProductListByIdsListener {


    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.recycler_empty_view)
    RecycleEmptyView emptyView;

    private ResourceGridRecyclerAdapter adapter;

    private List<String> productIdList = new ArrayList<>();
    private GetProductListByIdsEntry getProductListByIdsEntry;

    /**
     * Holds the list last handed to the adapter. onItemClick indexes it by adapter position, so it
     * must always be the same list given to adapter.setData.
     */
    private List<ResourceBean> resourceBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_browse_history_layout);
        ButterKnife.bind(this);
        initViews();
        bindClick();
    }


    private void initViews() {
        // Replaces the initial empty list with the saved ids. The result may be empty or null;
        // getProductIds handles both.
        productIdList = BrowseHistorySharedPreferences.getHistoryList(this);
        GridLayoutManager gridLayoutManager=new GridLayoutManager(this,3);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new ResourceGridRecyclerAdapter(this, true);
        adapter.setOnItemClickListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        getProductListByIds();
    }


    /**
     * 获取历史用户浏览记录
     */
    private void getProductListByIds() {
        // Created lazily on the first call and then reused. onDestroy cancels it and sets it back
        // to null.
        if (getProductListByIdsEntry == null) {
            getProductListByIdsEntry = new GetProductListByIdsEntry(this, this);
        }
        String productIds = getProductIds();
        // With no saved ids only a toast is shown. No request is sent, so onGetListFinish is never
        // called and the grid stays empty.
        if (TextUtils.isEmpty(productIds)) {
            CommonUtils.showShortToast(this, "暂无历史浏览记录");
        } else {
            // The empty view is shown while the request is pending; onGetListFinish hides it on
            // every outcome.
            emptyView.setVisibility(View.VISIBLE);
            getProductListByIdsEntry.getProductListByIds(productIds);
        }
    }


    /**
     * 拼接ids,如：["1","2","3"]
     *
     * @return String
     */
    private String getProductIds() {
        // Stays "" for a null or empty list, which makes the caller skip the request.
        String productIds = "";
        if (productIdList != null && productIdList.size() != 0) {
            Gson gson = new Gson();
            productIds = gson.toJson(productIdList);
        }
        return productIds;
    }

    public void bindClick() {
        backArrow.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Delegates to onClickViewAnimal from BaseActivity; the per-view handling for the back
        // arrow is in onViewClick.
        onClickViewAnimal(view);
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
        // Cancelling here stops the request from calling back into a destroyed activity.
        if (getProductListByIdsEntry != null) {
            getProductListByIdsEntry.cancelEntry();
            getProductListByIdsEntry = null;
        }
    }

    @Override
    public void onGetListFinish(String code, String message, List<ResourceBean> resourceBeanList) {
        emptyView.setVisibility(View.GONE);
        if (code.equals("0")) {
            if (resourceBeanList == null || resourceBeanList.size() == 0) {
                CommonUtils.showShortToast(this, "暂无历史浏览记录");
                // On an empty success and on an error, the current list is cleared in place and
                // passed to the adapter. This empties the grid while keeping the field and the
                // adapter in step.
                this.resourceBeanList.clear();
                adapter.setData(this.resourceBeanList);
            } else {
                // Keeps the received list as the field so that tile positions map to the same
                // beans.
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
        // These three product types open directly, without the VIP check applied to all other
        // types.
        if (resourceBean.getProductType().equals("savant") || resourceBean.getProductType().equals("sound")||resourceBean.getProductType().equals("microclass")) {
            ProductOperationUtils.openProductResource(this,resourceBean,false,false);
        } else {
            // For a VIP-only resource and a user who is not VIP, students get a dialog offering to
            // open VIP, and every other user type gets only a toast. VIP users, and all users on
            // non-VIP resources, open it directly.
            if (resourceBean.getIsVip() == 1) {
                if (getUserModule().getIsVip() !=1) {
                    if (getUserModule().getUserType().equals("student")) {
                        showVipDialog("该资源为VIP会员专属,请先开通VIP会员,是否要开通VIP会员？");
                    } else {
                        CommonUtils.showShortToast(this, "该资源为VIP会员专属,认证教师身份,获取VIP资格");
                    }
                } else {
                    ProductOperationUtils.openProductResource(this,resourceBean,false,false);
                }
            } else {
                ProductOperationUtils.openProductResource(this,resourceBean,false,false);
            }
        }
    }
}
