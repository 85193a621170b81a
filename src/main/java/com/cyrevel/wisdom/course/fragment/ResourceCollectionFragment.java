/*
 * Shows the current user's collected resources in a three-column grid with pull-to-refresh and
 * load-more paging. A tapped resource opens according to its type and VIP flag. Swipes and
 * onResume set the shared isRefresh flag and then call getProductLoverList, which works out the
 * page to request. onGetListFinish reads the same flag to decide whether to clear collectList or
 * append to it. collectList is the list passed to the adapter on every non-empty load. The request
 * entry is created on the first load and cancelled in onDestroy.
 */
package com.cyrevel.wisdom.course.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.header.TaurusHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.ProductOperationUtils;
import com.cyrevel.wisdom.adapter.RecycleCommonAdapter;
import com.cyrevel.wisdom.adapter.ResourceGridRecyclerAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.GetProductLoverListEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click listener, list-result listener and grid item listener. The view fields
 * below are filled by ButterKnife.bind in onCreateView and stay null until then.
 */
public class ResourceCollectionFragment extends BaseFragment implements View.OnClickListener, GetProductLoverListEntry.ProductLoverListListener, RecycleCommonAdapter.OnItemClickListener {
    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.resource_list_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_empty_view)
    RecycleEmptyView emptyView;
    private ResourceGridRecyclerAdapter adapter;

    private GetProductLoverListEntry getProductLoverListEntry;
    private TeacherCourseDisciplineChooseFragment.TeacherCourseControlListener listener;
    /**
     * True when the pending request is a full reload, which requests page 1 and clears the list
     * when the result arrives. False for a load-more, which appends. It is set before each request
     * and read in onGetListFinish.
     */
    private boolean isRefresh = false;
    /**
     * Holds every item loaded so far, in page order. The page number stored on its last item
     * decides which page to request next.
     */
    private List<ResourceBean> collectList = new ArrayList<>();
    private GridLayoutManager gridLayoutManager;

    public ResourceCollectionFragment() {
    }

    /**
     * The argument bundle stays empty because the fragment needs no arguments.
     */
    public static ResourceCollectionFragment newInstance() {
        ResourceCollectionFragment fragment = new ResourceCollectionFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent the inflated root is not attached here, and its layout_ attributes
        // are not resolved against container.
        View view = inflater.inflate(R.layout.fragment_teacher_resource_collection_layout, null, false);
        // Binding has to come before initViews and bindClick, because both use the bound view
        // fields.
        ButterKnife.bind(this, view);
        initViews();
        bindClick();
        return view;
    }

    public void setListener(TeacherCourseDisciplineChooseFragment.TeacherCourseControlListener listener) {
        this.listener = listener;
    }

    private void initViews() {
        // Three columns per row.
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new ResourceGridRecyclerAdapter(getActivity(), true);
        adapter.setOnItemClickListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        refreshLayout.setRefreshHeader(new TaurusHeader(getActivity()));
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()));
        // Pulling down reloads from page 1, and pulling up asks for the page after the last loaded
        // one. Each listener sets isRefresh before the request so that onGetListFinish applies the
        // result the right way.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isRefresh = true;
                getProductLoverList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isRefresh = false;
                getProductLoverList();
            }
        });
    }

    /**
     * Sends the request for the current user's collection, 20 items per page. The result arrives
     * in onGetListFinish.
     */
    public void getProductLoverList() {
        if (getProductLoverListEntry == null) {
            getProductLoverListEntry = new GetProductLoverListEntry(getActivity(), this);
        }
        // On a refresh, or when nothing is loaded yet, page 1 is used. Otherwise the next page
        // follows the pageNo stored on the last loaded item. For example, with 40 items whose last
        // one has pageNo 2, page 3 is requested.
        int currentPage = 1;
        if (!isRefresh && collectList != null && collectList.size() != 0) {
            currentPage = collectList.get(collectList.size() - 1).getPageNo() + 1;
        }
        final int PAGE_SIZE = 20;
        // The user id is turned into a string by appending an empty string.
        getProductLoverListEntry.getProductLoverList(getUserModule().getUserId() + "", currentPage, PAGE_SIZE);
    }

    public void bindClick() {
        backArrow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Passes the click to the base class's onClickViewAnimal and does not act on it here.
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.back_arrow:
                // The back arrow acts like the system back button for the host activity.
                getActivity().onBackPressed();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onGetListFinish(String code, String msgInfo, List<ResourceBean> resourceBeanList) {
        if (isRefresh) {
            refreshLayout.finishRefresh();
            collectList.clear();
        } else {
            refreshLayout.finishLoadMore();
        }
        // Hidden by default. Only an error with nothing loaded shows it again.
        emptyView.setVisibility(View.GONE);
        if (code.equals("0")) {
            if (resourceBeanList != null && resourceBeanList.size() != 0) {
                // The new page is appended, and the whole accumulated list is handed to the
                // adapter.
                collectList.addAll(resourceBeanList);
                adapter.setData(collectList);
            } else {
                // An empty page keeps the items already loaded, and only an empty list is swapped
                // for a fresh empty one. The server message is shown in both cases.
                if (collectList == null || collectList.size() == 0) {
                    adapter.setData(new ArrayList<ResourceBean>());
                }
                CommonUtils.showShortToast(getActivity(), msgInfo);
            }
        } else {
            // On an error, items already on screen stay and no message appears. Only an empty list
            // shows the empty view and the message.
            if (collectList == null || collectList.size() == 0) {
                collectList.clear();
                adapter.setData(new ArrayList<ResourceBean>());
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleEmpty);
                CommonUtils.showShortToast(getActivity(), msgInfo);
            }
        }
    }

    @Override
    public void onItemClick(View itemView, int pos) {
        // pos is used as an index into collectList, the list given to the adapter on each
        // non-empty load.
        ResourceBean resourceBean = collectList.get(pos);
        // The types savant, sound and microclass open without any VIP check. Every other type goes
        // through the isVip test below.
        if (resourceBean.getProductType().equals("savant") || resourceBean.getProductType().equals("sound") || resourceBean.getProductType().equals("microclass")) {
            ProductOperationUtils.openProductResource(getActivity(), resourceBean, false, false);
        } else {
            // Only a resource flagged 1 is restricted, and only a user whose own flag is 1 gets
            // through. Any other value on either side counts as not VIP.
            if (resourceBean.getIsVip() == 1) {
                if (getUserModule().getIsVip() != 1) { //学生弹出开通vip的窗口,老师提示认证教师身份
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
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes, the list is emptied and page 1 is loaded again, so the
        // grid reflects the collection as it stands now.
        collectList.clear();
        isRefresh = true;
        getProductLoverList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending request through the entry and drops the entry, so a later
        // getProductLoverList would build a new one.
        if (getProductLoverListEntry != null) {
            getProductLoverListEntry.cancelEntry();
            getProductLoverListEntry = null;
        }
    }
}
