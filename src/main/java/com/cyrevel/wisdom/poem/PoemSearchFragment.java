/*
 * Runs a poem search screen that shows either a search-history and hot-word panel or a paged
 * result list, switched by viewState through changeViewByState. Typed searches, history-record
 * taps and hot-word taps all take the same path: store the keyword, save it to the local database,
 * reload the history list, switch to results, clear earlier results and request page 1.
 * Pull-to-refresh and load-more reuse searchProductList, which works out the page number from the
 * last loaded item. Results arrive in onProductPoetryListFinish, which appends them and drives the
 * empty view. Hot words are requested once when the view is built and supply both the hint and the
 * keyword used for an empty search.
 */
package com.cyrevel.wisdom.poem;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lidroid.xutils.DbUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.ui.SearchViewBar;
import com.cyrevel.ui.flowlayout.FlowLayout;
import com.cyrevel.ui.flowlayout.TagAdapter;
import com.cyrevel.ui.flowlayout.TagFlowLayout;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.adapter.PoemBriefListAdapter;
import com.cyrevel.wisdom.adapter.PoemSearchRecordListAdapter;
import com.cyrevel.wisdom.adapter.RecycleCommonAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.HotWordBean;
import com.cyrevel.wisdom.bean.PoemBriefBean;
import com.cyrevel.wisdom.bean.PoemSearchRecordBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.GetPoetryHotWordListEntry;
import com.cyrevel.wisdom.entry.GetProductPoetryListEntry;

import java.util.ArrayList;
import java.util.List;

