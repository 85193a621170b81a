/*
 * Shows the signed-in user's orders in a two-tab list with pull-to-refresh and paging, and opens a
 * purchase page for a tapped order. Each tab maps to an order-state code that is sent with the
 * request. A refresh, a tab switch or onResume reloads page one, while load-more asks for the page
 * after the last loaded order. getUserOrderList sends the request through GetUserOrderListEntry.
 * Its reply arrives in onGetOrderListFinish, which reads the shared isRefresh flag to decide
 * whether to replace orderList or add to it.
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
import com.cyrevel.wisdom.adapter.MyOrderListAdapter;
import com.cyrevel.wisdom.adapter.RecycleCommonAdapter;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.ResourceOrderBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.course.activity.ResourcePurchaseActivity;
import com.cyrevel.wisdom.entry.GetUserOrderListEntry;
import com.cyrevel.wisdom.presenter.ResourcePurchasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the header views and as the listener that receives order-list
 * replies.
 */
public class MyOrderActivity extends BaseActivity implements View.OnClickListener, GetUserOrderListEntry.GetUserOrderListListener {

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
     * Selected tab, 0 for the first and 1 for the second. getUserOrderList turns it into the
     * order-state filter, and the adapter is given it when new rows arrive.
     */
    private int currentState = 0;

    private LinearLayoutManager linearLayoutManager;

    private MyOrderListAdapter adapter;

    private GetUserOrderListEntry getUserOrderListEntry;

    private ResourcePurchasePresenter resourcePurchasePresenter;

    /**
     * Set by the item click just before purchaseResource reads it. It stays null until an order is
     * tapped.
     */
    private ResourceOrderBean currentOrder;

    /**
     * Set before each request and read again when the reply arrives. True means start over at page
     * one and clear orderList; false means add the next page.
     */
    private boolean isRefresh =false;

    /**
     * Every order loaded so far for the current tab, in page order. After a successful load the
     * adapter is handed this same list.
     */
    private List<ResourceOrderBean> orderList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_layout);
        ButterKnife.bind(this);
        initView(savedInstanceState);
        bindClick();
    }

    private void initView(Bundle savedInstanceState) {
        resourcePurchasePresenter=new ResourcePurchasePresenter(this);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MyOrderListAdapter(this);
        adapter.setOnItemClickListener(new RecycleCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                // pos is used as an index into orderList, the list the adapter shows after a
                // successful load.
                currentOrder=orderList.get(pos);
                purchaseResource();
            }
        });
        // The first tab is shown as selected at start, matching currentState's initial 0.
        adapter.setOrderState(0);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new BallPulseFooter(this));
        // Pull-down reloads from page one and pull-up fetches the next page. Both go through
        // getUserOrderList and differ only in isRefresh.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                isRefresh = true;
                getUserOrderList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isRefresh = false;
                getUserOrderList();
            }
        });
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
                // Tapping the tab that is already selected does nothing, so no request is
                // repeated. A new tab recolors the labels and reloads from page one.
                if (currentState != 0) {
                    currentState = 0;
                    changeTabView(currentState);
                    isRefresh=true;
                    getUserOrderList();
                }
                break;
            case R.id.tab_view2:
                if (currentState != 1) {
                    currentState = 1;
                    changeTabView(currentState);
                    isRefresh=true;
                    getUserOrderList();
                }
                break;
        }
    }

    /**
     * Colors the selected tab's label #44adf1 and the other #323232. Any state other than 0 or 1
     * leaves both labels as they are.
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
     * Sends one page request for the current tab. The entry object is made once and reused, which
     * lets a later refresh cancel its pending request.
     */
    public void getUserOrderList(){
        if(getUserOrderListEntry==null){
            getUserOrderListEntry=new GetUserOrderListEntry(this,this);
        }
        // The empty view shows its loading state until the reply hides it.
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleLoding);
        if (isRefresh) {
            // A request still pending belongs to the old tab or pages; it is dropped unanswered.
            getUserOrderListEntry.cancelEntry();
            // Closes a load-more footer that may still be spinning, because the cancelled request
            // will not answer.
            refreshLayout.finishLoadMore();
        }

        int pageNo = 1;
        int pageSize = 20;
        // Example: with 20 orders whose last one holds page 1, load-more asks for page 2. An empty
        // list or a refresh asks for page 1.
        if (!isRefresh && orderList != null && orderList.size() != 0) {
            pageNo = orderList.get(orderList.size() - 1).getPageNo() + 1;
        }

        String userId=""+getUserModule().getUserId();
        String orderSource = "huiyun";
        String orderState="";
        // Only tabs 0 and 1 set a state code; any other value sends an empty one.
        if(currentState==0){
            orderState="DZF";
        }else if(currentState==1){
            orderState="YZF";
        }
        // No date range is applied to the request.
        String startDate="";
        String endDate="";
        getUserOrderListEntry.getUserOrderList(userId,orderSource,orderState,startDate,endDate,pageNo,pageSize);
    }

    @Override
    public void onGetOrderListFinish(String code, String msg, List<ResourceOrderBean> orderList) {
        if (isRefresh) {
            refreshLayout.finishRefresh();
            this.orderList.clear();
        } else {
            refreshLayout.finishLoadMore();
        }

        emptyView.setVisibility(View.GONE);

        // "0" marks success. An empty page or a failure leaves existing rows on screen and clears
        // the adapter only when nothing has been loaded yet.
        if (code.equals("0")) {
            if (orderList == null || orderList.size() == 0) {
                if (this.orderList == null || this.orderList.size() == 0) {
                    adapter.setData(new ArrayList<ResourceOrderBean>());
                }
            } else {
                this.orderList.addAll(orderList);
                adapter.setOrderState(currentState);
                adapter.setData(this.orderList);
            }
        }else{
            if (this.orderList == null || this.orderList.size() == 0) {
                adapter.setData(new ArrayList<ResourceOrderBean>());
            }
        }
    }

    /**
     * Builds the purchase URL for currentOrder from the user's code and the order's source id,
     * type, code and price, with an empty goods id. It then opens ResourcePurchaseActivity with
     * the URL under "PurchaseUrl". currentOrder must be set first.
     */
    public void purchaseResource(){
        String account=""+getUserModule().getUserCode();
        String sourceId=""+currentOrder.getSourceId();
        String oriductType=currentOrder.getSourceType();
        String goodsId="";
        String orderId=currentOrder.getOrderCode();
        String orderPrice=currentOrder.getOrderPrice();
        String url=resourcePurchasePresenter.getResourcePurchaseUrl(account,sourceId,oriductType,goodsId,orderId,orderPrice);
        Bundle b = new Bundle();
        b.putString("PurchaseUrl", url);
        openActivity(ResourcePurchaseActivity.class, b);
    }

    /**
     * Runs after onCreate and on every return to this screen, for example from the purchase page,
     * so the current tab is reloaded from page one each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isRefresh = true;
        getUserOrderList();
    }

}
