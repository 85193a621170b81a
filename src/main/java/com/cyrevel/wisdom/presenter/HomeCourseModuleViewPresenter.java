/*
 * Drives one home-page course section in one of two modes chosen by moduleType. Mode 0 uses blue
 * styling, a 3-column icon grid and source type "kb". Any other value uses orange, 5 columns and
 * "kw". The constructor binds views, sets up the icon grid and a 3-column package grid, and
 * immediately requests the first six packages. The result arrives in onGetDataListFinish, while
 * the icons come from outside through setTypeIconList. Clicks on either grid open other
 * activities, passing the source type and the clicked bean as extras.
 */
package com.cyrevel.wisdom.presenter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.FullyGridLayoutManager;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.adapter.HomeIconRecyclerAdapter;
import com.cyrevel.wisdom.adapter.HomePackageGridRecyclerAdapter;
import com.cyrevel.wisdom.adapter.RecycleCommonAdapter;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;
import com.cyrevel.wisdom.bean.HomeIconBean;
import com.cyrevel.wisdom.bean.ResourcePackageBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.course.activity.ResourcePackageClassifyActivity;
import com.cyrevel.wisdom.course.activity.ResourcePackageFilterActivity;
import com.cyrevel.wisdom.course.activity.ResourcePackageIntroduceActivity;
import com.cyrevel.wisdom.course.activity.ResourcePackageKwIntroActivity;
import com.cyrevel.wisdom.entry.GetHomeDataListEntry;

import java.util.ArrayList;
import java.util.List;

public class HomeCourseModuleViewPresenter extends BasePresenter implements GetHomeDataListEntry.GetHomeDataListListener {
    @BindView(R.id.left_line)
    View leftLine;
    @BindView(R.id.right_line)
    View rightLine;
    @BindView(R.id.module_name)
    TextView moduleName;
    @BindView(R.id.type_recycler_view)
    RecyclerView typeRecyclerView;
    @BindView(R.id.package_recycler_view)
    RecyclerView packageRecyclerView;


    private GetHomeDataListEntry getHomeDataListEntry;

    private HomeIconRecyclerAdapter typeAdapter;
    private HomePackageGridRecyclerAdapter packageAdapter;

    /**
     * Only the value 0 is checked, and every other value selects the second mode.
     */
    private int moduleType = 0;
    /**
     * Column count of the icon grid: 3 in mode 0, otherwise 5.
     */
    private int typeNumber = 0;
    /**
     * These two lists are kept so click positions index the same data the adapters show. Both are
     * replaced wholesale, never appended to.
     */
    private List<ResourcePackageBean> packageList = new ArrayList<>();
    private List<HomeIconBean> iconList = new ArrayList<>();

    public HomeCourseModuleViewPresenter(BaseActivity activity, View rootView, int moduleType) {
        super(activity);
        // Views must be bound before initViews, which styles them and attaches adapters.
        ButterKnife.bind(this, rootView);
        this.moduleType = moduleType;
        initViews();
    }

    private void initViews() {
        if (moduleType == 0) {
            leftLine.setBackgroundColor(Color.parseColor("#6CA6EE"));
            rightLine.setBackgroundColor(Color.parseColor("#6CA6EE"));
            moduleName.setText("课堂学习");
            moduleName.setTextColor(Color.parseColor("#6CA6EE"));
            typeNumber = 3;
        } else {
            leftLine.setBackgroundColor(Color.parseColor("#F5A623"));
            rightLine.setBackgroundColor(Color.parseColor("#F5A623"));
            moduleName.setText("课外拓展");
            moduleName.setTextColor(Color.parseColor("#F5A623"));
            typeNumber = 5;
        }

        FullyGridLayoutManager typeLayoutManager = new FullyGridLayoutManager(activity, typeNumber);
        typeRecyclerView.setLayoutManager(typeLayoutManager);
        typeAdapter = new HomeIconRecyclerAdapter(activity);
        // Icon tiles get a background only in mode 0.
        if (moduleType == 0)
            typeAdapter.setHasBackgroundColor(true);
        typeAdapter.setOnItemClickListener(new RecycleCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position indexes iconList. This relies on the adapter holding the same list that
                // setTypeIconList assigned.
                HomeIconBean icon = iconList.get(position);
                // The "classify" code opens the classify screen with no extras. Any other icon
                // opens the filter screen with the source type and the icon bean.
                if (icon.getTcode().equals("classify")) {
                    Intent it = new Intent(activity, ResourcePackageClassifyActivity.class);
                    activity.startActivity(it);
                } else {
                    Bundle b = new Bundle();
                    if (moduleType == 0)
                        b.putString("SourceType", "kb");
                    else
                        b.putString("SourceType", "kw");
                    b.putParcelable("HomeIconBean", icon);
                    Intent it = new Intent(activity, ResourcePackageFilterActivity.class);
                    it.putExtras(b);
                    activity.startActivity(it);
                }
            }
        });
        typeRecyclerView.setItemAnimator(new DefaultItemAnimator());
        typeRecyclerView.setAdapter(typeAdapter);

        // The package grid always uses 3 columns, so the six requested items fill two rows.
        FullyGridLayoutManager packageLayoutManager = new FullyGridLayoutManager(activity, 3);
        packageRecyclerView.setLayoutManager(packageLayoutManager);
        packageAdapter = new HomePackageGridRecyclerAdapter(activity);
        packageAdapter.setOnItemClickListener(new RecycleCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ResourcePackageBean data = packageList.get(position);
                Bundle b = new Bundle();
                b.putParcelable("ResourcePackageBean", data);
                // Both modes pass the same extras, but mode 0 and the other mode open different
                // introduction screens.
                if (moduleType == 0) {
                    b.putString("SourceType", "kb");
                    Intent it = new Intent(activity, ResourcePackageIntroduceActivity.class);
                    it.putExtras(b);
                    activity.startActivity(it);
                } else {
                    b.putString("SourceType", "kw");
                    Intent it = new Intent(activity, ResourcePackageKwIntroActivity.class);
                    it.putExtras(b);
                    activity.startActivity(it);
                }
            }
        });
        packageRecyclerView.setItemAnimator(new DefaultItemAnimator());
        packageRecyclerView.setAdapter(packageAdapter);

        // Data is requested as soon as the views are ready.
        getHomeDataList();
    }

    public void getHomeDataList() {
        // The entry is created once and reused on later refreshes.
        if (getHomeDataListEntry == null) {
            getHomeDataListEntry = new GetHomeDataListEntry(activity, this);
        }
        // Empty discipline, grade and keyword values leave the request unfiltered apart from the
        // source type.
        String disciplineCode = "";
        String grade = "";
        String sourceType;
        if (moduleType == 0)
            sourceType = "kb";
        else
            sourceType = "kw";
        String keyword = "";
        int pageNo = 1;
        int pageSize = 6;
        getHomeDataListEntry.getHomeDataList(disciplineCode, grade, sourceType, keyword, pageNo, pageSize);
    }


    @Override
    public void onGetDataListFinish(String code, String message, List<ResourcePackageBean> packageList) {
        // Code "0" means success and swaps in the new list. Any other code shows the server's
        // message and leaves the current packages unchanged.
        if (code.equals("0")) {
            this.packageList = packageList;
            packageAdapter.setData(this.packageList);
        } else {
            CommonUtils.showShortToast(activity, message);
        }
    }

    public void setTypeIconList(List<HomeIconBean> iconList) {
        // A null or empty list is ignored, so the icons already shown stay in place.
        if (iconList == null || iconList.size() == 0)
            return;
        this.iconList = iconList;
        typeAdapter.setData(this.iconList);
    }


}
