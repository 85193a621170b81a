/*
 * Shows a grid of resources of one product type, filtered by the user's grade and a chosen
 * discipline, with pull-to-refresh and paged loading. Start-up reads the HomeIconBean extra,
 * resolves the grade, wires both grids and the refresh layout, then requests the discipline list.
 * The discipline reply selects the first discipline and starts the first resource search. The
 * grade, the selected discipline, isRefresh and searchList are shared by every step, and isRefresh
 * must be set before each searchProductList call because both the page number and the reply
 * handling read it. Choosing another grade in the popup empties both grids and restarts the chain
 * from the discipline request.
 */
package com.cyrevel.wisdom.course.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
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
import com.cyrevel.ui.ResourceChooseGradePopuWindow;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.ProductOperationUtils;
import com.cyrevel.wisdom.adapter.DisciplineGridRecyclerAdapter;
import com.cyrevel.wisdom.adapter.RecycleCommonAdapter;
import com.cyrevel.wisdom.adapter.ResourceGridRecyclerAdapter;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.DisciplineBean;
import com.cyrevel.wisdom.bean.HomeIconBean;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.GetProductDisciplineListEntry;
import com.cyrevel.wisdom.entry.SearchProductListEntry;
import com.cyrevel.wisdom.preferences.ChooseGradePreferences;

import java.util.ArrayList;
import java.util.List;

/*
资源类型过滤
 */
