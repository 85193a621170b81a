/*
 * Shows a three-column grid of reading-product editions for one grade and one subject tab, fetched
 * through SearchReadingProductListEntry. The grade comes from a choice saved per user, with
 * fallbacks. A bottom popup changes the grade and saves the new value. Switching tab or grade
 * calls searchReadigProductList, which marks loading and shows a loading state until
 * onSearchReadingProductFinish fills the adapter or shows the empty state. Tapping a grid item
 * goes through openProductResource, which checks VIP access before opening the resource, and
 * onDestroy cancels the search entry.
 */
package com.cyrevel.wisdom.course.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.ui.ScreenBottomStandardPopuWindow;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.ProductOperationUtils;
import com.cyrevel.wisdom.adapter.KbReadingCategoryAdapter;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.bean.ResourceEditionBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.config.ResourceTypeConfig;
import com.cyrevel.wisdom.entry.SearchReadingProductListEntry;
import com.cyrevel.wisdom.preferences.ChooseGradePreferences;

import java.util.ArrayList;
import java.util.List;

public class KbReadingListActivity extends BaseActivity implements View.OnClickListener, SearchReadingProductListEntry.SearchReadingProductListListener {

    @BindView(R.id.back_arrow)
    ImageView backArrow;

    @BindView(R.id.tab1_text)
    TextView tab1Text;

    @BindView(R.id.tab2_text)
    TextView tab2Text;

    @BindView(R.id.resource_recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.select_grade)
    TextView selectGrade;
    @BindView(R.id.empty_view)
    RecycleEmptyView emptyView;
    @BindView(R.id.select_grade_view)
    AutoRelativeLayout selectGradeView;

