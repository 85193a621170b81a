/*
 * Lists the resources saved in the local database in a three-column grid and lets the user open or
 * delete them. initView reads every ResourceBean row through the application's DbUtils before
 * building the adapter, so the list and the adapter start with the same items. Click positions
 * therefore index straight into resourceBeanList. A tap checks VIP access before opening an item.
 * A long press asks for confirmation, and deleteResource then removes the item's files, its
 * database row and, for sound and microclass items, its child download rows, before refreshing the
 * grid.
 */
package com.cyrevel.wisdom.cloud;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.FileUtils;
import com.cyrevel.utils.ProductOperationUtils;
import com.cyrevel.utils.SDFileManager;
import com.cyrevel.wisdom.adapter.RecycleCommonAdapter;
import com.cyrevel.wisdom.adapter.ResourceGridRecyclerAdapter;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.bean.ResourceDownloadBean;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

public class LocalFileActivity extends BaseActivity implements RecycleCommonAdapter.OnItemClickListener, View.OnClickListener,
        RecycleCommonAdapter.OnItemLongClickListener {
    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.local_file_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.recycler_empty_view)
    RecycleEmptyView emptyView;
    /**
     * Shared database handle from WisDomApplication; it supplies the listed rows and receives the
     * deletes.
     */
    private DbUtils dbUtils;
    private ResourceGridRecyclerAdapter adapter;
    /**
     * Must match the adapter's data in content and order, because item click positions index into
     * it.
     */
    private List<ResourceBean> resourceBeanList = new ArrayList<>();
    /**
     * Resolves the on-disk paths for each product type during deletion.
     */
    private SDFileManager sdFileManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_local_file_layout);
        ButterKnife.bind(this);
        initView();
        bindClicks();
    }

    private void initView() {
        // Both handles must be fetched before getResourceBeanList, which reads dbUtils.
        dbUtils = WisDomApplication.getInstance().getDbUtils();
        sdFileManager = WisDomApplication.getInstance().getSDFileManager();
        getResourceBeanList();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The second argument, true, is passed unchanged to the adapter's constructor.
        adapter = new ResourceGridRecyclerAdapter(this, true);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // With rows, the grid shows them and hides the empty view; with none, the empty view is
        // shown in its RecycleEmpty state.
        if (resourceBeanList != null && resourceBeanList.size() != 0) {
            adapter.setData(resourceBeanList);
            emptyView.setVisibility(View.GONE);
        } else {
            adapter.setData(new ArrayList<>());
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleEmpty);
        }
    }

    private void bindClicks() {
        backArrow.setOnClickListener(this);
    }

    /**
     * Any exception from the query falls back to an empty list, so the screen still opens in its
     * empty state. A null result from findAll reaches the null check in initView.
     */
    private void getResourceBeanList() {
        try {
            resourceBeanList = dbUtils.findAll(ResourceBean.class);
        } catch (Exception e) {
            resourceBeanList = new ArrayList<>();
        }
    }

    @Override
    public void onClick(View v) {
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View view) {
        // Calls the BaseActivity handler before checking for the back arrow.
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.back_arrow:
                finish();
                break;
        }
    }

    /**
     * Free items open directly. A VIP item opens only when the user is VIP. Otherwise, a student
     * gets the VIP dialog and any other user type gets a toast. getUserType must be non-null. The
     * final true flag differs from the false that LittleToolsActivity passes.
     */
    @Override
    public void onItemClick(View itemView, int pos) {
        ResourceBean resourceBean = resourceBeanList.get(pos);
        if (resourceBean.getIsVip() == 1) {
            if (getUserModule().getIsVip() != 1) {
                if (getUserModule().getUserType().equals("student")) {
                    showVipDialog("该资源为VIP会员专属,请先开通VIP会员,是否要开通VIP会员？");
                } else {
                    CommonUtils.showShortToast(this, "该资源为VIP会员专属,认证教师身份,获取VIP资格");
                }
            } else {
                ProductOperationUtils.openProductResource(LocalFileActivity.this, resourceBean, false, true);
            }
        } else {
            ProductOperationUtils.openProductResource(LocalFileActivity.this, resourceBean, false, true);
        }
    }

    @Override
    public void onItemLongClick(View itemView, int pos) {
        // The position indexes resourceBeanList, which deleteResource keeps in step with the
        // adapter.
        ResourceBean resourceBean = resourceBeanList.get(pos);
        showPermissionDialog(this, "是否要删除该资源", resourceBean);
    }

    /**
     * Confirm runs deleteResource and then dismisses the dialog; cancel only dismisses it. The
     * context argument hosts the dialog.
     */
    public void showPermissionDialog(Context context, String message, ResourceBean resourceBean) {
        final MaterialDialog mMaterialDialog = new MaterialDialog(context);
        mMaterialDialog.setTitle("提示");
        mMaterialDialog.setMessage(message);
        mMaterialDialog.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteResource(resourceBean);
                mMaterialDialog.dismiss();
            }
        });
        mMaterialDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
            }
        });
        mMaterialDialog.show();
    }

    /**
     * Removes files first, by product type. For reading, it deletes both the book zip and its
     * folder. For ebook, it deletes the file at the path built from the product URL; for apk, the
     * resource file for the URL; for sound and microclass, the folder named after the id. Other
     * types keep their files. Each path is checked for existence before deletion. getProductType
     * must be non-null.
     */
    private void deleteResource(ResourceBean resourceBean) {
        if (resourceBean.getProductType().equals("reading")) {
            String zipFilePath = sdFileManager.getReadingBookZipFile(resourceBean);
            String zipFolderPath = sdFileManager.getFileFolder(resourceBean);
            if (FileUtils.fileExists(zipFilePath)) {
                CommonUtils.deleteCacheFile(zipFilePath);
            }
            if (FileUtils.fileExists(zipFolderPath)) {
                CommonUtils.deleteCacheFile(zipFolderPath);
            }
        } else if (resourceBean.getProductType().equals("ebook")) {
            String filePath = sdFileManager.getEBooKSoundPath("", resourceBean.getProductUrl());
            if (FileUtils.fileExists(filePath)) {
                CommonUtils.deleteCacheFile(filePath);
            }
        } else if (resourceBean.getProductType().equals("apk")) {
            String filePath = sdFileManager.getResourceFilePath(resourceBean.getProductUrl());
            if (FileUtils.fileExists(filePath)) {
                CommonUtils.deleteCacheFile(filePath);
            }
        } else if (resourceBean.getProductType().equals("sound") || resourceBean.getProductType().equals("microclass")) {
            String filePath = sdFileManager.getFolderPath(resourceBean.getId() + "");
            if (FileUtils.fileExists(filePath)) {
                CommonUtils.deleteCacheFile(filePath);
            }
        }
        // File removal happens outside this try. If a database delete fails, the files are already
        // gone, the list and grid stay unchanged, and a failure toast is shown.
        try {
            dbUtils.delete(resourceBean);
            if (resourceBean.getProductType().equals("sound") || resourceBean.getProductType().equals("microclass")) {
                // Child download rows are matched on pid equal to this item's id, so they go along
                // with their parent row.
                WhereBuilder whereBuilder = WhereBuilder.b("pid", "=",
                        Integer.valueOf(resourceBean.getId()));
                dbUtils.delete(ResourceDownloadBean.class, whereBuilder);
            }
            // Removes the item from the list by equality, then sends the whole list again so
            // adapter positions stay aligned with resourceBeanList.
            resourceBeanList.remove(resourceBean);
            if (resourceBeanList != null && resourceBeanList.size() != 0) {
                adapter.setData(resourceBeanList);
                emptyView.setVisibility(View.GONE);
            } else {
                adapter.setData(new ArrayList<>());
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleEmpty);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.showShortToast(this, "删除失败");
        }
    }

}
