/*
 * Shows one user's total score and the list of score changes behind it. The UserScoreInfoBean
 * comes in the arguments and gives the total and the user id. Every request goes through
 * getUserScoreList, which records the requested page; onGetScoreListFinish ends both refresh
 * animations, then uses that page number to decide between replacing and appending, and keeps
 * loadedPageNo at the last page that brought records. The empty view shows whenever the list is
 * empty after a response. The pending request is cancelled when the view is destroyed.
 */
package com.cyrevel.wisdom.student.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.adapter.RecycleCommonAdapter;
import com.cyrevel.wisdom.adapter.RecycleCommonViewHolder;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.UserScoreBean;
import com.cyrevel.wisdom.bean.UserScoreInfoBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.GetUserScoreListEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's total score and the changes that made it, 20 per page: pull down reloads from page 1,
 * pull up appends the next page.
 */
public class UserScoreListFragment extends BaseFragment implements View.OnClickListener,
        GetUserScoreListEntry.GetUserScoreListListener {

    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.total_score)
    TextView totalScore;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.score_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.recycler_empty_view)
    RecycleEmptyView emptyView;

    /**
     * Records asked for per request.
     */
    private static final int PageSize = 20;

    /**
     * Read from the arguments in onCreate; onCreateView and every request use it, so the fragment
     * must be created with a bean.
     */
    private UserScoreInfoBean userScoreInfo;
    private RecycleCommonAdapter<UserScoreBean> adapter;
    private List<UserScoreBean> scoreList = new ArrayList<>();
    /**
     * The page the pending request asks for (1 replaces the list, a later page is appended) and
     * the last page that came with records.
     */
    private int requestPageNo = 1;
    /**
     * Load-more asks for loadedPageNo + 1. Example: page 1 brings 20 records (loaded 1), page 2
     * brings 5 (loaded 2, 25 shown), page 3 brings none, so loaded stays 2 and the next pull-up
     * asks for page 3 again.
     */
    private int loadedPageNo = 0;
    private GetUserScoreListEntry getUserScoreListEntry;

    /**
     * Puts the bean under the key that onCreate reads back.
     */
    public static UserScoreListFragment newInstance(UserScoreInfoBean userScoreInfo) {
        UserScoreListFragment f = new UserScoreListFragment();
        Bundle b = new Bundle();
        b.putParcelable("UserScoreInfoBean", userScoreInfo);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null && b.containsKey("UserScoreInfoBean")) {
            userScoreInfo = b.getParcelable("UserScoreInfoBean");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_score_list_layout, null, false);
        ButterKnife.bind(this, view);
        // The total is fixed when the view is built and is not updated by the list responses.
        totalScore.setText("积分：" + userScoreInfo.getTotalScore());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RecycleCommonAdapter<UserScoreBean>(getActivity()) {
            @Override
            protected int getItemLayoutId(int viewType) {
                return R.layout.adapter_user_score_item;
            }

            @Override
            protected void bindData(RecycleCommonViewHolder holder, int position, UserScoreBean data) {
                holder.getTextView(R.id.score_name).setText(data.getScoreName());
                holder.getTextView(R.id.create_time).setText(data.getCreateTime());
                // Earned points show with a plus sign, spent ones with their minus.
                holder.getTextView(R.id.score).setText((data.getScore() > 0 ? "+" : "") + data.getScore());
            }
        };
        recyclerView.setAdapter(adapter);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Pulling down always restarts at page 1, which clears the list when the response
                // succeeds.
                getUserScoreList(1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Builds on the last page that held records, not on the last page asked for, so an
                // empty page does not move the count forward.
                getUserScoreList(loadedPageNo + 1);
            }
        });
        backArrow.setOnClickListener(this);
        emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleLoding);
        // The first load; its response hides the loading state or switches it to empty.
        getUserScoreList(1);
        return view;
    }

    /**
     * The only place requests start, so requestPageNo always names the page of the latest request.
     */
    private void getUserScoreList(int pageNo) {
        if (getUserScoreListEntry == null) {
            getUserScoreListEntry = new GetUserScoreListEntry(getActivity(), this);
        }
        // Stored before sending because the response does not carry the page number;
        // onGetScoreListFinish reads it back.
        requestPageNo = pageNo;
        getUserScoreListEntry.getUserScoreList(userScoreInfo.getUserId() + "", pageNo, PageSize);
    }

    @Override
    public void onGetScoreListFinish(String code, String message, List<UserScoreBean> pageList) {
        // Both animations are ended whether the response came from a pull-down, a pull-up or the
        // first load.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (code.equals("0")) {
            // A page-1 response replaces the list, so the old records are cleared only now, on
            // success.
            if (requestPageNo == 1) {
                scoreList.clear();
                loadedPageNo = 0;
            }
            // For page 1 an empty result just leaves the list empty and the empty view takes over.
            if (pageList == null || pageList.size() == 0) {
                if (requestPageNo != 1) {
                    // A later page with no records means the end of the list was reached.
                    CommonUtils.showShortToast(getActivity(), "没有更多了");
                }
            } else {
                scoreList.addAll(pageList);
                // Set only when records arrived, so the next pull-up asks for the page after this
                // one.
                loadedPageNo = requestPageNo;
            }
            adapter.setData(scoreList);
        } else {
            // On failure the list and loadedPageNo keep their values, so a failed refresh still
            // shows the old records.
            CommonUtils.showShortToast(getActivity(), message);
        }
        // Checked after every response, including a failed one, so the empty view matches whatever
        // the list now holds.
        if (scoreList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleEmpty);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View view) {
        if (view.getId() == R.id.back_arrow) {
            // Goes through the activity's Back handling rather than finishing it directly.
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getUserScoreListEntry != null) {
            // Cancels the pending request and drops the entry; the next view creation makes a new
            // one.
            getUserScoreListEntry.cancelEntry();
            getUserScoreListEntry = null;
        }
    }
}
