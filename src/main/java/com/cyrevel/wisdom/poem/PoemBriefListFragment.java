/*
 * Lists poem summaries of one poetry type page by page, optionally narrowed by grade and semester,
 * by subject code or by author. Every fetch goes through getProductPoetryList to a
 * GetProductPoetryListEntry, which reports back in onProductPoetryListFinish. The isRefresh flag
 * links the two: set before a request, it makes the callback replace the list instead of appending
 * to it. Pull-to-refresh restarts at page 1, load-more requests the page after the last item's,
 * and tapping an item opens RehearsePoemActivity with that summary.
 */
package com.cyrevel.wisdom.poem;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.cyrevel.wisdom.adapter.PoemBriefListAdapter;
import com.cyrevel.wisdom.adapter.RecycleCommonAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.PoemAuthorBean;
import com.cyrevel.wisdom.bean.PoemBriefBean;
import com.cyrevel.wisdom.bean.PoemGradeBean;
import com.cyrevel.wisdom.bean.PoemSubjectBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.GetProductPoetryListEntry;

import java.util.ArrayList;
import java.util.List;

public class PoemBriefListFragment extends BaseFragment implements View.OnClickListener, GetProductPoetryListEntry.GetProductPoetryListListener {

    @BindView(R.id.poem_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_empty_view)
    RecycleEmptyView emptyView;

    private PoemBriefListAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Every item fetched so far, in order. After each non-empty successful page the adapter is
     * given this same list, which is why item positions index into it.
     */
    private List<PoemBriefBean> poemList = new ArrayList<>();
    private boolean isRefresh = false;

    private GetProductPoetryListEntry getProductPoetryListEntry;
    private String poetryType = "";
    private String grade = "";
    private String semester = "";
    private String dynasty = "";
    private String author = "";
    private String clCode = "";
    private String content = "";

    public static PoemBriefListFragment newInstance(String poetryType) {
        PoemBriefListFragment f = new PoemBriefListFragment();
        Bundle b = new Bundle();
        b.putString("PoetryType", poetryType);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            if (b.containsKey("PoetryType")) {
                poetryType = b.getString("PoetryType");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_poem_brief_list_layout, null, false);
        ButterKnife.bind(this, view);
        initViews();
        bindClick();
        return view;
    }

    /**
     * Grade and semester form one filter; choosing it clears author and subject, so only one kind
     * of filter is sent at a time. A null bean removes the filter. isRefresh makes the answer
     * replace the current list.
     */
    public void setPoemGradeBean(PoemGradeBean poemGradeBean) {
        if (poemGradeBean != null) {
            grade = poemGradeBean.getGrade() + "";
            semester = poemGradeBean.getSemester() + "";
        } else {
            grade = "";
            semester = "";
        }
        author = "";
        clCode = "";
        isRefresh = true;
        getProductPoetryList();
    }

    /**
     * Like setPoemGradeBean, but with the subject code as the only active filter.
     */
    public void setPoemSubjectBean(PoemSubjectBean poemSubjectBean) {
        if (poemSubjectBean != null) {
            clCode = poemSubjectBean.getClCode();
        } else {
            clCode = "";
        }
        grade = "";
        semester = "";
        author = "";
        isRefresh = true;
        getProductPoetryList();
    }

    /**
     * Like setPoemGradeBean, but with the author as the only active filter.
     */
    public void setPoemAuthorBean(PoemAuthorBean poemAuthorBean) {
        if (poemAuthorBean != null) {
            author = poemAuthorBean.getAuthor();
        } else {
            author = "";
        }
        grade = "";
        semester = "";
        clCode = "";
        isRefresh = true;
        getProductPoetryList();
    }

    private void initViews() {
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new PoemBriefListAdapter(getActivity());
        adapter.setOnItemClickListener(new RecycleCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                // Looks up the tapped item in poemList by its adapter position, and passes the
                // summary on to RehearsePoemActivity.
                PoemBriefBean poemBriefBean = poemList.get(pos);
                Bundle b = new Bundle();
                b.putParcelable("PoemBriefBean", poemBriefBean);
                openActivity(RehearsePoemActivity.class, b);
            }
        });
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);


        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                isRefresh = true;
                getProductPoetryList();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isRefresh = false;
                getProductPoetryList();
            }
        });
        // The first load runs with isRefresh false and an empty list, so it asks for page 1 and
        // the answer is appended.
        getProductPoetryList();
    }

    /**
     * The entry is created lazily and reused for later requests. The page number is 1 unless this
     * is a load-more and items exist; then it is the last item's pageNo plus 1, so with 40 items
     * whose last one is on page 2, page 3 is requested, 20 items at a time.
     */
    public void getProductPoetryList() {
        if (getProductPoetryListEntry == null) {
            getProductPoetryListEntry = new GetProductPoetryListEntry(getActivity(), this);
        }
        int pageNo = 1;
        if (!isRefresh && poemList != null && poemList.size() != 0) {
            pageNo = poemList.get(poemList.size() - 1).getPageNo() + 1;
        }
        int pageSize = 20;
        getProductPoetryListEntry.getProductPoetryList(poetryType, grade, semester, dynasty, author, clCode, content, pageNo, pageSize);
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
        // Handles a refresh left pending, for example by a filter setter: the list is emptied and
        // the flag cleared first, so the request asks for page 1 and the answer is appended to the
        // empty list.
        if (isRefresh) {
            poemList.clear();
            isRefresh = false;
            getProductPoetryList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the entry and drops it; a later fetch would create a new one.
        if (getProductPoetryListEntry != null) {
            getProductPoetryListEntry.cancelEntry();
            getProductPoetryListEntry = null;
        }
    }

    @Override
    public void onProductPoetryListFinish(String code, String message, List<PoemBriefBean> poemList) {
        // Closes whichever indicator matches the request kind. A refresh drops the old items only
        // now that an answer has arrived.
        if (isRefresh) {
            refreshLayout.finishRefresh();
            this.poemList.clear();
            isRefresh = false;
        } else {
            refreshLayout.finishLoadMore();
        }
        emptyView.setVisibility(View.GONE);
        // The parameter poemList is this page, and this.poemList holds everything accumulated. An
        // empty successful page clears the adapter only if nothing is stored; in either case the
        // server message is shown.
        if (code.equals("0")) {
            if (poemList == null || poemList.size() == 0) {
                if (this.poemList == null || this.poemList.size() == 0) {
                    adapter.setData(new ArrayList<PoemBriefBean>());
                }
                CommonUtils.showShortToast(getActivity(), message);
            } else {
                this.poemList.addAll(poemList);
                adapter.setData(this.poemList);
            }
        } else {
            // A failure shows the empty view and the message only when no items are stored; if
            // items exist, they stay on screen and nothing is shown.
            if (this.poemList == null || this.poemList.size() == 0) {
                this.poemList.clear();
                adapter.setData(new ArrayList<PoemBriefBean>());
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleEmpty);
                CommonUtils.showShortToast(getActivity(), message);
            }
        }
    }
}