    private GridLayoutManager gridLayoutManager;
    private List<ResourceEditionBean> editionList = new ArrayList<>();
    private KbReadingCategoryAdapter adapter;
    /**
     * Grade number sent to the search. Values 1 to 9 have grade labels and 24 has the preschool
     * label; see setTitleRightButton.
     */
    private int grade = 1;
    private SearchReadingProductListEntry searchReadingProductListEntry;
    /**
     * 0 selects the Chinese tab and 1 the English tab. searchReadigProductList maps this value to
     * the discipline code.
     */
    private int tabState = 0;
    /**
     * True from the start of a search until its callback. Tab clicks are ignored meanwhile; grade
     * picks from the popup are not.
     */
    private boolean isLoading = false;
    private ScreenBottomStandardPopuWindow popuWindow;
    /**
     * Labels shown in the grade popup; index i stands for grade i + 1.
     */
    private ArrayList<String> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kb_reading_list_layout);

        ButterKnife.bind(this);
        getBundleExtras();
        initView();
        bindClicks();
    }

    private void getBundleExtras() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
    }

    private void initView() {
        // dataList must be filled before the popup below is built, because the popup receives this
        // list.
        initGradeList();

        // A stored value of 0 is treated as no choice and replaced by the fallbacks below.
        grade = ChooseGradePreferences.getGradeChosen(this, getUserModule().getUserId() + "");

        if (grade == 0) {//如果获取的年级为0. 老师默认一年级。学生默认自身的年级,如果自身的年级也获取不到 则设置为一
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
        // Runs after the fallback so the label shows the final grade.
        setTitleRightButton();

        gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new KbReadingCategoryAdapter(this);
        adapter.setListener(new KbReadingCategoryAdapter.KbReadingEditionListener() {
            @Override
            public void onCatalogSubClick(ResourceBean subBean) {
                openProductResource(subBean);
            }
        });
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        popuWindow = new ScreenBottomStandardPopuWindow(this, new ScreenBottomStandardPopuWindow.OnScreenBottomListener() {
            @Override
            public void onItemClick(int position) {
                // Example: tapping position 2 shows the third label and sets grade 3. The choice
                // is saved under the user id, then the list reloads.
                selectGrade.setText(dataList.get(position));
                grade = position + 1;
                ChooseGradePreferences.catchGradeChosen(KbReadingListActivity.this, getUserModule().getUserId() + "", grade);
                searchReadigProductList();
            }
        });
        popuWindow.setTitle("选择年级");
        popuWindow.setDataList(dataList);
        // Initial load for the starting grade and the Chinese tab.
        searchReadigProductList();
    }

    /**
     * @function 根据当前年级设置年级选择按钮的文字
     */
    private void setTitleRightButton() {
        String gradeString = "";
        // Grades other than 24 and 1 to 9 leave the label empty. The popup offers only 1 to 6, but
        // a saved or profile grade of 7 to 9 still gets its label.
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

        selectGrade.setText(gradeString);
    }

    private void initGradeList() {
        dataList.clear();

        dataList.add("一年级");
        dataList.add("二年级");
        dataList.add("三年级");
        dataList.add("四年级");
        dataList.add("五年级");
        dataList.add("六年级");
    }

    public void searchReadigProductList() {
        // Created once and reused for every later search; onDestroy cancels it and drops the
        // reference.
        if (searchReadingProductListEntry == null) {
            searchReadingProductListEntry = new SearchReadingProductListEntry(this, this);
        }

        String disciplineCode = "";
        if (tabState == 0) {
            disciplineCode = "Chinese";
        } else if (tabState == 1) {
            disciplineCode = "English";
        }

        String productType = ResourceTypeConfig.Reading;
        String sourceType = "kb";

        // isLoading is cleared only in onSearchReadingProductFinish, so tab switching stays
        // blocked until that callback arrives.
        isLoading = true;
        emptyView.setVisibility(View.VISIBLE);
        // 2: loading state
        emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleLoding);

        // The grade is sent as text. For example, grade 3 on tab 1 searches with "reading", "3",
        // "English" and "kb".
        searchReadingProductListEntry.searchReadingProductList(productType, grade + "",
                disciplineCode, sourceType);
    }

    @Override
    public void onSearchReadingProductFinish(String code, String message,
                                             List<ResourceEditionBean> editionList) {
        // code must be non-null, and "0" means success. The empty view is hidden first and shown
        // again only for an empty result or an error. In both of those cases the adapter is
        // emptied, so editions from the previous grade or tab disappear.
        isLoading = false;
        emptyView.setVisibility(View.GONE);
        if (code.equals("0")) {
            if (editionList == null || editionList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                // 1: empty state
                emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleEmpty);
                adapter.setDataList(new ArrayList<ResourceEditionBean>());
            } else {
                adapter.setDataList(editionList);
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleEmpty);
            adapter.setDataList(new ArrayList<ResourceEditionBean>());

            // The server message is shown only when the code is not "0".
            CommonUtils.showShortToast(this, message);
        }
    }

    private void bindClicks() {
        selectGradeView.setOnClickListener(this);
        backArrow.setOnClickListener(this);
        tab1Text.setOnClickListener(this);
        tab2Text.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Hands the view to the base class's onClickViewAnimal instead of acting here; the
        // per-view actions are in onViewClick.
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.back_arrow: {
                finish();
            }
            break;
            case R.id.tab1_text: {
                // Ignored when this tab is already selected or a search is running.
                if (tabState != 0 && !isLoading) {
                    tabState = 0;

                    // The selected tab gets white text on the blue background; the other tab gets
                    // grey text on a transparent background.
                    tab1Text.setTextColor(Color.parseColor("#ffffff"));
                    tab1Text.setBackgroundResource(R.drawable.tab_blue_bg);

                    tab2Text.setTextColor(Color.parseColor("#9B9B9B"));
                    tab2Text.setBackgroundColor(Color.parseColor("#00000000"));
                    searchReadigProductList();
                }
            }
            break;
            case R.id.tab2_text: {
                if (tabState != 1 && !isLoading) {
                    tabState = 1;

                    tab2Text.setTextColor(Color.parseColor("#ffffff"));
                    tab2Text.setBackgroundResource(R.drawable.tab_blue_bg);

                    tab1Text.setTextColor(Color.parseColor("#9B9B9B"));
                    tab1Text.setBackgroundColor(Color.parseColor("#00000000"));
                    searchReadigProductList();
                }
            }
            break;
            case R.id.select_grade_view: {
                popuWindow.show(v);
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the entry and clears the reference, so any later search would build a new one.
        if (searchReadingProductListEntry != null) {
            searchReadingProductListEntry.cancelEntry();
            searchReadingProductListEntry = null;
        }
    }

    public void openProductResource(ResourceBean resourceBean) {
        // A resource with isVip 1 opens only for a user whose isVip is 1. Otherwise students get a
        // dialog offering VIP, and any other user type gets a toast. Resources whose isVip is not
        // 1 open for everyone.
        if (resourceBean.getIsVip() == 1) {
            if (getUserModule().getIsVip() != 1) {
                if (getUserModule().getUserType().equals("student")) {
                    showVipDialog("该资源为VIP会员专属,请先开通VIP会员,是否要开通VIP会员？");
                } else {
                    CommonUtils.showShortToast(KbReadingListActivity.this,
                            "该资源为VIP会员专属,认证教师身份,获取VIP资格");
                }

            } else {
                ProductOperationUtils.openProductResource(this, resourceBean, false, false);
            }
        } else {
            ProductOperationUtils.openProductResource(this, resourceBean, false, false);
        }
    }
}
