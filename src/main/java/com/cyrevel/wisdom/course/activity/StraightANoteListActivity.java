/*
 * Shows the school's resources of product type "savant" for one of three discipline tabs, and
 * opens a resource when its row is tapped. onCreate binds the views and calls initView, which sets
 * up the banner, the tab array and the RecyclerView with its adapter, then sends the first search
 * for tab 0. searchProductList asks SearchProductListEntry for one page and shows the loading
 * view. The entry answers through onSearchProductFinish, which hides that view and hands the rows
 * to the adapter. Tab clicks reach onViewClick, which updates tabState, restyles the tabs and
 * searches again; the shared isLoading flag blocks tab changes while a request is pending.
 */
package com.cyrevel.wisdom.course.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.ui.autolayout.AutoLinearLayout;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.ProductOperationUtils;
import com.cyrevel.wisdom.adapter.MicroclassResourceListAdapter;
import com.cyrevel.wisdom.adapter.RecycleCommonAdapter;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.SearchProductListEntry;

import java.util.ArrayList;
import java.util.List;

public class StraightANoteListActivity extends BaseActivity implements View.OnClickListener, SearchProductListEntry.SearchProductListListener {

    /**
     * Selected tab index, 0, 1 or 2. It indexes textViews and picks the discipline in
     * searchProductList, and it starts on the first tab.
     */
    private int tabState = 0;
    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.tab1_text)
    TextView tab1Text;
    @BindView(R.id.tab2_text)
    TextView tab2Text;
    @BindView(R.id.tab3_text)
    TextView tab3Text;
    /**
     * Tab labels in tab order, so textViews[tabState] is the selected tab; filled in initView
     * before controlTabState can run.
     */
    private TextView[] textViews;
    @BindView(R.id.resource_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.empty_view)
    RecycleEmptyView emptyView;

    private LinearLayoutManager linearLayoutManager;
    /**
     * Rows from the last successful non-empty search; the item-click handler looks up row
     * positions in this list.
     */
    private List<ResourceBean> resourceBeanList = new ArrayList<>();
    private SearchProductListEntry searchProductListEntry;
    private MicroclassResourceListAdapter adapter;
    /**
     * Set when a search is sent and cleared in onSearchProductFinish; onViewClick ignores tab
     * clicks while it is true.
     */
    private boolean isLoading = false;
    @BindView(R.id.recommend_view)
    AutoLinearLayout recommendView;
    @BindView(R.id.active_image)
    SimpleDraweeView activeImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_straight_a_note_list_layout);
        ButterKnife.bind(this);
        getBundleExtras();
        initView();
        bindClicks();
    }

    private void getBundleExtras() {
        getIntent().getExtras();
    }

    private void initView() {
        ImageLoader.loadDrawable(activeImage, R.drawable.recommend_banner_microclass);
        textViews = new TextView[]{
                tab1Text,
                tab2Text,
                tab3Text
        };

        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new MicroclassResourceListAdapter(this);
        adapter.setOnItemClickListener(new RecycleCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                // pos is the adapter position, but it is looked up in resourceBeanList, so the
                // adapter and this list must hold the same rows.
                ResourceBean subBean = resourceBeanList.get(pos);
                openProductResource(subBean);
            }
        });
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        searchProductList();
    }

    /**
     * Builds the request for the current tab. The entry is created on first use, reused after
     * that, and cancelled in onDestroy. Every call asks for page 1 with up to 100 items, so this
     * screen does no paging. Example: tabState 1 gives disciplineCode "Math", and grade, textbook,
     * keyword, source type and fine filter go out as empty strings.
     */
    public void searchProductList() {
        if (searchProductListEntry == null) {
            searchProductListEntry = new SearchProductListEntry(this, this);
        }
        int pageNo = 1;
        int pageSize = 100;

        String disciplineCode = "";
        if (tabState == 0) {
            disciplineCode = "Chinese";
        } else if (tabState == 1) {
            disciplineCode = "Math";
        } else if (tabState == 2) {
            disciplineCode = "English";
        }

        String productType = "savant";
        String grade = "";
        String textBook = "";
        // Concatenating with "" turns the school id into the string the entry expects.
        String schoolId = getUserModule().getSchoolId() + "";
        String sourceType = "";
        String keyword = "";
        String isFine = "";

        // The empty view shows the loading state until the callback hides it.
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleLoding);
        isLoading = true;
        searchProductListEntry.searchProductList(productType, grade, disciplineCode, textBook, keyword, schoolId, sourceType, isFine, pageNo, pageSize);
    }

    @Override
    public void onSearchProductFinish(String code, String message, List<ResourceBean> resourceBeanList) {
        isLoading = false;
        emptyView.setVisibility(View.GONE);
        if (code.equals("0")) {
            if (resourceBeanList != null && resourceBeanList.size() != 0) {
                this.resourceBeanList = resourceBeanList;
                adapter.setData(this.resourceBeanList);
            } else {
                adapter.setData(new ArrayList<ResourceBean>());
            }
        } else {
            adapter.setData(new ArrayList<ResourceBean>());
            CommonUtils.showShortToast(this, message);
        }
    }

    private void bindClicks() {
        // All five clickable views share this activity's onClick.
        backArrow.setOnClickListener(this);
        tab1Text.setOnClickListener(this);
        tab2Text.setOnClickListener(this);
        tab3Text.setOnClickListener(this);
        activeImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Clicks go through the base class's onClickViewAnimal instead of being handled here.
        onClickViewAnimal(view);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.back_arrow:
                finish();
                break;
            case R.id.tab1_text:
                if (tabState != 0 && !isLoading) {
                    tabState = 0;
                    controlTabState();
                    searchProductList();
                }
                break;
            case R.id.tab2_text:
                if (tabState != 1 && !isLoading) {
                    tabState = 1;
                    controlTabState();
                    searchProductList();
                }
                break;
            case R.id.tab3_text:
                if (tabState != 2 && !isLoading) {
                    tabState = 2;
                    controlTabState();
                    searchProductList();
                }
                break;
            case R.id.active_image:
                openActivity(MicroClassListActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Resets every tab to gray text on a transparent background (#00000000 has alpha 0), then
     * gives the selected tab white text and the tab_blue_bg drawable. The recommend view is hidden
     * for tab 2 and shown for tabs 0 and 1.
     */
    public void controlTabState() {
        for (int i = 0; i < textViews.length; i++) {
            textViews[i].setTextColor(Color.parseColor("#9B9B9B"));
            textViews[i].setBackgroundColor(Color.parseColor("#00000000"));
        }

        textViews[tabState].setTextColor(Color.parseColor("#ffffff"));
        textViews[tabState].setBackgroundResource(R.drawable.tab_blue_bg);
        if (tabState == 2) {
            recommendView.setVisibility(View.GONE);
        } else {
            recommendView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the request through the entry and drops the reference, so a later search would
        // have to create a new entry.
        if (searchProductListEntry != null) {
            searchProductListEntry.cancelEntry();
            searchProductListEntry = null;
        }
    }

    public void openProductResource(ResourceBean resourceBean) {
        // Both boolean options are passed as false for every resource opened from this list.
        ProductOperationUtils.openProductResource(this, resourceBean, false, false);
    }

}
