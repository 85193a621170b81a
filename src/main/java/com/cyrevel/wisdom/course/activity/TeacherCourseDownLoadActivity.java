/*
 * Lists the downloadable items of one resource and starts their downloads. onCreate reads a
 * ResourceBean from the intent extras, initView sets up the list and asks GetResourceDetailEntry
 * for the full resource, and onGetResourceDetailFinish takes the detailed bean and has
 * getDownloadList flatten its catalogs into rows for the adapter. A tapped row becomes a job on
 * the shared ApplicationDownLoadManager, whose progress and success callbacks find the row by URL
 * and redraw it. The listener is registered in onCreate and removed in onDestroy.
 */
package com.cyrevel.wisdom.course.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.FileUtils;
import com.cyrevel.utils.SDFileManager;
import com.cyrevel.wisdom.adapter.TeacherCourseDownloadRecyclerAdapter;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.bean.ResourceCatalogBean;
import com.cyrevel.wisdom.bean.ResourceCatalogSubBean;
import com.cyrevel.wisdom.bean.ResourceDownloadBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.cloud.download.ApplicationDownLoadManager;
import com.cyrevel.wisdom.cloud.download.DownLoadFileBean;
import com.cyrevel.wisdom.cloud.download.DownLoadFileListener;
import com.cyrevel.wisdom.entry.GetResourceDetailEntry;

import java.util.ArrayList;
import java.util.List;

public class TeacherCourseDownLoadActivity extends BaseActivity implements TeacherCourseDownloadRecyclerAdapter.DownloadRecyclerListener, DownLoadFileListener, View.OnClickListener, GetResourceDetailEntry.ResourceDetailListener {
    @BindView(R.id.download_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.space_view)
    View spaceView;

    private SDFileManager sdFileManager;
    private TeacherCourseDownloadRecyclerAdapter teacherCourseDownloadRecyclerAdapter;

