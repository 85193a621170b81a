/*
 * Shows the paged wrong-answer book list for one subject code in a pull-to-refresh RecyclerView.
 * Each load goes through GetNewMistakeBookListEntry and comes back in onGetBookListFinish. There
 * the shared isRefresh flag decides whether the response replaces the list or extends it. The
 * subject code comes from the fragment arguments, and the host can change it later, which reloads
 * from page 1. Tapping a catalog entry opens the preview screen for a result; a RESULT_OK carrying
 * the delete request code makes the next onResume reload the list.
 */
package com.cyrevel.wisdom.mine;

import android.app.Activity;
import android.content.Intent;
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
import com.cyrevel.wisdom.adapter.MistakeBookListAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.MistakeBookBean;
import com.cyrevel.wisdom.bean.MistakeCatalogBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.GetNewMistakeBookListEntry;

import java.util.ArrayList;
import java.util.List;

public class WrongCollectionAllCatalogListFragment extends BaseFragment implements View.OnClickListener, GetNewMistakeBookListEntry.GetNewMistakeBookListListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_empty_view)
    RecycleEmptyView emptyView;

    /**
     * Items from all loaded pages. The adapter is given this list, and the page number of its last
     * item decides which page to request next.
     */
    private List<MistakeBookBean> bookList = new ArrayList<>();
    private MistakeBookListAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * True when the next response should replace the list rather than extend it. onActivityResult
     * also sets it so that onResume reloads, and it is cleared once a refresh response arrives.
     */
    private boolean isRefresh = false;

    private GetNewMistakeBookListEntry getNewMistakeBookListEntry;

    private String disciplineCode = "English";

    /**
     * Passing the code through arguments lets onCreate read it again when the framework recreates
     * the fragment.
     */
    public static WrongCollectionAllCatalogListFragment newInstance(String disciplineCode) {
        WrongCollectionAllCatalogListFragment f = new WrongCollectionAllCatalogListFragment();
        Bundle b = new Bundle();
        b.putString("disciplineCode", disciplineCode);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            if (b.containsKey("disciplineCode")) {
                disciplineCode = b.getString("disciplineCode");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before initViews, which starts the first load.
        View view = inflater.inflate(R.layout.fragment_wrong_collection_all_catalog_list_layout, null, false);
        ButterKnife.bind(this, view);
        initViews();
        bindClick();
        return view;
    }

    /**
     * Reloads from page 1 for the new subject; the old items stay visible until a successful
     * response clears them.
     */
    public void setDisciplineCode(String disciplineCode) {
        this.disciplineCode = disciplineCode;
        isRefresh = true;
        getNewMistakeBookList();
    }

    private void initViews() {
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MistakeBookListAdapter(getActivity(), new MistakeBookListAdapter.MistakeBookListener() {
            @Override
            public void onCatalogClick(MistakeCatalogBean catalogData, MistakeBookBean bookData) {
                Bundle b = new Bundle();
                b.putParcelable("MistakeCatalogBean", catalogData);
                b.putParcelable("MistakeBookBean", bookData);
                // The result comes back to onActivityResult with this request code.
                openActivityForResult(WrongCollectionPreviewActivity.class, b, WrongCollectionActivity.Student_Delete_Wrong_Collection_Request);
            }
        });

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()));
        // Pulling down requests page 1 and replaces the list; pulling up (below) appends the next
        // page.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                isRefresh = true;
                getNewMistakeBookList();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                isRefresh = false;
                getNewMistakeBookList();
            }
        });
        getNewMistakeBookList();

    }

    public void getNewMistakeBookList() {
        // Created lazily, and created again after onDestroyView or onDestroy cancels it and drops
        // it.
        if (getNewMistakeBookListEntry == null) {
            getNewMistakeBookListEntry = new GetNewMistakeBookListEntry(getActivity(), this);
        }
        int startPageNo = 1;
        // Example: when not refreshing and the last item has page number 3, page 4 is requested
        // with 20 items per page. A refresh or an empty list always asks for page 1.
        if (isRefresh || bookList == null || bookList.size() == 0) {
            startPageNo = 1;
        } else {
            startPageNo = bookList.get(bookList.size() - 1).getPageNo() + 1;
        }
        int pageSize = 20;
        int userId = getUserModule().getUserId();
        emptyView.setVisibility(View.VISIBLE);
        // 2: loading state
        emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleLoding);
        getNewMistakeBookListEntry.getNewMistakeBookList("" + userId, disciplineCode, startPageNo, pageSize);
    }

    @Override
    public void onGetBookListFinish(String statusCode, String message, List<MistakeBookBean> bookBeanList) {
        // On refresh the old items are cleared only when a successful response arrives, so they
        // stay visible while loading.
        if (isRefresh) {
            // The finish call must match the gesture that started the request, which isRefresh
            // records.
            refreshLayout.finishRefresh();
            if (statusCode.equals("0")) {
                bookList.clear();
            }
            isRefresh = false;
        } else {
            refreshLayout.finishLoadMore();
        }

        emptyView.setVisibility(View.GONE);
        if (statusCode.equals("0")) {
            // An empty successful page leaves existing items in place and only shows the message;
            // the adapter is emptied only when there are no items at all.
            if (bookBeanList == null || bookBeanList.size() == 0) {
                if (bookList == null || bookList.size() == 0) {
                    adapter.setData(new ArrayList<MistakeBookBean>());
                }
                CommonUtils.showShortToast(getActivity(), message);
            } else {
                bookList.addAll(bookBeanList);
                adapter.setData(bookList);
            }
        } else {
            // A failed load leaves any items already shown and displays nothing else; only with an
            // empty list do the error state and message appear.
            if (bookList == null || bookList.size() == 0) {
                if (bookBeanList != null) {
                    bookBeanList.clear();
                }
                adapter.setData(new ArrayList<MistakeBookBean>());
                emptyView.setVisibility(View.VISIBLE);
                // 1: error state
                emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleEmpty);
                CommonUtils.showShortToast(getActivity(),message);
            }
        }

    }

    public void bindClick() {

    }

    @Override
    public void onClick(View v) {
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The pending request is cancelled when the view goes away; nulling the field makes the
        // next load build a new entry.
        if (getNewMistakeBookListEntry != null) {
            getNewMistakeBookListEntry.cancelEntry();
            getNewMistakeBookListEntry = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set by a deletion result. The list is cleared and the flag reset before loading, so this
        // request runs as a load-more of an empty list. That still asks for page 1 and ends with
        // finishLoadMore.
        if (isRefresh) {
            bookList.clear();
            isRefresh = false;
            getNewMistakeBookList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Usually already null here after onDestroyView; the check makes this a no-op in that
        // case.
        if (getNewMistakeBookListEntry != null) {
            getNewMistakeBookListEntry.cancelEntry();
            getNewMistakeBookListEntry = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful deletion result flags a reload; the load itself waits for onResume.
        if (resultCode == Activity.RESULT_OK && requestCode == WrongCollectionActivity.Student_Delete_Wrong_Collection_Request) {
            isRefresh = true;
        }
    }
}
