/*
 * Shows a three-column grid of "kw" category icons and opens the filter screen for the icon that
 * is tapped. onCreate binds the views and then calls initView. initView sets up the grid and
 * adapter and at once requests the icon list through GetHomeIconListEntry. Its callback,
 * onGetIconListFinish, fills dataList and hands it to the adapter. The click handler reads from
 * dataList, so grid positions line up with the list last passed to the adapter.
 */
package com.cyrevel.wisdom.course.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.adapter.RecycleCommonAdapter;
import com.cyrevel.wisdom.adapter.ResourceClassifyIconRecyclerAdapter;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.HomeIconBean;
import com.cyrevel.wisdom.bean.HomeIconCatalogBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.GetHomeIconListEntry;

import java.util.ArrayList;
import java.util.List;

public class ResourcePackageClassifyActivity extends BaseActivity implements View.OnClickListener, GetHomeIconListEntry.GetHomeIconListListener {

    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private ResourceClassifyIconRecyclerAdapter adapter;

    private GetHomeIconListEntry getHomeIconListEntry;
    /**
     * Replaced wholesale by the first "kw" catalog's list in onGetIconListFinish; item clicks
     * index into it by adapter position.
     */
    public List<HomeIconBean> dataList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource_package_classify_layout);

        ButterKnife.bind(this);
        initView();
        bindClicks();
    }

    private void initView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);

        adapter = new ResourceClassifyIconRecyclerAdapter(this);
        adapter.setOnItemClickListener(new RecycleCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                HomeIconBean icon = dataList.get(pos);
                Bundle b = new Bundle();
                // The filter screen branches on SourceType; with "kw" it hides the grade picker
                // and sends the icon's tcode as a keyword rather than a discipline code.
                b.putString("SourceType", "kw");
                b.putParcelable("HomeIconBean", icon);
                openActivity(ResourcePackageFilterActivity.class, b);
            }
        });
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        getHomeDataList();
    }


    public void getHomeDataList() {
        // Created lazily once and reused for later requests, with this activity as its listener.
        if (getHomeIconListEntry == null) {
            getHomeIconListEntry = new GetHomeIconListEntry(this, this);
        }
        String modeType = "kw";
        getHomeIconListEntry.getHomeIconList(modeType);
    }

    @Override
    public void onGetIconListFinish(String code, String message, List<HomeIconCatalogBean> iconCatalogList) {
        // Only code "0" counts as success; any other code empties the grid and shows the server's
        // message as a toast.
        if (code.equals("0")) {
            if (iconCatalogList != null && iconCatalogList.size() != 0) {
                for (HomeIconCatalogBean catalogBean : iconCatalogList) {
                    // Stops at the first catalog whose mode type is "kw"; if none matches,
                    // dataList keeps its previous contents.
                    if (catalogBean.getModeType().equals("kw")) {
                        dataList = catalogBean.getData();
                        break;
                    }
                }
            }
            // A null or empty result still gets an empty list, so the adapter is never handed
            // null.
            if (dataList != null && dataList.size() != 0) {
                adapter.setData(dataList);
            } else {
                adapter.setData(new ArrayList<HomeIconBean>());
            }
        } else {
            adapter.setData(new ArrayList<HomeIconBean>());
            CommonUtils.showShortToast(this, message);
        }
    }


    private void bindClicks() {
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
        }

    }


}
