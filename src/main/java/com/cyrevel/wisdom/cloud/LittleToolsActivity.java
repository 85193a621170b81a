/*
 * Shows tool resources in a three-column grid, grouped by subject. onCreate binds the views, and
 * initViews then installs the adapter and starts one search for up to 100 items of product type
 * "tool". The search object calls back onSearchProductFinish, which stores the result and passes
 * it to classifyResourceList to build subject packages for the adapter. Tapping a tool opens it
 * through ProductOperationUtils, the back arrow finishes the activity, and onDestroy cancels the
 * search.
 */
package com.cyrevel.wisdom.cloud;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.ProductOperationUtils;
import com.cyrevel.wisdom.adapter.LittleToolsCategoryRecyclerAdapter;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.bean.ResourcePackageBean;
import com.cyrevel.wisdom.entry.SearchProductListEntry;

import java.util.ArrayList;
import java.util.List;

public class LittleToolsActivity extends BaseActivity implements View.OnClickListener, SearchProductListEntry.SearchProductListListener {
    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.recycler_empty_view)
    RecycleEmptyView emptyView;
    /**
     * Raw list from the latest successful search; each success replaces it rather than merging.
     */
    private List<ResourceBean> dataList = new ArrayList<>();
    /**
     * Subject packages given to the adapter; classifyResourceList appends to it.
     */
    private List<ResourcePackageBean> packageList = new ArrayList<>();
    /**
     * Created on the first search and then reused; onDestroy cancels it and drops the reference.
     */
    private SearchProductListEntry searchProductListEntry;
    private LittleToolsCategoryRecyclerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_little_tools_layout);
        ButterKnife.bind(this);
        getBundleExtras();
        initViews();
        bindClick();
    }

    private void getBundleExtras() {
        this.getIntent().getExtras();
    }

    private void initViews() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The listener receives the tapped ResourceBean itself, not a position. The two false
        // flags are passed unchanged to openProductResource; LocalFileActivity passes true for the
        // second one.
        adapter = new LittleToolsCategoryRecyclerAdapter(this, new LittleToolsCategoryRecyclerAdapter.LittleToolsCategoryListener() {
            @Override
            public void onItemClick(ResourceBean data) {
                ProductOperationUtils.openProductResource(LittleToolsActivity.this, data, false, false);
            }
        });
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // Runs only after the adapter is set, because the search callback hands its results to
        // that adapter.
        searchProductList();
    }

    /**
     * Sends a fixed query: page 1, 100 items, product type "tool", source type "kw", isFine "0",
     * and an empty grade, discipline, textbook, school and keyword. Only the first page is
     * requested, so tools beyond the first 100 are not loaded.
     */
    public void searchProductList() {
        if (searchProductListEntry == null) {
            searchProductListEntry = new SearchProductListEntry(this, this);
        }
        int currentPage = 1;
        int pageSize = 100;
        String productType = "tool";
        String grade = "";
        String disciplineCode = "";
        String textBook = "";
        String schoolId = "";
        String sourceType = "kw";
        String keyword = "";
        String isFine = "0";
        // The argument order differs from the order of the local declarations: keyword is passed
        // fifth, before schoolId.
        searchProductListEntry.searchProductList(productType, grade, disciplineCode, textBook, keyword,
                schoolId, sourceType, isFine, currentPage, pageSize);
    }

    /**
     * A flag of "0" means success, and any other flag shows the returned message as a toast. A
     * success with a null or empty list shows a toast and leaves the adapter unchanged. The empty
     * view is hidden in every case. flag must be non-null for the equals call.
     */
    @Override
    public void onSearchProductFinish(String flag, String message, List<ResourceBean> resourceBeanList) {
        emptyView.setVisibility(View.GONE);
        if (flag.equals("0")) {
            if (resourceBeanList != null && resourceBeanList.size() != 0) {
                dataList = resourceBeanList;
                classifyResourceList();
            } else {
                CommonUtils.showShortToast(this, "没有更多资源");
            }
        } else {
            CommonUtils.showShortToast(this, message);
        }
    }

    /**
     * Splits dataList by discipline code into Chinese, English and Math lists, dropping items with
     * any other code or a null code. Each non-empty group becomes one ResourcePackageBean, added
     * in that fixed order. For example, 3 Chinese tools and 2 Math tools give two packages,
     * Chinese then Math. The comparisons are case-sensitive, so a code of "math" is dropped.
     */
    public void classifyResourceList() {
        List<ResourceBean> chineseList = new ArrayList<>();
        List<ResourceBean> englishList = new ArrayList<>();
        List<ResourceBean> mathsList = new ArrayList<>();
        for (ResourceBean resourceBean : dataList) {
            if (resourceBean.getDisciplineCode() != null && resourceBean.getDisciplineCode().equals("Chinese")) {
                chineseList.add(resourceBean);
            } else if (resourceBean.getDisciplineCode() != null && resourceBean.getDisciplineCode().equals("English")) {
                englishList.add(resourceBean);
            } else {
                if (resourceBean.getDisciplineCode() != null && resourceBean.getDisciplineCode().equals("Math")) {
                    mathsList.add(resourceBean);
                }
            }
        }
        // Empty subject lists are skipped, so no package is shown without tools.
        if (chineseList != null && chineseList.size() != 0) {
            ResourcePackageBean chineseTools = new ResourcePackageBean();
            chineseTools.setProductName("语文小工具");
            chineseTools.setProductList(chineseList);
            packageList.add(chineseTools);
        }
        if (englishList != null && englishList.size() != 0) {
            ResourcePackageBean englishTools = new ResourcePackageBean();
            englishTools.setProductName("英语小工具");
            englishTools.setProductList(englishList);
            packageList.add(englishTools);
        }
        if (mathsList != null && mathsList.size() != 0) {
            ResourcePackageBean mathsTools = new ResourcePackageBean();
            mathsTools.setProductName("数学小工具");
            mathsTools.setProductList(mathsList);
            packageList.add(mathsTools);
        }
        if (packageList.size() != 0) {
            adapter.setDataList(packageList);
        } else {
            adapter.setDataList(new ArrayList<>());
        }
    }

    public void bindClick() {
        backArrow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The click is passed to BaseActivity's onClickViewAnimal; the back arrow's action is in
        // onViewClick.
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.back_arrow:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, a later searchProductList call would create a fresh entry, because the field
        // is null again.
        if (searchProductListEntry != null) {
            searchProductListEntry.cancelEntry();
            searchProductListEntry = null;
        }
    }

}
