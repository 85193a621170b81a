/*
 * Shows a paged list of resource packages of product type "tool", with a teacher or student layout
 * picked by the user's type. Each request goes through a GetResourcePackageListEntry, which
 * reports back through onGetListFinish; the rows it returns are appended to packageList, and that
 * list is handed to the adapter. Three things start a request: onResume and pull-to-refresh clear
 * the list and load page 1, and scrolling down to the last row loads the next page until the
 * server answers "-2". The flags isLoadingMore, isRefreshing and last are shared between the
 * scroll, touch and reply handlers. Tapping a package opens its introduction screen.
 */
package com.cyrevel.wisdom.course.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.adapter.DisciplineResourceListRecyclerAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.ResourcePackageBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.course.activity.ResourcePackageIntroduceActivity;
import com.cyrevel.wisdom.entry.GetResourcePackageListEntry;

import java.util.ArrayList;
import java.util.List;

public class LittleToolsFragment extends BaseFragment implements View.OnClickListener, GetResourcePackageListEntry.ResourcePackageListListener, DisciplineResourceListRecyclerAdapter.DisciplineResourceAdapterListener {

    @BindView(R.id.back_arrow)
    ImageView backArrow;


    @BindView(R.id.resource_list_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.recycler_empty_view)
    RecycleEmptyView emptyView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;


    private DisciplineResourceListRecyclerAdapter adapter;
    private Unbinder unbinder;

    private GetResourcePackageListEntry getPackageListEntry;
    /**
     * True from a scroll-triggered request until its reply arrives, so further scroll events
     * cannot send the same page twice.
     */
    private boolean isLoadingMore = false;
    /**
     * True while a reload from page 1 is pending; the touch listener reads it to block touches on
     * the list.
     */
    private boolean isRefreshing = false;
    /**
     * Set when a reply has code "-2" and cleared by each reload; while set, reaching the bottom
     * sends no request.
     */
    private boolean last = false;
    /**
     * Holds all pages loaded so far, in order; the page number of its last element decides which
     * page comes next.
     */
    private List<ResourcePackageBean> packageList = new ArrayList<>();

    public static LittleToolsFragment newInstance() {
        LittleToolsFragment f = new LittleToolsFragment();
        Bundle b = new Bundle();
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;

        // Only the exact value "teacher" selects the teacher layout and any other type gets the
        // student one, so both layouts must contain the four ids the binding looks up.
        if (getUserModule().getUserType().equals("teacher")) {
            view = inflater.inflate(R.layout.fragment_teacher_little_tools_layout, null, false);
        } else {
            view = inflater.inflate(R.layout.fragment_student_little_tools_layout, null, false);

        }

        // The unbinder is kept so onDestroyView can clear the bound view fields.
        unbinder = ButterKnife.bind(this, view);
        initViews();
        bindClick();
        return view;
    }

    private void initViews() {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new DisciplineResourceListRecyclerAdapter(getActivity(), this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#1680E2"));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing packageList makes getResourceList request page 1 again.
                last = false;
                packageList.clear();
                isRefreshing = true;
                getResourceList();
            }
        });
        // Returning true consumes the touch, so the list cannot be scrolled while a reload is in
        // flight.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //刷新时屏蔽滑动
                return isRefreshing;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                //是否滑动到最后一个可以看到的项
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();

                // The condition fires only on a downward scroll with the last row visible: with 20
                // items, position 19 gives 19 + 1 == 20.
                if (lastVisibleItemPosition + 1 == adapter.getItemCount() && dy > 0) {
                    //加载更多
                    Log.d("test", "loading executed");

                    if (isLoadingMore) {
                        Log.d("test", "ignore manually update!");
                    } else {
                        Log.d("test", "下拉刷新");
                        if (!last) {
                            isLoadingMore = true;
                            getResourceList();
                        }
                    }
                }
            }
        });
    }

    public void getResourceList() {
        // The entry is created lazily; it is dropped in onDestroyView and onDestroy, so the next
        // request makes a new one.
        if (getPackageListEntry == null) {
            getPackageListEntry = new GetResourcePackageListEntry(getActivity(), this);
        }
        String keyword = "";
        String disciplineCode = "";
        String sourceType = "";
        String gradeCode = "";
        String textBookCode = "";

        // The loading state stays up until onGetListFinish hides it.
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleLoding);
        int pageIndex = 1;
        int pageSize = 20;

        // Example: an empty list requests page 1; if the last loaded bean reports page 2, page 3
        // is requested next.
        if (packageList != null && packageList.size() != 0) {
            pageIndex = (packageList.get(packageList.size() - 1).getPageNo()) + 1;
        }
        String productType = "tool";

        // Only the product type filters the query; the other filters go as empty strings, and the
        // page numbers go as strings.
        getPackageListEntry.getPackageList(gradeCode, disciplineCode, textBookCode, keyword, sourceType, productType, pageIndex + "", pageSize + "");
    }

    public void bindClick() {
        backArrow.setOnClickListener(this);
    }

    /**
     * Back-arrow clicks go to the base class's onClickViewAnimal; onViewClick handles the
     * back-arrow id.
     */
    @Override
    public void onClick(View v) {
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.back_arrow:
                getActivity().onBackPressed();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A pending reply would touch unbound views; onResume requests the list again.
        if (getPackageListEntry != null) {
            getPackageListEntry.cancelEntry();
            getPackageListEntry = null;
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Whatever the code, the flags and the refresh spinner are reset first, so a failed request
     * does not leave scrolling or load-more blocked.
     */
    @Override
    public void onGetListFinish(String code, String message, List<ResourcePackageBean> resourcePackageBeanList, String sourceType) {
        isLoadingMore = false;
        isRefreshing = false;
        swipeRefreshLayout.setRefreshing(false);
        emptyView.setVisibility(View.GONE);
        if (code.equals("0")) {
            // A "0" reply with no rows adds nothing and only shows the server message.
            if (resourcePackageBeanList != null && resourcePackageBeanList.size() != 0) {
                packageList.addAll(resourcePackageBeanList);
                adapter.setData(packageList);
            } else {
                CommonUtils.showShortToast(getActivity(), message);
            }
        } else if (code.equals("-2")) {
            last = true;
            CommonUtils.showShortToast(getActivity(), message);
        } else {
            // On other codes the empty state is shown only when nothing has loaded yet; rows
            // already on screen are kept.
            if (packageList == null || packageList.size() == 0) {
                packageList.clear();
                adapter.setData(packageList);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleEmpty);
            }
            CommonUtils.showShortToast(getActivity(), message);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from page 1, for example when coming back from a package's
        // introduction screen.
        last = false;
        packageList.clear();
        isRefreshing = true;
        getResourceList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Does nothing if onDestroyView has already cancelled and dropped the entry.
        if (getPackageListEntry != null) {
            getPackageListEntry.cancelEntry();
            getPackageListEntry = null;
        }
    }

    @Override
    public void onClickPackage(ResourcePackageBean resourcePackageBean) {
        Bundle b = new Bundle();
        // The chosen bean goes to the next activity as a Parcelable under the key
        // "ResourcePackageBean".
        b.putParcelable("ResourcePackageBean", resourcePackageBean);
        openActivity(ResourcePackageIntroduceActivity.class, b);
    }
}
