/*
 * Lists resource packages for one home icon, with pull-to-refresh, page-by-page loading, a grade
 * picker and a like toggle. The launching Bundle supplies SourceType and HomeIconBean. With "kb"
 * the request filters by the icon's tcode as the discipline code plus the chosen grade; otherwise
 * the tcode is sent as a keyword with an empty grade. getHomeDataList works out the page from what
 * is already loaded, onGetDataListFinish merges the reply into packageList, and the adapter shows
 * that same list. saveProductPraise remembers the tapped package in currentPackage so that
 * onSavePraiseFinish can update it and redraw its row.
 */
package com.cyrevel.wisdom.course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.cyrevel.wisdom.adapter.HomePackageListRecyclerAdapter;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.HomeIconBean;
import com.cyrevel.wisdom.bean.ResourcePackageBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.GetHomeDataListEntry;
import com.cyrevel.wisdom.entry.PraiseResourcePackageEntry;
import com.cyrevel.wisdom.preferences.ChooseGradePreferences;

import java.util.ArrayList;
import java.util.List;

public class ResourcePackageFilterActivity extends BaseActivity implements View.OnClickListener, GetHomeDataListEntry.GetHomeDataListListener, PraiseResourcePackageEntry.SaveProductPraiseListener {


    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.grade_name)
    TextView gradeName;
    @BindView(R.id.grade_view)
    RelativeLayout gradeView;
    @BindView(R.id.title_bar)
    AutoRelativeLayout titleBar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.recycler_empty_view)
    RecycleEmptyView emptyView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    private HomePackageListRecyclerAdapter packageAdapter;

    private GetHomeDataListEntry getHomeDataListEntry;

    /**
     * Holds the loaded pages in load order; the page number of its last item decides which page
     * getHomeDataList asks for next.
     */
    private List<ResourcePackageBean> packageList = new ArrayList<>();
    /**
     * Grade code shown in the title and sent with "kb" requests; setTitleRightButton maps the
     * codes 1 to 9 and 24 to labels.
     */
    private int grade = 1;
    private String gradeStr = "";
    private ResourceChooseGradePopuWindow popuWindow;
    private String sourceType = "";

    private HomeIconBean homeIconBean;
    /**
     * Set by the refresh and load-more listeners before each request; it decides both the page
     * requested and whether the reply replaces or extends packageList.
     */
    private boolean isRefresh = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource_package_filter_layout);

        ButterKnife.bind(this);
        // Extras must be read before initView, which uses sourceType and homeIconBean.
        getBundleExtras();
        initView();
        bindClicks();
    }

    private void getBundleExtras() {
        Bundle b = getIntent().getExtras();
        if (b != null && b.containsKey("SourceType")) {
            sourceType = b.getString("SourceType");
        }
        if (b != null && b.containsKey("HomeIconBean")) {
            homeIconBean = b.getParcelable("HomeIconBean");
        }
    }


    private void initView() {
        if (sourceType.equals("kb")) {
            gradeView.setVisibility(View.VISIBLE);
        } else {
            gradeView.setVisibility(View.GONE);
        }
        // homeIconBean is only ever set from the extras, so this screen must be started with a
        // HomeIconBean.
        titleName.setText(homeIconBean.getTitle());

        // A grade is remembered per user id; 0 means none has been stored yet.
        grade = ChooseGradePreferences.getGradeChosen(this, getUserModule().getUserId() + "");

        // Fallback when nothing is stored: teachers start at 1, and other users take their profile
        // grade, or 1 if that is also 0.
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
        popuWindow = new ResourceChooseGradePopuWindow(this, new ResourceChooseGradePopuWindow.ChooseGradeListener() {
            @Override
            public void onGradeChoose(int newGrade) {
                // Picking the current grade again does nothing. Otherwise the choice is stored for
                // this user, the label is updated, and the list is emptied before reloading. The
                // empty list makes getHomeDataList ask for page 1 even when isRefresh is false.
                if (grade != newGrade) {
                    ChooseGradePreferences.catchGradeChosen(ResourcePackageFilterActivity.this, getUserModule().getUserId() + "", newGrade);
                    grade = newGrade;
                    setTitleRightButton();

                    packageList.clear();
                    packageAdapter.setData(packageList);

                    getHomeDataList();
                }
            }
        });
        // Only "kb" lists for the English discipline turn on the picker's junior option.
        if (sourceType.equals("kb") && homeIconBean.getTcode().equals("English")) {
            popuWindow.setShowJunior(true);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        packageAdapter = new HomePackageListRecyclerAdapter(this, new HomePackageListRecyclerAdapter.PackageListListener() {
            @Override
            public void onPackageClick(ResourcePackageBean data) {
                Bundle b = new Bundle();
                b.putParcelable("ResourcePackageBean", data);

                // "kb" packages open ResourcePackageIntroduceActivity and all others open
                // ResourcePackageKwIntroActivity; SourceType is passed on in both cases.
                if (sourceType.equals("kb")) {
                    b.putString("SourceType", "kb");
                    Intent it = new Intent(ResourcePackageFilterActivity.this, ResourcePackageIntroduceActivity.class);
                    it.putExtras(b);
                    startActivity(it);
                } else {
                    b.putString("SourceType", "kw");
                    Intent it = new Intent(ResourcePackageFilterActivity.this, ResourcePackageKwIntroActivity.class);
                    it.putExtras(b);
                    startActivity(it);
                }
            }

            @Override
            public void onPraisePackage(ResourcePackageBean data) {
                // The tapped package is kept so that the asynchronous praise reply knows which
                // item to update.
                currentPackage = data;
                saveProductPraise();
            }
        });
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(packageAdapter);

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new BallPulseFooter(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isRefresh = true;
                getHomeDataList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isRefresh = false;
                getHomeDataList();
            }
        });
        // The first load runs with isRefresh false and an empty list, so page 1 is requested.
        getHomeDataList();
    }


    private void setTitleRightButton() {
        // Any grade code outside 1 to 9 and 24 leaves the label empty.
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


    public void getHomeDataList() {
        if (getHomeDataListEntry == null) {
            getHomeDataListEntry = new GetHomeDataListEntry(this, this);
        }
        int pageNo = 1;
        // On load-more, the next page follows the last loaded item: if that item carries pageNo 2,
        // page 3 is requested. A refresh or an empty list asks for page 1.
        if (!isRefresh) {
            if (packageList != null && packageList.size() != 0) {
                pageNo = packageList.get(packageList.size() - 1).getPageNo() + 1;
            }
        }

        String disciplineCode = "";
        String keyword = "";

        // gradeStr is only assigned for "kb"; for other types it keeps its initial empty string.
        if (sourceType.equals("kb")) {
            disciplineCode = homeIconBean.getTcode();
            gradeStr = grade + "";
        } else {
            keyword = homeIconBean.getTcode();
        }

        int pageSize = 10;
        getHomeDataListEntry.getHomeDataList(disciplineCode, gradeStr, sourceType, keyword, pageNo, pageSize);
    }

    @Override
    public void onGetDataListFinish(String code, String message, List<ResourcePackageBean> packageList) {
        // The finish call must match the gesture that started the request. On refresh the old
        // items are dropped only now, when the reply arrives, so the list stays visible while
        // loading.
        if (isRefresh) {
            refreshLayout.finishRefresh();
            this.packageList.clear();
        } else {
            refreshLayout.finishLoadMore();
        }
        emptyView.setVisibility(View.GONE);
        if (code.equals("0")) {
            // The parameter shadows the field; this.packageList is the accumulated list. An empty
            // page shows the empty view only when nothing is loaded yet, and it always shows the
            // no-more toast.
            if (packageList == null || packageList.size() == 0) {
                if (this.packageList == null || this.packageList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleEmpty);
                    packageAdapter.setData(new ArrayList<ResourcePackageBean>());
                }
                CommonUtils.showShortToast(this, "暂无更多资源包");
            } else {
                // New items are appended, and the whole accumulated list is handed back to the
                // adapter.
                this.packageList.addAll(packageList);
                packageAdapter.setData(this.packageList);
            }
        } else {
            // On a failed request, items already loaded stay on screen; the empty view appears
            // only when there are none.
            if (this.packageList == null || this.packageList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleEmpty);
                packageAdapter.setData(new ArrayList<ResourcePackageBean>());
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
            case R.id.grade_name:
                // The popup is anchored to the title bar and then given the current grade.
                popuWindow.showView(titleBar);
                popuWindow.setGrade(grade);
                break;
            case R.id.back_arrow:
                finish();
                break;
        }

    }

    private ResourcePackageBean currentPackage;

    private PraiseResourcePackageEntry praiseResourceEntry;

    public void saveProductPraise() {
        if (praiseResourceEntry == null) {
            praiseResourceEntry = new PraiseResourcePackageEntry(this, this);
        }
        // The progress dialog shown here is dismissed in onSavePraiseFinish whatever code comes
        // back.
        String userId = getUserModule().getUserId() + "";
        String packageId = currentPackage.getId() + "";
        showProgressDialog(this, "正在提交数据，请稍后...");
        praiseResourceEntry.saveProductPraise(userId, packageId);
    }

    @Override
    public void onSavePraiseFinish(String code, String message, int praiseNum) {
        dismissProgressDialog();
        // Code "0" means the like was removed (isMark 0) and "1" that it was added (isMark 1).
        // Both take the server's new count and redraw the package's row at its position in
        // packageList. Any other code only shows the message as a toast.
        if (code.equals("0")) {
            CommonUtils.showShortToast(this, "取消成功");
            currentPackage.setIsMark(0);
            currentPackage.setPraiseNum(praiseNum);
            int index = packageList.indexOf(currentPackage);
            packageAdapter.notifyItemChanged(index);
        } else if (code.equals("1")) {
            CommonUtils.showShortToast(this, "点赞成功");
            currentPackage.setIsMark(1);
            currentPackage.setPraiseNum(praiseNum);
            int index = packageList.indexOf(currentPackage);
            packageAdapter.notifyItemChanged(index);
        } else {
            CommonUtils.showShortToast(this, message);
        }
    }
}
