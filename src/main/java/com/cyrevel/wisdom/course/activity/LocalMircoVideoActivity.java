/*
 * Shows one resource's header and its downloaded micro-videos, grouped by catalog, from rows in
 * the local database. onCreate reads the ResourceBean extra, fills the header and builds the list
 * adapter. onResume then queries the rows and rebuilds the catalog list each time the screen comes
 * back to the front. Tapping a video opens PlayLocalResourceVideoActivity with the resource and
 * that video. The header icon opens the resource itself, and the download button opens the
 * download screen.
 */
package com.cyrevel.wisdom.course.activity;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.utils.ProductOperationUtils;
import com.cyrevel.utils.SDFileManager;
import com.cyrevel.wisdom.adapter.MicroClassPlayListAdapter;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.bean.ResourceCatalogBean;
import com.cyrevel.wisdom.bean.ResourceCatalogSubBean;
import com.cyrevel.wisdom.bean.ResourceDownloadBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.config.ApplicationConfig;

import java.util.ArrayList;
import java.util.List;

public class LocalMircoVideoActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.back_arrow)
    ImageView backArrow;

    @BindView(R.id.download_more_button)
    TextView downloadMoreButton;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.resource_name)
    TextView resourceName;

    @BindView(R.id.resource_icon)
    SimpleDraweeView resourceIcon;

    @BindView(R.id.resource_icon_view)
    AutoRelativeLayout iconView;

    private MicroClassPlayListAdapter adapter;
    private ResourceBean resourceBean;
    private ResourceCatalogSubBean currentPlayingMicro;
    private DbUtils dbUtils;
    private boolean isLocal = false;
    /**
     * Catalogs built from the database rows, each holding its videos. The list is rebuilt on every
     * onResume and handed to the adapter.
     */
    private List<ResourceCatalogBean> localCatalogList = new ArrayList<>();
    private SDFileManager sdFileManager;
    private int examId = -1;
    private String sourceId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_micro_video_layout);

        ButterKnife.bind(this);
        getBundleExtras();
        // resourceBean must already be set by getBundleExtras, because initView reads its name and
        // icon right away.
        initView(savedInstanceState);
        bindClick();
    }

    private void bindClick() {
        backArrow.setOnClickListener(this);
        downloadMoreButton.setOnClickListener(this);
        iconView.setOnClickListener(this);
    }

    private void initView(Bundle savedInstanceState) {
        startAudioStopService();
        setResourceData();
        sdFileManager = WisDomApplication.getInstance().getSDFileManager();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new MicroClassPlayListAdapter(this, new MicroClassPlayListAdapter.MicroVideoPlayListener() {
            @Override
            public void onItemClick(ResourceCatalogSubBean resourceMicroBean) {
                // The tapped item is highlighted before the player opens, so it is still marked
                // when the user comes back.
                currentPlayingMicro = resourceMicroBean;
                adapter.setPlayingPosition(currentPlayingMicro);
                Bundle b = new Bundle();
                b.putParcelable("ResourceBean", resourceBean);
                b.putParcelable("ResourceCatalogSubBean", currentPlayingMicro);
                openActivity(PlayLocalResourceVideoActivity.class, b);
            }

            @Override
            public void onMircoPractice(ResourceCatalogSubBean resourceMicroBean) {

            }
        });
        recyclerView.setAdapter(adapter);

    }

    private void setResourceData() {
        resourceName.setText(resourceBean.getProductName());
        ImageLoader.loadImage(resourceIcon, resourceBean.getProductIcon());
    }

    /**
     * Rebuilds localCatalogList from the ResourceDownloadBean rows whose pid equals the resource
     * id, ordered by catalog_id. Rows that share a catalog id are merged into one catalog.
     * Example: rows with catalog ids 3, 3 and 5 give two catalogs, the first holding two videos.
     */
    private void getResourceDeatilFromDatabase() {
        localCatalogList.clear();
        dbUtils = WisDomApplication.getInstance().getDbUtils();
        List<ResourceDownloadBean> resourceDownloadBeanList = new ArrayList<>();
        try {
            Selector selector = Selector.from(ResourceDownloadBean.class);
            selector.where("pid", "=", resourceBean.getId());
            selector.orderBy("catalog_id", false);
            resourceDownloadBeanList = dbUtils.findAll(selector);

            ResourceDownloadBean resourceDownloadBean;
            ResourceCatalogSubBean resourceMicroBean;
            int catalogListIndex;
            for (int i = 0; i < resourceDownloadBeanList.size(); i++) {
                resourceDownloadBean = resourceDownloadBeanList.get(i);

                resourceMicroBean = new ResourceCatalogSubBean();
                resourceMicroBean.setId(resourceDownloadBean.getId());
                resourceMicroBean.setSourceName(resourceDownloadBean.getResourceName());
                resourceMicroBean.setProductUrl(resourceDownloadBean.getResourceUrl());

                // Linear search over the catalogs built so far. -1 means this catalog id is new,
                // and the new catalog takes its id and name from this row.
                catalogListIndex = hasSameCatagory(resourceDownloadBean.getCatalogId());
                if (-1 != catalogListIndex) {
                    localCatalogList.get(catalogListIndex).getMicroList().add(resourceMicroBean);
                } else {
                    ResourceCatalogBean newCatagoryBean = new ResourceCatalogBean();
                    newCatagoryBean.setCatalogId(resourceDownloadBean.getCatalogId());
                    newCatagoryBean.setCatalogName(resourceDownloadBean.getCatalogName());

                    newCatagoryBean.getMicroList().add(resourceMicroBean);
                    localCatalogList.add(newCatagoryBean);
                }
            }
        } catch (Exception e) {
            // Any failure, including a null result from findAll reaching size(), drops the partial
            // list and leaves an empty one.
            localCatalogList = new ArrayList<>();
        }

        // With no rows, resourceBean keeps what it held before and the adapter is emptied.
        if (null == localCatalogList || localCatalogList.size() == 0) {
            adapter.setDataList(localCatalogList);
        } else {
            resourceBean.setCatalogList(localCatalogList);
            adapter.setDataList(localCatalogList);
        }

    }

    /**
     * 已下载列表是否有相同的目录实体,若有,返回其下标,若无,返回-1;
     */
    public int hasSameCatagory(int id) {
        // Returns the first matching index. An empty list returns -1 without looping.
        int index = -1;
        if (null != localCatalogList && localCatalogList.size() != 0) {
            for (int i = 0; i < localCatalogList.size(); i++) {
                if (localCatalogList.get(i).getCatalogId() == id) {
                    index = i;
                    break;
                }
            }
        }

        return index;
    }


    public void getBundleExtras() {
        Bundle b = getIntent().getExtras();
        // Each containsKey check keeps the field's earlier value when that extra is absent.
        if (b != null && b.containsKey("ResourceBean")) {
            resourceBean = b.getParcelable("ResourceBean");
        }
        if (b != null && b.containsKey("IsLocal")) {
            isLocal = b.getBoolean("IsLocal");
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Routes lookups of the "audio" service, the same name as Context.AUDIO_SERVICE, to the
        // application context, so the returned manager is not tied to this activity's context. All
        // other names use the normal lookup.
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (ApplicationConfig.AUDIO.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View view) {
        // The base handler runs first, then the per-view action.
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.back_arrow:
                finish();
                break;
            case R.id.resource_icon_view:
                ProductOperationUtils.openProductResource(this, resourceBean, false, false);
                break;
            case R.id.download_more_button:
                if (!(resourceBean.getCopyright() == 1)) {
                    Bundle b = new Bundle();
                    b.putParcelable("ResourceBean", resourceBean);
                    openActivity(TeacherCourseDownLoadActivity.class, b);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate refreshes the list after returning from the
        // download or player screens. The adapter already exists because onCreate ran first.
        getResourceDeatilFromDatabase();
    }

}
