/*
 * Lists the user's poem recordings in pages of 20, with pull-to-refresh and load-more, and a tap
 * on a row opens PoemRecordDetailActivity for that record. Both listeners set isRefresh and call
 * getUserPoetryList, and the shared reply handler reads isRefresh to decide whether to end a
 * refresh or a load and whether to clear the list. recordList is the list the adapter shows, so
 * adapter positions index it directly.
 */
package com.cyrevel.wisdom.poem;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.adapter.PoetryRecordListAdapter;
import com.cyrevel.wisdom.adapter.RecycleCommonAdapter;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.PoetryRecordsBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.GetUserPoetryListEntry;

import java.util.ArrayList;
import java.util.List;

public class PoemRecordsActivity extends BaseActivity implements View.OnClickListener, GetUserPoetryListEntry.GetUserPoetryListListener {

    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.poem_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_empty_view)
    RecycleEmptyView emptyView;

    /**
     * Shared between the request and its reply; true sends page 1 and lets a successful reply
     * replace the list.
     */
    private boolean isRefresh = false;  //是否在刷新状态
    /**
     * Passed to the adapter on success, so a row position from a click indexes this list.
     */
    private List<PoetryRecordsBean> recordList = new ArrayList<>();
    private PoetryRecordListAdapter adapter;

    private GetUserPoetryListEntry getUserPoetryListEntry;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poem_records_layout);
        ButterKnife.bind(this);
        getBundleExtras();
        initView(savedInstanceState);
        bindClicks();
    }

    private void getBundleExtras() {
    }

    private void initView(Bundle savedInstanceState) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new PoetryRecordListAdapter(this);
        adapter.setOnItemClickListener(new RecycleCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                PoetryRecordsBean poetryRecordsBean = recordList.get(pos);
                Bundle b = new Bundle();
                b.putParcelable("PoetryRecordsBean", poetryRecordsBean);
                // The record goes out under "PoetryRecordsBean", the key the detail screen reads.
                openActivity(PoemRecordDetailActivity.class, b);
            }
        });
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        //初始化刷新控件
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new BallPulseFooter(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isRefresh = true;
                getUserPoetryList();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isRefresh = false;
                getUserPoetryList();
            }
        });
        // The first load runs with isRefresh false, but the list is empty, so page 1 is requested.
        getUserPoetryList();
    }

    public void getUserPoetryList() {
        if (getUserPoetryListEntry == null) {
            getUserPoetryListEntry = new GetUserPoetryListEntry(this, this);
        }
        int pageNo = 1;
        // The next page comes from the last loaded item: if it has pageNo 2, page 3 is requested.
        // A refresh or an empty list starts over at page 1.
        if (isRefresh || recordList == null || recordList.size() == 0) {
            pageNo = 1;
        } else {
            pageNo = recordList.get(recordList.size() - 1).getPageNo() + 1;
        }
        int userId = getUserModule().getUserId();
        int pageSize = 20;
        getUserPoetryListEntry.getUserPoetryList(userId + "", pageNo, pageSize);
    }


    @Override
    public void onGetPoetryListFinish(String code, String message, List<PoetryRecordsBean> recordList) {
        // The list is cleared only on a successful refresh reply, so load-more appends to what is shown.
        if (isRefresh) {
            refreshLayout.finishRefresh();
            if (code.equals("0")) {
                this.recordList.clear();
            }
        } else {
            refreshLayout.finishLoadMore();
        }
        // Hidden on every reply and shown again only by a failure with nothing on screen.
        emptyView.setVisibility(View.GONE);
        if (code.equals("0")) {
            // A successful but empty page keeps the rows already shown and only shows the message.
            // The adapter is emptied only when nothing is held, for example after a refresh has
            // cleared the list.
            if (recordList == null || recordList.size() == 0) {
                if (this.recordList == null || this.recordList.size() == 0) {
                    adapter.setData(new ArrayList<PoetryRecordsBean>());
                }
                CommonUtils.showShortToast(this, message);
            } else {
                this.recordList.addAll(recordList);
                adapter.setData(this.recordList);
            }
        } else {
            // A failure is shown only when there is nothing on screen; with rows already shown, it
            // only ends the spinner.
            if (this.recordList == null || this.recordList.size() == 0) {
                if (recordList != null) {
                    recordList.clear();
                }
                adapter.setData(new ArrayList<PoetryRecordsBean>());
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleEmpty);
                CommonUtils.showShortToast(this, message);
            }
        }
    }

    //绑定事件
    private void bindClicks() {
        backArrow.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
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
    }


}