public class ResourceTypeFilterActivity extends BaseActivity implements View.OnClickListener, GetProductDisciplineListEntry.GetProductDisciplineListListener, SearchProductListEntry.SearchProductListListener {


    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.grade_name)
    TextView gradeName;
    @BindView(R.id.title_bar)
    AutoRelativeLayout titleBar;
    @BindView(R.id.resource_recycler_view)
    RecyclerView resourceRecyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.discipline_recycler_view)
    RecyclerView disciplineRecyclerView;
    @BindView(R.id.recycler_empty_view)
    RecycleEmptyView emptyView;
    @BindView(R.id.discipline_line)
    View disciplineLine;
    /**
     * Comes from the intent extra and supplies the title and the product type code; initView and
     * getProductDisciplineList dereference it, so the activity expects the extra to be present.
     */
    private HomeIconBean homeIconBean;
    /**
     * Grade value sent with every request; initView replaces the default from the saved choice or
     * the user profile.
     */
    private int grade = 1;
    private ResourceChooseGradePopuWindow popuWindow;
    private GridLayoutManager gridLayoutManager;
    private DisciplineGridRecyclerAdapter disciplineGridRecyclerAdapter;
    /**
     * Replaced by the list from the discipline reply, so a discipline click indexes into the same
     * list the adapter is showing.
     */
    private List<DisciplineBean> disciplineList = new ArrayList<>();
    private GetProductDisciplineListEntry getProductDisciplineListEntry;
    /**
     * Selected discipline; while null, searches send an empty discipline code.
     */
    private DisciplineBean disciplineBean;
    /**
     * True for a first-page reload that replaces the grid, false for loading the next page and
     * appending to it.
     */
    private boolean isRefresh = false;
    private ResourceGridRecyclerAdapter resourceGridRecyclerAdapter;
    private SearchProductListEntry searchProductListEntry;
    /**
     * Holds every page loaded so far; the page number of its last item decides which page is
     * fetched next.
     */
    private List<ResourceBean> searchList = new ArrayList<>();
    /**
     * Stays empty unless the HomeIconBean extra is present.
     */
    private String productType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource_type_filter_layout);
        // Must run before initView, which uses the views this fills in.
        ButterKnife.bind(this);
        // Runs before initView because initView reads homeIconBean.
        getBundleExtras();
        initView();
        bindClicks();

    }

    private void getBundleExtras() {
        Bundle b = this.getIntent().getExtras();
        if (b != null) {
            if (b.containsKey("HomeIconBean")) {
                homeIconBean = b.getParcelable("HomeIconBean");
                productType = homeIconBean.getTcode();
            }
        }
    }


    private void initView() {
        titleName.setText(homeIconBean.getTitle());
        // The saved grade is keyed by user id, and 0 means nothing is saved yet; teachers then get
        // 1, other users get their profile grade, and a profile grade of 0 also falls back to 1.
        grade = ChooseGradePreferences.getGradeChosen(this, getUserModule().getUserId() + "");
        if (grade == 0) {
            if (getUserModule().getUserType().equals("teacher")) {
                grade = 1;
            } else {
                if (getUserModule().getGrade() != 0) {
                    grade = getUserModule().getGrade();
                } else {
                    grade = 1;
                }
            }
        }
        setTitleRightButton();

        // Only a grade different from the current one acts: it is saved, the label updates, both
        // grids and the selected discipline are emptied, and the discipline request runs again and
        // reselects the first discipline.
        popuWindow = new ResourceChooseGradePopuWindow(this, new ResourceChooseGradePopuWindow.ChooseGradeListener() {
            @Override
            public void onGradeChoose(int grade) {
                if (ResourceTypeFilterActivity.this.grade != grade) {
                    ChooseGradePreferences.catchGradeChosen(ResourceTypeFilterActivity.this, getUserModule().getUserId() + "", grade);
                    ResourceTypeFilterActivity.this.grade = grade;
                    setTitleRightButton();
                    disciplineList.clear();
                    disciplineBean = null;
                    disciplineGridRecyclerAdapter.setData(disciplineList);
                    searchList.clear();
                    resourceGridRecyclerAdapter.setData(searchList);
                    getProductDisciplineList();
                }
            }
        });

        // Starts at 3 columns; a non-empty discipline reply sets the span count to the number of
        // disciplines, so 5 disciplines sit in one row of 5.
        gridLayoutManager = new GridLayoutManager(this, 3);
        disciplineRecyclerView.setLayoutManager(gridLayoutManager);
        disciplineGridRecyclerAdapter = new DisciplineGridRecyclerAdapter(this);
        disciplineGridRecyclerAdapter.setOnItemClickListener(new RecycleCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                // Picking a discipline reloads from page 1 and replaces the current resources.
                disciplineGridRecyclerAdapter.setSelectIndex(pos);
                disciplineBean = disciplineList.get(pos);
                isRefresh = true;
                searchProductList();
            }
        });
        disciplineRecyclerView.setItemAnimator(new DefaultItemAnimator());
        disciplineRecyclerView.setAdapter(disciplineGridRecyclerAdapter);


        // A separate local manager for the resource grid; the field keeps the discipline grid's
        // manager so its span count can change later.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        resourceRecyclerView.setLayoutManager(gridLayoutManager);
        resourceGridRecyclerAdapter = new ResourceGridRecyclerAdapter(this, false);
        resourceGridRecyclerAdapter.setOnItemClickListener(new RecycleCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                ResourceBean resourceBean = searchList.get(pos);
                // VIP resources open only for VIP users; a non-VIP student gets the VIP dialog,
                // and any other non-VIP user only gets a toast.
                if (resourceBean.getIsVip() == 1) {
                    if (getUserModule().getIsVip() != 1) {
                        if (getUserModule().getUserType().equals("student")) {
                            showVipDialog("该资源为VIP会员专属,请先开通VIP会员,是否要开通VIP会员？");
                        } else {
                            CommonUtils.showShortToast(ResourceTypeFilterActivity.this, "该资源为VIP会员专属,认证教师身份,获取VIP资格");
                        }
                    } else {
                        ProductOperationUtils.openProductResource(ResourceTypeFilterActivity.this, resourceBean, false, false);
                    }
                } else {
                    ProductOperationUtils.openProductResource(ResourceTypeFilterActivity.this, resourceBean, false, false);
                }
            }
        });
        resourceRecyclerView.setItemAnimator(new DefaultItemAnimator());
        resourceRecyclerView.setAdapter(resourceGridRecyclerAdapter);

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new BallPulseFooter(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-down reload always fetches page 1 and replaces the list.
                isRefresh = true;
                searchProductList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more asks for the page after the last loaded item.
                isRefresh = false;
                searchProductList();
            }
        });

        getProductDisciplineList();
    }

    /**
     * Grades 1 to 9 and 24 each get a label; any other value leaves the label empty.
     */
    private void setTitleRightButton() {
        String gradeString = "";
        if (grade == 24) {
            gradeString = "学前";
        } else if (grade == 1) {
            gradeString = "一年级";
        } else if (grade == 2) {
            gradeString = "二年级";
        } else if (grade == 3) {
            gradeString = "三年级";
        } else if (grade == 4) {
            gradeString = "四年级";
        } else if (grade == 5) {
            gradeString = "五年级";
        } else if (grade == 6) {
            gradeString = "六年级";
        } else if (grade == 7) {
            gradeString = "初一";
        } else if (grade == 8) {
            gradeString = "初二";
        } else if (grade == 9) {
            gradeString = "初三";
        }
        gradeName.setText(gradeString);
    }


    public void getProductDisciplineList() {
        // Created on first use and reused afterwards; the progress dialog shown here is dismissed
        // in onGetDisciplineListFinish.
        if (getProductDisciplineListEntry == null) getProductDisciplineListEntry = new GetProductDisciplineListEntry(this, this);
        String productType = homeIconBean.getTcode();
        showProgressDialog(this, "正在加载，请稍后...");
        getProductDisciplineListEntry.getProductDisciplineList(productType, grade + "");
    }

    @Override
    public void onGetDisciplineListFinish(String code, String message, List<DisciplineBean> disciplineList) {
        dismissProgressDialog();
        // A code of "0" means success; any other code shows the server message and an empty
        // resource grid.
        if (code.equals("0")) {
            // With no disciplines no search is started, so the resource grid stays empty.
            if (disciplineList == null || disciplineList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleEmpty);
                resourceGridRecyclerAdapter.setData(new ArrayList<ResourceBean>());
                CommonUtils.showShortToast(this, "暂无学科");
            } else {
                this.disciplineList = disciplineList;
                gridLayoutManager.setSpanCount(disciplineList.size());
                disciplineGridRecyclerAdapter.setData(disciplineList);
                disciplineGridRecyclerAdapter.setSelectIndex(0);
                disciplineBean = disciplineList.get(0);
                // On first load isRefresh is still false and searchList is empty, so page 1 is
                // requested and its reply is appended.
                searchProductList();
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleEmpty);
            resourceGridRecyclerAdapter.setData(new ArrayList<ResourceBean>());
            CommonUtils.showShortToast(this, message);
        }


    }


    public void searchProductList() {
        if (searchProductListEntry == null) {
            searchProductListEntry = new SearchProductListEntry(this, this);
        }
        // Example: a refresh always sends page 1; a load-more whose last item has page 2 asks for
        // page 3, and an empty list also gives page 1.
        int pageNo = 1;
        int pageSize = 20;
        if (!isRefresh) {
            if (searchList != null && searchList.size() != 0) {
                ResourceBean resourceBean = searchList.get(searchList.size() - 1);
                pageNo = resourceBean.getPageNo() + 1;//加载下一页
            }
        }
        // Only product type, grade and discipline vary; the other filters are fixed empty strings
        // and isFine is always "0".
        String disciplineCode = "";
        if (disciplineBean != null) {
            disciplineCode = disciplineBean.getDiscipline();
        }
        String textBook = "";
        String schoolId = "";
        String sourceType = "";
        String keyword = "";
        String isFine = "0";
        searchProductListEntry.searchProductList(productType, grade + "", disciplineCode, textBook, keyword, schoolId, sourceType, isFine, pageNo, pageSize);

    }

    @Override
    public void onSearchProductFinish(String code, String message, List<ResourceBean> resourceBeanList) {

        // Finishes whichever indicator started the request. On refresh the old items are cleared
        // only when a successful reply arrives.
        if (isRefresh) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        emptyView.setVisibility(View.GONE);

        if (code.equals("0")) {
            if (isRefresh) {
                searchList.clear();
            }
            // An empty page keeps what is already loaded and shows the empty view only when
            // nothing is loaded.
            if (resourceBeanList == null || resourceBeanList.size() == 0) {
                //没有查询到资源
                if (searchList == null || searchList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleEmpty);
                    resourceGridRecyclerAdapter.setData(new ArrayList<ResourceBean>());
                } else {
                    resourceGridRecyclerAdapter.setData(searchList);
                }
                CommonUtils.showShortToast(this, message);
            } else {
                // New items are added after the existing ones, so on load-more the last item
                // carries the newest page number.
                searchList.addAll(resourceBeanList);
                resourceGridRecyclerAdapter.setData(searchList);
            }

        } else {
            // A failed request keeps the items already shown and falls back to the empty view only
            // when there are none.
            if (searchList == null || searchList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleEmpty);
                resourceGridRecyclerAdapter.setData(new ArrayList<ResourceBean>());
            } else {
                resourceGridRecyclerAdapter.setData(searchList);
            }
            CommonUtils.showShortToast(this, message);
        }
    }


    private void bindClicks() {
        gradeName.setOnClickListener(this);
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
            case R.id.grade_name:
                // The popup is shown under the title bar and gets the current grade.
                popuWindow.showView(titleBar);
                popuWindow.setGrade(grade);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still running when the activity closes; nulling the entries means a
        // later call would create fresh ones.
        if (getProductDisciplineListEntry != null) {
            getProductDisciplineListEntry.cancelEntry();
            getProductDisciplineListEntry = null;
        }
        if (searchProductListEntry != null) {
            searchProductListEntry.cancelEntry();
            searchProductListEntry = null;
        }
    }
}
