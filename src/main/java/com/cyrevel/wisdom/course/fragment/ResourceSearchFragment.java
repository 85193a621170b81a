/*
 * Lets the user search course resources: the search bar, history tags and hot-word tags each start
 * a keyword search. Each keyword is stored in the local search-record table and then sent through
 * SearchProductListEntry one page at a time. Results arrive in onSearchProductFinish, which
 * appends them to searchList, hands that list to the grid adapter and picks a loading, text, empty
 * or hidden state for emptyView. viewState switches between the history panel (0) and the result
 * grid (1). Pull-to-refresh and load-more both call searchProductList, and isRefresh decides
 * whether the next page is 1 or one past the last loaded row's page.
 */
package com.cyrevel.wisdom.course.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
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
import com.cyrevel.utils.ProductOperationUtils;
import com.cyrevel.wisdom.adapter.RecycleCommonAdapter;
import com.cyrevel.wisdom.adapter.ResourceGridRecyclerAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.HotWordBean;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.bean.SearchRecordBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.SaveSearchKeywordEntry;
import com.cyrevel.wisdom.entry.SearchProductListEntry;

import java.util.ArrayList;
import java.util.List;

public class ResourceSearchFragment extends BaseFragment implements View.OnClickListener,
        SearchProductListEntry.SearchProductListListener, RecycleCommonAdapter.OnItemClickListener, SaveSearchKeywordEntry.SaveSearchKeywordListener {
    @BindView(R.id.recycler_empty_view)
    RecycleEmptyView emptyView;

    @BindView(R.id.history_flow_layout)
    TagFlowLayout historyFlowLayout;
    @BindView(R.id.hotword_flow_layout)
    TagFlowLayout hotwordFlowLayout;
    @BindView(R.id.search_view_edit)
    EditText searchEdit;
    @BindView(R.id.search_view_bar)
    View searchView;
    @BindView(R.id.search_history_view)
    ScrollView searchHistoryView;
    @BindView(R.id.delete_history_search)
    TextView deleteHistory;
    @BindView(R.id.hot_word_title)
    RelativeLayout hotWordTitle;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * Local database handle taken from the application in initViews; it holds the SearchRecordBean
     * rows shown as history tags.
     */
    private DbUtils dbUtils;

    private ResourceGridRecyclerAdapter adapter;

    private TeacherCourseDisciplineChooseFragment.TeacherCourseControlListener listener;

    private TagAdapter<SearchRecordBean> searchRecordAdapter;
    private TagAdapter<HotWordBean> hotWordAdapter;

    private SearchViewBar searchViewBar;
    /**
     * Results in load order; the adapter is given this same list, and onItemClick indexes it by
     * the clicked position, so it must stay in step with what the grid shows.
     */
    private List<ResourceBean> searchList = new ArrayList<>();
    private List<HotWordBean> hotWordList = new ArrayList<>();
    private SearchProductListEntry searchProductListEntry;
    /**
     * Only assigned here, so it stays empty in this class and is sent as an empty discipline
     * filter. The "-2" branch therefore only tests whether any rows are loaded.
     */
    private String disciplineCode = "";
    private String keyword = "";
    /**
     * 0 shows the history panel and 1 shows the result grid; changeViewByState reads it.
     */
    private int viewState = 0;
    /**
     * The styled "nothing found" message, built on the first "-2" result and reused after that.
     */
    private SpannableStringBuilder builder = null;

    private SaveSearchKeywordEntry saveSearchKeywordEntry;
    /**
     * Index into hotWordList chosen by the caller. It must be a valid index whenever that list is
     * non-empty, because both the bar hint and the empty-search fallback call get(randomNum).
     */
    private int randomNum = -1;

    /**
     * True for a pull-to-refresh, false for load-more. It picks page 1 and tells the completion
     * callback whether to clear the list and end the refresh, or end the load-more.
     */
    private boolean isRefresh = false;

    /**
     * Kept so the tag adapters can inflate their item views after onCreateView returns.
     */
    private LayoutInflater inflater;

    /**
     * The cast requires the caller's list to be an ArrayList of Parcelable beans; any other List
     * type throws ClassCastException here.
     */
    public static ResourceSearchFragment newInstance(List<HotWordBean> hotWordList, int randomNum) {
        ResourceSearchFragment fragment = new ResourceSearchFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("HotWordList", (ArrayList<? extends Parcelable>) hotWordList);
        args.putInt("RandomNumber", randomNum);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key keeps the field default: an empty hot-word list or an index of -1.
        Bundle args = getArguments();
        if (args != null && args.containsKey("HotWordList")) {
            hotWordList = args.getParcelableArrayList("HotWordList");
        }
        if (args != null && args.containsKey("RandomNumber")) {
            randomNum = args.getInt("RandomNumber");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater is stored before initViews runs, because the tag adapters created there use
        // it.
        View view = inflater.inflate(R.layout.fragment_teacher_resource_search_layout, null, false);
        this.inflater = inflater;
        // Binding must come before initViews, which reads every bound view.
        ButterKnife.bind(this, view);
        initViews();
        bindClick();
        return view;
    }

    public void setListener(TeacherCourseDisciplineChooseFragment.TeacherCourseControlListener listener) {
        this.listener = listener;
    }

    private void initViews() {
        dbUtils = WisDomApplication.getInstance().getDbUtils();

        searchViewBar = new SearchViewBar(getActivity(), searchView);
        searchViewBar.setTextHint("国学乐歌");
        searchViewBar.setSearchViewCallBack(new SearchViewBar.SearchViewCallBack() {
            @Override
            public void OnSearch(String searchKey) {
                // An empty submit falls back to the hot word at randomNum, or to the fixed hint
                // when there are no hot words. The chosen word is written back into the bar so it
                // shows what was searched.
                if(TextUtils.isEmpty(searchKey)){
                    if (hotWordList == null || hotWordList.size() == 0) {
                        searchKey = "国学乐歌";
                        searchViewBar.setText("国学乐歌");
                    } else {
                        searchKey = hotWordList.get(randomNum).getWord();
                        searchViewBar.setText(hotWordList.get(randomNum).getWord());
                    }
                }

                // Order of a new search: remember the keyword, persist it, reload the history
                // tags, show the grid, drop old results from both the list and the adapter, then
                // request. The cleared list makes searchProductList ask for page 1.
                keyword = searchKey;
                saveSearchRecord(searchKey);
                setSearchRecordList();
                viewState = 1;
                changeViewByState();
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
                getActivity().onBackPressed();
            }
        });


        emptyView.setListener(new RecycleEmptyView.EmptyViewListener(){
            @Override
            public void onButtonClick() {

            }

            @Override
            public void onDescriptionClick() {
                // Tapping the description of the text-state empty view submits the current keyword
                // to the server through saveSearchKeyword.
                saveSearchKeyword();
            }
        });
        searchRecordAdapter = new TagAdapter<SearchRecordBean>() {

            @Override
            public View getView(FlowLayout parent, int position, SearchRecordBean data) {
                TextView tv = (TextView) ResourceSearchFragment.this.inflater.inflate(R.layout.adapter_product_search_layout_tv_item, historyFlowLayout, false);
                tv.setText(data.getSearchWord());
                return tv;
            }
        };
        historyFlowLayout.setAdapter(searchRecordAdapter);
        // Runs the same search sequence as the bar and also puts the word in the edit field with
        // the cursor at its end. Returning true marks the tap as handled.
        historyFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                String searchKey = searchRecordAdapter.getItem(position).getSearchWord();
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
                return true;
            }
        });

        hotWordAdapter = new TagAdapter<HotWordBean>() {
            @Override
            public View getView(FlowLayout parent, int position, HotWordBean data) {
                TextView tv = (TextView) ResourceSearchFragment.this.inflater.inflate(R.layout.adapter_product_search_layout_tv_item, hotwordFlowLayout, false);
                tv.setText(data.getWord());
                return tv;
            }
        };
        hotwordFlowLayout.setAdapter(hotWordAdapter);
        hotwordFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Same flow as a history tag, using the hot word's text as the keyword.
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
                return true;
            }
        });


        // Results are laid out three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new ResourceGridRecyclerAdapter(getActivity(), true);
        adapter.setOnItemClickListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Refresh asks again for page 1; the completion callback clears the old rows
                // before adding the new ones.
                isRefresh = true;
                searchProductList();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more keeps the existing rows and asks for the page after the last loaded
                // one.
                isRefresh = false;
                searchProductList();
            }
        });

        // Fills the history tags from the database, then shows hot words if any were passed in.
        setSearchRecordList();
        initHotWordList();
    }

    private void initHotWordList() {
        // The hot-word title and tags are made visible only when the list is non-empty; otherwise
        // they keep their layout visibility. The hint then switches to the word at randomNum.
        if (hotWordList != null && hotWordList.size() != 0) {
            hotWordTitle.setVisibility(View.VISIBLE);
            hotwordFlowLayout.setVisibility(View.VISIBLE);
            hotWordAdapter.setStringList(hotWordList);
            searchViewBar.setTextHint(hotWordList.get(randomNum).getWord());
        }

    }


    public void changeViewByState() {
        // The keyboard is hidden on every call; a viewState other than 0 or 1 changes nothing
        // else.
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
            // Looks through every stored record for an exact match. A match is deleted and a new
            // row saved with the user id as a string, so a repeated word replaces its row instead
            // of adding a second one. Any database error is printed and swallowed, leaving the
            // history as it was without telling the user.
            List<SearchRecordBean> searchRecordList = dbUtils.findAll(SearchRecordBean.class);
            SearchRecordBean searchRecordBean = null;
            for (SearchRecordBean temp : searchRecordList) {
                if (temp.getSearchWord().equals(searchKey)) {
                    searchRecordBean = temp;
                    break;
                }
            }
            if (searchRecordBean != null) {
                dbUtils.delete(searchRecordBean);
            }
            dbUtils.save(new SearchRecordBean(searchKey, "" + getUserModule().getUserId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setSearchRecordList() {
        try {
            // Loads every stored record, with no filter on the saved user id, and gives them to
            // the history tags.
            List<SearchRecordBean> searchRecordList = dbUtils.findAll(SearchRecordBean.class);
            searchRecordAdapter.setStringList(searchRecordList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteSearchRecordList() {
        try {
            // Clears the whole table, then reloads the history tags so they show nothing.
            dbUtils.deleteAll(SearchRecordBean.class);
            setSearchRecordList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void searchProductList() {
        // The entry is created on first use and reused until onDestroyView drops it.
        if (searchProductListEntry == null) {
            searchProductListEntry = new SearchProductListEntry(getActivity(), this);
        }
        // The loading state covers the grid until onSearchProductFinish hides or changes it.
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleLoding);
        // Fixed filters for every request: product type "product", school id from the user, and
        // empty grade, textbook, source type and fine flag.
        String productType = "product";
        String grade = "";
        String textBook = "";
        String schoolId = getUserModule().getSchoolId() + "";
        String sourceType = "";
        String isFine = "";
        int pageNo = 1;
        int pageSize = 20;
        // Example: after one load-more, the last row has pageNo 2, so the next request is page 3
        // with pageSize 20. A refresh or an empty list always asks for page 1.
        if (isRefresh || searchList == null || searchList.size() == 0) {
            pageNo = 1;
        } else {
            pageNo = searchList.get(searchList.size() - 1).getPageNo() + 1;
        }
        searchProductListEntry.searchProductList(productType, grade, disciplineCode, textBook, keyword, schoolId, sourceType, isFine, pageNo, pageSize);
    }

    public void bindClick() {
        deleteHistory.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks go through onClickViewAnimal; the BaseFragment then dispatches them to
        // onViewClick.
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        // Only the delete-history view is wired to this listener, through bindClick.
        switch (view.getId()) {
            case R.id.delete_history_search:
                deleteSearchRecordList();
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any request still in flight and drops the entry so the next search builds a new
        // one.
        if (searchProductListEntry != null) {
            searchProductListEntry.cancelEntry();
            searchProductListEntry = null;
        }
    }

    @Override
    public void onItemClick(View itemView, int pos) {
        ResourceBean resourceBean = searchList.get(pos);
        // Savant, sound and microclass items open directly. Any other item marked VIP (getIsVip 1)
        // opens only for VIP users. A non-VIP student gets the upgrade dialog, other non-VIP user
        // types get a toast, and non-VIP items always open.
        if (resourceBean.getProductType().equals("savant") || resourceBean.getProductType().equals("sound") || resourceBean.getProductType().equals("microclass")) {
            ProductOperationUtils.openProductResource(getActivity(), resourceBean, false, false);
        } else {
            if (resourceBean.getIsVip() == 1) {
                if (getUserModule().getIsVip() != 1) {
                    if (getUserModule().getUserType().equals("student")) {
                        showVipDialog("该资源为VIP会员专属,请先开通VIP会员,是否要开通VIP会员？");
                    } else {
                        CommonUtils.showShortToast(getActivity(), "该资源为VIP会员专属,认证教师身份,获取VIP资格");
                    }
                } else {
                    ProductOperationUtils.openProductResource(getActivity(), resourceBean, false, false);
                }
            } else {
                ProductOperationUtils.openProductResource(getActivity(), resourceBean, false, false);
            }
        }
    }

    @Override
    public void onSearchProductFinish(String code, String message, List<ResourceBean> resourceBeanList) {
        // The refresh path empties the list before appending the new page; the load-more path
        // keeps it.
        if (isRefresh) {
            refreshLayout.finishRefresh();
            searchList.clear();
            adapter.setData(searchList);
        } else {
            refreshLayout.finishLoadMore();
        }
        emptyView.setVisibility(View.GONE);
        if (code.equals("0")) {
            // An empty page on success keeps the rows already shown (none after a refresh) and
            // only shows the server message.
            if (resourceBeanList == null || resourceBeanList.size() == 0) {
                CommonUtils.showShortToast(getActivity(), message);
            } else {
                searchList.addAll(resourceBeanList);
                adapter.setData(searchList);
            }
        } else if (code.equals("-2")) {
            // A "-2" result with nothing loaded shows the text-state empty view, with characters
            // 12 to 15 of the message coloured blue and underlined. The server message is toasted
            // whether or not rows are already shown.
            if ((searchList == null || searchList.size() == 0) && TextUtils.isEmpty(disciplineCode)) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleText);
                if (builder == null) {
                    builder = new SpannableStringBuilder();
                    builder.append("没有找到您所搜索的内容，点击发送搜索内容，我们将快马加鞭为您上线相应资源!");
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.rgb(0, 0, 255));
                    builder.setSpan(span, 12, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new UnderlineSpan(), 12, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                emptyView.setRecycleText(builder);
            }
            CommonUtils.showShortToast(getActivity(), message);
        } else {
            // For any other code, the empty state and toast appear only when no rows are loaded;
            // rows already shown stay and nothing is reported.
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
        // Hides the keyboard using the activity window's decor view token, so it closes whichever
        // field has focus.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }

    public void saveSearchKeyword() {
        // The entry is created on first use. An empty keyword skips the request, so no progress
        // dialog is left open.
        if (saveSearchKeywordEntry == null)
            saveSearchKeywordEntry = new SaveSearchKeywordEntry(getActivity(), this);
        if (!TextUtils.isEmpty(keyword)) {
            showProgressDialog("正在提交，请稍后...");
            saveSearchKeywordEntry.saveSearchKeyword(keyword);
        }
    }

    @Override
    public void onSaveKeywordFinish(String code, String message) {
        // The progress dialog opened by saveSearchKeyword is closed before the result toast: a
        // fixed success text for "0", otherwise the server message.
        dismissProgressDialog();
        if (code.equals("0")) {
            CommonUtils.showShortToast(getActivity(), "发送成功");
        } else {
            CommonUtils.showShortToast(getActivity(), message);
        }
    }
}