    private ResourceBean resourceBean;
    /**
     * Rows in display order, title rows and item rows mixed; getDownloadList appends to it, the
     * adapter receives it through setData, and the download callbacks search it by URL.
     */
    private List<ResourceDownloadBean> resourceDownloadBeanList = new ArrayList<>();
    /**
     * Created on first use in getResourceDetail and reused after that; onDestroy cancels and drops
     * it.
     */
    private GetResourceDetailEntry getResourceDetailEntry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_course_download_layout);
        ButterKnife.bind(this);
        // Registration comes before the bean check, so even when the activity finishes at once
        // onDestroy has a registration to remove.
        ApplicationDownLoadManager.getInstance().registerListener(this);
        getBundleExtras();
        // resourceBean stays null with no extras, no "ResourceBean" key, or a null value under it;
        // initView is then skipped, so the detail request, which reads the bean, is not made.
        if (resourceBean == null) {
            finish();
            return;
        }
        initView();
    }

    /**
     * The toast appears only for a present key with a null value; a missing key closes the screen
     * without one.
     */
    public void getBundleExtras() {
        Bundle b = this.getIntent().getExtras();
        if (b != null) {
            if (b.containsKey("ResourceBean")) {
                resourceBean = b.getParcelable("ResourceBean");
                if (resourceBean == null) {
                    CommonUtils.showShortToast(this ,"缺少必要参数");
                }
            }
        }
    }

    /**
     * Ends by requesting the resource detail, so the list starts empty and is filled when the
     * response arrives.
     */
    private void initView() {
        spaceView.setOnClickListener(this);
        sdFileManager = WisDomApplication.getInstance().getSDFileManager();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(linearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        teacherCourseDownloadRecyclerAdapter = new TeacherCourseDownloadRecyclerAdapter(TeacherCourseDownLoadActivity.this, this);
        recyclerView.setAdapter(teacherCourseDownloadRecyclerAdapter);
        getResourceDetail();
    }

    public void getResourceDetail() {
        if (getResourceDetailEntry == null) {
            getResourceDetailEntry = new GetResourceDetailEntry(this, this);
        }
        // The id is sent as a string by prefixing "", so an id of 42 becomes "42".
        int productId = resourceBean.getId();
        String productType = resourceBean.getProductType();
        showProgressDialog(this, "正在加载数据，请稍后...");
        getResourceDetailEntry.getResourceDetail("" + productId, productType);
    }

    @Override
    public void onGetResourceDetailFinish(String code, String message, ResourceBean resourceBean) {
        dismissProgressDialog();
        // Only code "0" counts as success; any other code shows the message and leaves the list
        // empty.
        if (code.equals("0")) {
            // The detailed bean replaces the one from the intent because getDownloadList reads
            // catalogs from this field.
            TeacherCourseDownLoadActivity.this.resourceBean = resourceBean;
            showProgressDialog(this, "正在加载数据，请稍后...");
            getDownloadList();
            dismissProgressDialog();
            teacherCourseDownloadRecyclerAdapter.setData(resourceDownloadBeanList);
        } else {
            CommonUtils.showShortToast(this, message);
        }
    }

    /**
     * For each catalog with a non-empty micro list, adds one title row and then one row per sub
     * item; catalogs with a null or empty list add nothing, so no title stands alone. Catalog A
     * with two items and B with none give three rows: title A, item, item.
     */
    public void getDownloadList() {
        if (resourceBean.getCatalogList() == null || resourceBean.getCatalogList().size() == 0) {
            return;
        }
        for (ResourceCatalogBean resourceCatalogBean : resourceBean.getCatalogList()) {
            if (resourceCatalogBean.getMicroList() != null
                    && resourceCatalogBean.getMicroList().size() != 0) {
                ResourceDownloadBean catalogBean = new ResourceDownloadBean();
                catalogBean.setIsTitle(true);
                catalogBean.setCatalogName(resourceCatalogBean.getCatalogName());
                resourceDownloadBeanList.add(catalogBean);
                for (ResourceCatalogSubBean resourceMicroBean : resourceCatalogBean
                        .getMicroList()) {
                    ResourceDownloadBean contentBean = new ResourceDownloadBean();
                    // Microclass rows take name, URL and catalog id from the sub item, while sound
                    // rows take the catalog's own id and also copy both text fields. A sub item of
                    // any other type still adds a row, with none of these fields set.
                    if (resourceMicroBean.getProductType().equals("microclass")) {
                        contentBean.setId(resourceMicroBean.getId());
                        contentBean.setResourceName(resourceMicroBean.getSourceName());
                        contentBean.setResourceUrl(resourceMicroBean.getProductUrl());
                        contentBean.setCatalogId(resourceMicroBean.getCatalogId());
                        contentBean.setCatalogName(
                                resourceCatalogBean.getCatalogName());
                        contentBean.setDuration(resourceMicroBean.getDuration());
                        contentBean.setPid(resourceBean.getId());
                        // Uses the parent resource id as relative path, the same path
                        // onItemDownload writes to, so files fetched earlier show as present.
                        contentBean.setExist(checkFileExist("" + resourceBean.getId(), resourceMicroBean.getProductUrl()));
                    } else if (resourceMicroBean.getProductType().equals("sound")) {
                        contentBean.setId(resourceMicroBean.getId());
                        contentBean.setResourceName(resourceMicroBean.getPname());
                        contentBean.setResourceUrl(resourceMicroBean.getMpUrl());
                        contentBean.setCatalogId(resourceCatalogBean.getCatalogId());
                        contentBean.setDuration(resourceMicroBean.getDuration());
                        contentBean.setTexten(resourceMicroBean.getTexten());
                        contentBean.setTextch(resourceMicroBean.getTextch());
                        contentBean.setCatalogName(
                                resourceCatalogBean.getCatalogName());
                        contentBean.setPid(resourceBean.getId());
                        contentBean.setExist(checkFileExist("" + resourceBean.getId(), resourceMicroBean.getMpUrl()));
                    }
                    resourceDownloadBeanList.add(contentBean);
                }
            }

        }
    }

    /**
     * Maps the relative path and URL to a file path through SDFileManager and reports whether a
     * file exists there; it fetches the manager itself rather than relying on the field.
     */
    public boolean checkFileExist(String relativePath, String url) {
        SDFileManager fileManager = WisDomApplication.getInstance().getSDFileManager();
        String filePath = fileManager.getResourceFilePath(relativePath, url);
        return FileUtils.fileExists(filePath);
    }

    @Override
    public void onItemDownload(ResourceDownloadBean resourceDownloadBean) {
        // Title rows, which get no URL, and other rows without one have nothing to fetch and are
        // ignored.
        if (resourceDownloadBean == null || TextUtils.isEmpty(resourceDownloadBean.getResourceUrl())) {
            return;
        }
        // Built from pid and URL exactly as in checkFileExist, so a finished download is what the
        // existence check later finds.
        String filePath = sdFileManager.getResourceFilePath("" + resourceDownloadBean.getPid(), resourceDownloadBean.getResourceUrl());
        DownLoadFileBean downLoadFileBean = new DownLoadFileBean(resourceDownloadBean.getResourceUrl(), resourceDownloadBean.getResourceName(), filePath);
        downLoadFileBean.setResourceBean(resourceBean);
        downLoadFileBean.setResourceDownloadBean(resourceDownloadBean);
        ApplicationDownLoadManager.getInstance().startDownLoadJob(this, downLoadFileBean);
    }

    /**
     * Failure, start and pause leave the rows unchanged; only progress and success redraw a row.
     */
    @Override
    public void onDownLoadFailure(String url, String strMsg) {

    }

    @Override
    public void onDownLoadLoading(String url, long count, long current, long speed) {
        // A URL matching no row is ignored; otherwise the row's position in the list given to the
        // adapter is redrawn.
        ResourceDownloadBean temp = getResourceDownloadBean(url);
        if (temp != null) {
            int index = resourceDownloadBeanList.indexOf(temp);
            teacherCourseDownloadRecyclerAdapter.notifyItemChanged(index);
        }
    }

    @Override
    public void onDownLoadStart(String url) {

    }

    @Override
    public void onDownLoadSuccess(String url) {
        Log.v("test", "TeacherCourseDownLoadActivity调用onDownLoadSuccess，url:" + url);
        ResourceDownloadBean temp = getResourceDownloadBean(url);
        if (temp != null) {
            temp.setExist(true);
            int index = resourceDownloadBeanList.indexOf(temp);
            teacherCourseDownloadRecyclerAdapter.notifyItemChanged(index);
        }
    }

    @Override
    public void onDownLoadPause(String url) {

    }

    /**
     * Linear search returning the first row whose URL equals the argument; rows with a null or
     * empty URL are skipped and a null argument finds nothing. When two rows share a URL, only the
     * first is updated.
     */
    public ResourceDownloadBean getResourceDownloadBean(String url) {
        for (ResourceDownloadBean resourceDownloadBean : resourceDownloadBeanList) {
            if (resourceDownloadBean.getResourceUrl() != null
                    && !TextUtils.isEmpty(resourceDownloadBean.getResourceUrl())
                    && resourceDownloadBean.getResourceUrl().equals(url)) {
                return resourceDownloadBean;
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.space_view:
                finish();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending detail request and then removes this listener, pairing with the
        // registration in onCreate.
        if (getResourceDetailEntry != null) {
            getResourceDetailEntry.cancelEntry();
            getResourceDetailEntry = null;
        }
        ApplicationDownLoadManager.getInstance().unregisterListener(this);
    }

}