public class PoemSearchFragment extends BaseFragment implements View.OnClickListener, GetProductPoetryListEntry.GetProductPoetryListListener, RecycleCommonAdapter.OnItemClickListener, GetPoetryHotWordListEntry.GetPoetryHotWordListListener {

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_empty_view)
    RecycleEmptyView emptyView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.search_view_bar)
    View searchView;
    @BindView(R.id.history_recycler_view)
    RecyclerView historyRecyclerView;
    @BindView(R.id.hotword_flow_layout)
    TagFlowLayout hotwordFlowLayout;

    @BindView(R.id.search_view_edit)
    EditText searchEdit;

    @BindView(R.id.search_history_view)
    ScrollView searchHistoryView;
    @BindView(R.id.delete_history_search)
    TextView deleteHistory;
    @BindView(R.id.hot_word_title)
    RelativeLayout hotWordTitle;

    /**
     * Local database from the application, holding the PoemSearchRecordBean history rows.
     */
    private DbUtils dbUtils;
    /**
     * Collects every loaded page in order; the pageNo of its last element picks the next page to
     * request, and item clicks index into it.
     */
    private List<PoemBriefBean> searchList = new ArrayList<>();
    private List<HotWordBean> hotWordList = new ArrayList<>();
    private PoemBriefListAdapter adapter;

    private GetProductPoetryListEntry getProductPoetryListEntry;

    private SearchViewBar searchViewBar;

    private PoemSearchRecordListAdapter searchRecordAdapter;
    private LayoutInflater inflater;

    private String disciplineCode = "";
    /**
     * The term sent with every page request, including refresh and load-more, so paging keeps the
     * most recent search.
     */
    private String keyword = "";
    //1:显示搜索结果页面;0:显示搜索历史和提示背诵词条;
    private int viewState = 0;
    private SpannableStringBuilder builder = null;
    private GetPoetryHotWordListEntry getPoetryHotWordListEntry;
    private TagAdapter<HotWordBean> hotWordAdapter;
    /**
     * Index into hotWordList that picks both the hint word and the empty-search fallback; it has
     * to stay below the list size.
     */
    private int randomNum = 0;
    /**
     * Set by the refresh and load-more listeners. It is read when the page number is chosen and
     * again when the response arrives, to pick which animation to finish and whether to drop old
     * results.
     */
    private boolean isRefresh = false;

    public static PoemSearchFragment newInstance() {
        PoemSearchFragment f = new PoemSearchFragment();
        Bundle b = new Bundle();
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_poem_search_layout, null, false);
        this.inflater = inflater;
        // Binding has to happen before initViews, because that method uses every bound field.
        ButterKnife.bind(this, view);
        initViews();
        bindClick();

        return view;
    }

    private void initViews() {
        dbUtils = WisDomApplication.getInstance().getDbUtils();

        searchViewBar = new SearchViewBar(getActivity(), searchView);
        searchViewBar.setTextHint("李白");
        searchViewBar.setSearchViewCallBack(new SearchViewBar.SearchViewCallBack() {
            @Override
            public void OnSearch(String searchKey) {
                // An empty search falls back to the built-in default keyword when no hot words are
                // loaded, which is also the initial hint. Otherwise it uses the hot word at
                // randomNum, the same word initHotWordList put in the hint. The chosen word is
                // written back into the bar so the box shows what was searched.
                if (TextUtils.isEmpty(searchKey)) {
                    if (hotWordList == null || hotWordList.size() == 0) {

                        searchKey = "李白";
                        searchViewBar.setText("李白");
                    } else {
                        searchKey = hotWordList.get(randomNum).getWord();
                        searchViewBar.setText(hotWordList.get(randomNum).getWord());
                    }
                }
                keyword = searchKey;
                // saveSearchRecord runs before setSearchRecordList so the reloaded history already
                // contains this word.
                saveSearchRecord(searchKey);
                setSearchRecordList();
                viewState = 1;
                changeViewByState();
                // Clearing searchList before searchProductList makes the request start at page 1
                // instead of continuing the previous search's paging.
                searchList.clear();
                adapter.clearData();
                searchProductList();
            }

            @Override
            public void OnEmptySearchText() {
                viewState = 0;
                changeViewByState();
            }

            @Override
            public void OnCancel() {
                // Cancel leaves the screen through the host activity's back handling.
                getActivity().onBackPressed();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        historyRecyclerView.setLayoutManager(linearLayoutManager);
        searchRecordAdapter = new PoemSearchRecordListAdapter(getActivity(), new PoemSearchRecordListAdapter.PoemSearchRecordListener() {
            @Override
            public void onRecordClick(PoemSearchRecordBean data) {
                String searchKey = data.getSearchWord();
                keyword = searchKey;
                saveSearchRecord(searchKey);
                setSearchRecordList();

                searchEdit.setText(searchKey);
                // Places the cursor after the filled-in word.
                searchEdit.setSelection(searchKey.length());
                viewState = 1;
                changeViewByState();
                searchList.clear();
                adapter.clearData();
                searchProductList();
            }

            @Override
            public void onRecordDelete(PoemSearchRecordBean data) {
                try {
                    // After the delete, the list is reloaded from the database; if the delete
                    // throws, the list is left unchanged.
                    dbUtils.delete(data);
                    setSearchRecordList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        historyRecyclerView.setItemAnimator(new DefaultItemAnimator());
        historyRecyclerView.setAdapter(searchRecordAdapter);

        hotWordAdapter = new TagAdapter<HotWordBean>() {
            @Override
            public View getView(FlowLayout parent, int position, HotWordBean data) {
                // attachToRoot is false so the TagFlowLayout adds the returned view itself.
                TextView tv = (TextView) inflater.inflate(R.layout.adapter_poem_hot_word_item, hotwordFlowLayout, false);
                tv.setText(data.getWord());
                return tv;
            }
        };

        hotwordFlowLayout.setAdapter(hotWordAdapter);
        hotwordFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                String searchKey = hotWordAdapter.getItem(position).getWord();
                keyword = searchKey;
                saveSearchRecord(searchKey);
                setSearchRecordList();

                searchEdit.setText(searchKey);
                searchEdit.setSelection(searchKey.length());
                viewState = 1;
                changeViewByState();
                searchList.clear();
                adapter.clearData();
                searchProductList();
                // Returning true marks the tag click as handled.
                return true;
            }
        });


        LinearLayoutManager resultLayoutManager = new LinearLayoutManager(getActivity());
        resultLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(resultLayoutManager);
        adapter = new PoemBriefListAdapter(getActivity());
        adapter.setOnItemClickListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh forces page 1, but the old results stay in searchList until a
                // successful response clears them.
                isRefresh = true;
                searchProductList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more requests the page after the last loaded item's pageNo.
                isRefresh = false;
                searchProductList();
            }
        });
        // History comes from the database right away. Hot words arrive asynchronously and only
        // show once onGetHotWordListFinish succeeds.
        setSearchRecordList();
        getPoetryHotWordList();
    }

    private void initHotWordList() {
        // With no hot words, the title, tag layout and hint stay as they were.
        if (hotWordList == null || hotWordList.size() == 0) {
            return;
        }
        hotWordTitle.setVisibility(View.VISIBLE);
        hotwordFlowLayout.setVisibility(View.VISIBLE);
        hotWordAdapter.setStringList(hotWordList);
        searchViewBar.setTextHint(hotWordList.get(randomNum).getWord());
    }

    /**
     * Always hides the keyboard. State 0 shows the history panel and state 1 shows results; any
     * other value changes only the keyboard.
     */
    public void changeViewByState() {
        searchViewBar.hideSoftInputFromWindow();
        if (viewState == 0) {
            refreshLayout.setVisibility(View.GONE);
            searchHistoryView.setVisibility(View.VISIBLE);
        } else if (viewState == 1) {
            refreshLayout.setVisibility(View.VISIBLE);
            searchHistoryView.setVisibility(View.GONE);
        }
    }

    private void saveSearchRecord(String searchKey) {
        try {
            // Scans all stored records for an exact, case-sensitive match, whatever user id they
            // hold. A match is deleted and the word saved again, so each word has at most one
            // record. Any exception is only printed and the search continues.
            List<PoemSearchRecordBean> searchRecordList = dbUtils.findAll(PoemSearchRecordBean.class);
            PoemSearchRecordBean poemSearchRecordBean = null;
            for (PoemSearchRecordBean temp : searchRecordList) {
                if (temp.getSearchWord().equals(searchKey)) {
                    poemSearchRecordBean = temp;
                    break;
                }
            }
            if (poemSearchRecordBean != null) {
                dbUtils.delete(poemSearchRecordBean);
            }

            // The user id is turned into a string and stored with the record.
            dbUtils.save(new PoemSearchRecordBean(searchKey, getUserModule().getUserId() + ""));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setSearchRecordList() {
        try {
            // Reloads the whole table on every call and hands it to the history adapter.
            List<PoemSearchRecordBean> searchRecordList = dbUtils.findAll(PoemSearchRecordBean.class);
            searchRecordAdapter.setData(searchRecordList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteSearchRecordList() {
        try {
            // Removes every stored record, across all user ids.
            dbUtils.deleteAll(PoemSearchRecordBean.class);
            setSearchRecordList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void searchProductList() {

        if (getProductPoetryListEntry == null) {
            getProductPoetryListEntry = new GetProductPoetryListEntry(getActivity(), this);
        }
        // The loading state appears for every request, including load-more.
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleLoding);

        int pageNo = 1;
        int pageSize = 20;
        // Example: with 20 items whose last pageNo is 2, a load-more requests page 3 with size 20.
        // A refresh or an empty list always requests page 1.
        if (isRefresh || searchList == null || searchList.size() == 0) {
            pageNo = 1;
        } else {
            pageNo = searchList.get(searchList.size() - 1).getPageNo() + 1;
        }
        // All filters are sent empty, so keyword is the only criterion this screen supplies.
        String poetryType = "";
        String grade = "";
        String semester = "";
        String dynasty = "";
        String author = "";
        String clCode = "";

        getProductPoetryListEntry.getProductPoetryList(poetryType, grade, semester, dynasty, author, clCode, keyword, pageNo, pageSize);
    }

    public void bindClick() {
        // Only the delete-history button is routed through this fragment's click handling.
        deleteHistory.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Hands the click to the BaseFragment helper; onViewClick below handles the delete-history
        // id.
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.delete_history_search:
                deleteSearchRecordList();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling and nulling both entries stops callbacks reaching the destroyed view, and a
        // recreated view builds fresh entries.
        if (getProductPoetryListEntry != null) {
            getProductPoetryListEntry.cancelEntry();
            getProductPoetryListEntry = null;
        }
        if (getPoetryHotWordListEntry != null) {
            getPoetryHotWordListEntry.cancelEntry();
            getPoetryHotWordListEntry = null;
        }
    }

    @Override
    public void onItemClick(View itemView, int pos) {
        // pos is used directly as an index into searchList, the list last passed to
        // adapter.setData.
        PoemBriefBean poemBriefBean = searchList.get(pos);

        Bundle b = new Bundle();
        b.putParcelable("PoemBriefBean", poemBriefBean);
        openActivity(RehearsePoemActivity.class, b);
    }

    @Override
    public void onProductPoetryListFinish(String code, String message, List<PoemBriefBean> poemList) {
        // A refresh clears old results only once a successful response arrives, so they stay
        // visible while it loads.
        if (isRefresh) {
            refreshLayout.finishRefresh();
            if (code.equals("0")) {
                searchList.clear();
                adapter.setData(searchList);
            }
        } else {
            refreshLayout.finishLoadMore();
        }
        // The loading view is hidden for every outcome; the branches below show it again in its
        // empty state where needed.
        emptyView.setVisibility(View.GONE);

        // Code "0": an empty page only shows the server message and keeps the current list. A
        // non-empty page is appended. For example, a successful refresh returning 20 items clears
        // the list first, then adds those 20.
        if (code.equals("0")) {
            if (poemList == null || poemList.size() == 0) {
                CommonUtils.showShortToast(getActivity(), message);
            } else {
                searchList.addAll(poemList);
                adapter.setData(searchList);
            }

        } else if (code.equals("-2")) {
            if ((searchList == null || searchList.size() == 0) && TextUtils.isEmpty(disciplineCode)) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleEmpty);
            }
            CommonUtils.showShortToast(getActivity(), message);

        } else {

            // For any other code, existing results are kept silently; the empty state and message
            // appear only when nothing is loaded yet.
            if (searchList == null || searchList.size() == 0) {
                searchList.clear();
                adapter.setData(searchList);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleEmpty);
                CommonUtils.showShortToast(getActivity(), message);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard using the activity's window token whenever the fragment pauses.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }

    public void getPoetryHotWordList() {
        if (getPoetryHotWordListEntry == null) {
            getPoetryHotWordListEntry = new GetPoetryHotWordListEntry(getActivity(), this);
        }
        // The progress dialog is dismissed in onGetHotWordListFinish, whichever way the request
        // ends.
        showProgressDialog("正在请求数据，请稍后...");
        getPoetryHotWordListEntry.getPoetryHotWordList();
    }


    @Override
    public void onGetHotWordListFinish(String code, String message, List<HotWordBean> hotWordList) {
        dismissProgressDialog();
        if (code.equals("0")) {
            // Replaces the field with the response list; if the list is empty or null,
            // initHotWordList returns without changing the view.
            this.hotWordList = hotWordList;
            initHotWordList();
        } else {
            CommonUtils.showShortToast(getActivity(), message);
        }
    }
}
