/*
 * Lists the packages for one subject code and grade, fetching them a page at a time from
 * GetResourcePackageListEntry and opening an introduction screen when one is tapped. reload
 * empties the list and asks for page 1, getPackageList derives the next page from the last loaded
 * bean, and onGetListFinish appends the results or marks the end. The isLoading and last flags
 * gate the scroll listener, so scrolling starts no request while one is pending or after the last
 * page.
 */
package com.cyrevel.wisdom.course.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.adapter.DisciplineResourceListRecyclerAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.ResourcePackageBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.course.activity.ResourcePackageIntroduceActivity;
import com.cyrevel.wisdom.course.activity.ResourcePackageKwIntroActivity;
import com.cyrevel.wisdom.entry.GetResourcePackageListEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The resource packages of one subject and grade, 20 per page, loaded as the list is scrolled to
 * its end. A textbook ("kb") package opens in ResourcePackageIntroduceActivity, any other in
 * ResourcePackageKwIntroActivity, the same way ProductOperationUtils opens packages.
 */
public class StudentDisciplineResourceListFragment extends BaseFragment implements View.OnClickListener,
        GetResourcePackageListEntry.ResourcePackageListListener, DisciplineResourceListRecyclerAdapter.DisciplineResourceAdapterListener {

    private static final int PAGE_SIZE = 20;

    /** The host course screen; this list opens no other course screen through it. */
    private TeacherCourseDisciplineChooseFragment.TeacherCourseControlListener listener;
    private String disciplineCode = "";
    private String grade = "";

    private RecyclerView recyclerView;
    private RecycleEmptyView emptyView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private DisciplineResourceListRecyclerAdapter adapter;
    private GetResourcePackageListEntry getPackageListEntry;
    /**
     * Holds the loaded packages in page order. Its last element's getPageNo decides the next page
     * to request, so each bean must carry the page it came on.
     */
    private List<ResourcePackageBean> packageList = new ArrayList<>();
    /**
     * This flag is true from sending a request until its reply arrives, and it blocks
     * scroll-triggered loads in the meantime.
     */
    private boolean isLoading = false;
    /** Set once the server answers "-2": there are no more pages. */
    private boolean last = false;

    public static StudentDisciplineResourceListFragment newInstance(String disciplineCode, String grade) {
        StudentDisciplineResourceListFragment fragment = new StudentDisciplineResourceListFragment();
        fragment.setArguments(arguments(disciplineCode, grade));
        return fragment;
    }

    /**
     * Shared with TeacherDisciplineResourceListFragment.newInstance, so both classes write the
     * keys that onCreate reads.
     */
    static Bundle arguments(String disciplineCode, String grade) {
        Bundle args = new Bundle();
        args.putString("DisciplineCode", disciplineCode);
        args.putString("Grade", grade);
        return args;
    }

    public void setListener(TeacherCourseDisciplineChooseFragment.TeacherCourseControlListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Missing keys fall back to empty strings, so the switch in getDisciplineName and the
            // request never see null.
            disciplineCode = args.getString("DisciplineCode", "");
            grade = args.getString("Grade", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discipline_resource_list_layout, null, false);
        ((TextView) view.findViewById(R.id.title_name)).setText(getDisciplineName(disciplineCode));
        view.findViewById(R.id.back_arrow).setOnClickListener(this);
        recyclerView = view.findViewById(R.id.resource_list_recycler_view);
        emptyView = view.findViewById(R.id.recycler_empty_view);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new DisciplineResourceListRecyclerAdapter(getActivity(), this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Loads more only on a downward scroll that brings the last adapter item into
                // view. For example, when the adapter holds 20 items and position 19 is the last
                // visible one, 19 + 1 equals 20.
                if (dy > 0 && !last && !isLoading
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    getPackageList();
                }
            }
        });
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#1680E2"));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        reload();
        return view;
    }

    private static String getDisciplineName(String disciplineCode) {
        switch (disciplineCode) {
            case "Chinese":
                return "语文";
            case "Math":
                return "数学";
            case "English":
                return "英语";
            default:
                return "其他";
        }
    }

    private void reload() {
        // last is reset so that scrolling can page again. The adapter gets the emptied list before
        // the request, so old rows disappear at once.
        last = false;
        packageList.clear();
        adapter.setData(packageList);
        getPackageList();
    }

    /**
     * Asks for the page after the last loaded package's page, or page 1 when nothing is loaded.
     */
    private void getPackageList() {
        if (getPackageListEntry == null) {
            getPackageListEntry = new GetResourcePackageListEntry(getActivity(), this);
        }
        // For example, if the last loaded bean came on page 2, page 3 is requested; an empty list
        // requests page 1.
        int pageNo = packageList.isEmpty() ? 1 : packageList.get(packageList.size() - 1).getPageNo() + 1;
        isLoading = true;
        // The loading state covers only the first page; later pages load beneath the rows already
        // shown.
        if (packageList.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleLoding);
        }
        // The empty strings and "package" are fixed values for the entry's other parameters. The
        // page number and PAGE_SIZE are sent as text, for example "3" and "20".
        getPackageListEntry.getPackageList(grade, disciplineCode, "", "", "", "package", pageNo + "", PAGE_SIZE + "");
    }

    @Override
    public void onGetListFinish(String code, String message, List<ResourcePackageBean> resourcePackageBeanList, String sourceType) {
        // Every reply, successful or not, clears the loading flag and the refresh spinner, so a
        // new request can start.
        isLoading = false;
        swipeRefreshLayout.setRefreshing(false);
        emptyView.setVisibility(View.GONE);
        if (code.equals("0") && resourcePackageBeanList != null && !resourcePackageBeanList.isEmpty()) {
            packageList.addAll(resourcePackageBeanList);
            adapter.setData(packageList);
            return;
        }
        // A "0" with no beans, or a "-2", ends paging. Any other code shows the server's message
        // and leaves last false, so the next scroll to the end tries the same page again.
        if (code.equals("0") || code.equals("-2")) {
            last = true;
        } else {
            CommonUtils.showShortToast(getActivity(), message);
        }
        // The empty state appears only when no package has been loaded; a failed later page keeps
        // the rows already shown.
        if (packageList.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleEmpty);
        }
    }

    @Override
    public void onClickPackage(ResourcePackageBean resourcePackageBean) {
        Bundle b = new Bundle();
        b.putParcelable("ResourcePackageBean", resourcePackageBean);
        // Any source type other than "kb", including null, opens the kw screen, and the bundle's
        // SourceType is set to match.
        if ("kb".equals(resourcePackageBean.getSourceType())) {
            b.putString("SourceType", "kb");
            openActivity(ResourcePackageIntroduceActivity.class, b);
        } else {
            b.putString("SourceType", "kw");
            openActivity(ResourcePackageKwIntroActivity.class, b);
        }
    }

    @Override
    public void onClick(View v) {
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View view) {
        if (view.getId() == R.id.back_arrow) {
            // The back arrow acts like the system back key.
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any page request still pending and drops the entry together with the fragment.
        if (getPackageListEntry != null) {
            getPackageListEntry.cancelEntry();
            getPackageListEntry = null;
        }
    }
}
