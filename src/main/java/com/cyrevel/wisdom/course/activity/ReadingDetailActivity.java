/*
 * Shows a reading product's details and lets the user read it online, toggle it on the bookshelf,
 * or download, unzip and open it offline. onCreate registers with the shared download manager,
 * reads the ResourceBean from the intent extras, sets up three lists, paints the bean passed in,
 * then requests full details from the server; the reply replaces resourceBean and repaints
 * everything. The download button runs a three-state flow (download, unzip, open) chosen by
 * whether the zip file and its unpacked folder exist on storage. updateButton keeps the button
 * label in step with that same file test.
 */
package com.cyrevel.wisdom.course.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.ui.autolayout.AutoLinearLayout;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.FileUtils;
import com.cyrevel.utils.ProductOperationUtils;
import com.cyrevel.utils.SDFileManager;
import com.cyrevel.utils.ZipManager;
import com.cyrevel.wisdom.adapter.RecycleCommonAdapter;
import com.cyrevel.wisdom.adapter.ResourceGridRecyclerAdapter;
import com.cyrevel.wisdom.adapter.ResourcePracticeModelAdapter;
import com.cyrevel.wisdom.adapter.ResourceRecommendRecyclerAdapter;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.bean.ResourcePracticeModelBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.cloud.ReadingBookActivity;
import com.cyrevel.wisdom.cloud.download.ApplicationDownLoadManager;
import com.cyrevel.wisdom.cloud.download.DownLoadFileBean;
import com.cyrevel.wisdom.cloud.download.DownLoadFileListener;
import com.cyrevel.wisdom.entry.GetResourceDetailEntry;
import com.cyrevel.wisdom.entry.SaveProductLoverEntry;
import com.cyrevel.wisdom.preferences.ReadingBookPreferences;
import com.cyrevel.wisdom.student.activity.StudentSelfTestingActivity;

/**
 * Implements the listener interfaces itself, so one resourceBean field is both what the views show
 * and what every callback matches against.
 */
public class ReadingDetailActivity extends BaseActivity implements View.OnClickListener, GetResourceDetailEntry.ResourceDetailListener, SaveProductLoverEntry.SaveProductLoveryListener, DownLoadFileListener {

    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.resource_icon)
    SimpleDraweeView resourceIcon;
    @BindView(R.id.resource_name)
    TextView resourceName;
    @BindView(R.id.resource_label)
    TextView resourceLabel;

    @BindView(R.id.online_reading_view)
    AutoRelativeLayout onlineReadingView;

    @BindView(R.id.bookshelf_add_image)
    ImageView bookshelfAddImage;
    @BindView(R.id.bookshelf_add_text)
    TextView bookshelfAddText;
    @BindView(R.id.bookshelf_add_view)
    AutoRelativeLayout bookshelfAddView;
    @BindView(R.id.download_view)
    AutoRelativeLayout downloadView;

    @BindView(R.id.download_image)
    ImageView downloadImage;
    @BindView(R.id.download_text)
    TextView downLoadText;

    @BindView(R.id.tips_text)
    TextView tipsText;

    @BindView(R.id.model_recycler_view)
    RecyclerView modelRecyclerView;
    @BindView(R.id.practice_view)
    AutoLinearLayout practiceView;
    @BindView(R.id.recommend_recycler_view)
    RecyclerView recommendRecyclerView;
    @BindView(R.id.recommend_view)
    AutoLinearLayout recommendView;

    @BindView(R.id.relative_recycler_view)
    RecyclerView relativeRecyclerView;
    @BindView(R.id.relative_view)
    AutoLinearLayout relativeView;

    @BindView(R.id.recycler_empty_view)
    RecycleEmptyView emptyView;

    /**
     * The three list adapters look up clicked items by position in resourceBean's lists, so each
     * list must be the same one last passed to its adapter.
     */
    private ResourcePracticeModelAdapter modelAdapter;
    private ResourceRecommendRecyclerAdapter recommendAdapter;
    private ResourceGridRecyclerAdapter relativeAdapter;
    /**
     * Starts as the bean from the intent and is replaced by the server's bean when the detail
     * request succeeds.
     */
    private ResourceBean resourceBean;
    private GetResourceDetailEntry getResourceDetailEntry;
    private SaveProductLoverEntry saveProductLoverEntry;

    private SDFileManager sdFileManager;

    /**
     * Rebuilt on each online-reading click; it only carries the product URL and name in link form.
     */
    private ResourceBean webReadingBean;
    /**
     * Created on demand in dealDownLoadButton and cleared after a successful unzip, so the next
     * unzip gets a new manager.
     */
    private ZipManager zipManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_detail_layout);
        // Registration happens before the views are bound; a download event that arrives in
        // between would reach callbacks whose views are still unset.
        ApplicationDownLoadManager.getInstance().registerListener(this);
        ButterKnife.bind(this);
        getBundleExtras();
        initView(savedInstanceState);
        bindClicks();
    }

    /**
     * Leaves resourceBean unchanged when there are no extras or no bean under the ResourceBean
     * key; when the key is present but holds null, the user is shown a toast.
     */
    private void getBundleExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey(ResourceBean.class.getSimpleName())) {
            resourceBean = bundle.getParcelable(ResourceBean.class.getSimpleName());
            if (resourceBean == null) {
                CommonUtils.showShortToast(this, "缺少必要参数");
                return;
            }
        }
    }

    private void initView(Bundle savedInstanceState) {
        sdFileManager = WisDomApplication.getInstance().getSDFileManager();

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("温馨提示：离线下载，点读效果更流畅！");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#F87860"));
        // Colors characters 0 to 4 (the end index 5 is exclusive), which covers the label prefix
        // up to and including the full-width colon.
        spannableStringBuilder.setSpan(colorSpan, 0, 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tipsText.setText(spannableStringBuilder);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        modelRecyclerView.setLayoutManager(linearLayoutManager);
        modelAdapter = new ResourcePracticeModelAdapter(this);
        modelAdapter.setOnItemClickListener(new RecycleCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                // pos indexes the current source list, which is the same list setResourceData gave
                // the adapter.
                ResourcePracticeModelBean bean = resourceBean.getSourceList().get(pos);
                Bundle bundle = new Bundle();
                bundle.putParcelable(ResourceBean.class.getSimpleName(), resourceBean);
                bundle.putParcelable(ResourcePracticeModelBean.class.getSimpleName(), bean);
                openActivity(StudentSelfTestingActivity.class, bundle);
            }
        });
        modelRecyclerView.setItemAnimator(new DefaultItemAnimator());
        modelRecyclerView.setAdapter(modelAdapter);

        LinearLayoutManager recommendLayoutManager = new LinearLayoutManager(this);
        recommendLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recommendRecyclerView.setLayoutManager(recommendLayoutManager);
        recommendAdapter = new ResourceRecommendRecyclerAdapter(this);
        recommendAdapter.setOnItemClickListener(new RecycleCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                ResourceBean temp = resourceBean.getRecommendList().get(pos);
                ProductOperationUtils.openProductResource(ReadingDetailActivity.this, temp, false, false);
            }
        });
        recommendRecyclerView.setItemAnimator(new DefaultItemAnimator());
        recommendRecyclerView.setAdapter(recommendAdapter);

        // Related resources are laid out in a three-column grid, unlike the two vertical lists
        // above.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        relativeRecyclerView.setLayoutManager(gridLayoutManager);
        relativeAdapter = new ResourceGridRecyclerAdapter(this, true);
        relativeAdapter.setOnItemClickListener(new RecycleCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                ResourceBean temp = resourceBean.getRelativeList().get(pos);
                ProductOperationUtils.openProductResource(ReadingDetailActivity.this, temp, false, false);
            }
        });
        relativeRecyclerView.setItemAnimator(new DefaultItemAnimator());
        relativeRecyclerView.setAdapter(relativeAdapter);

        // Paints the intent's bean at once, so the screen has content while the detail request is
        // running.
        setResourceData();
        getResourceDetail();
    }

    /**
     * Safe to call repeatedly: each section is hidden when its list is null or empty and otherwise
     * shown and given the list. With an empty recommend list, for example, recommendView goes GONE
     * and its adapter keeps its old data.
     */
    private void setResourceData() {
        ImageLoader.loadImage(resourceIcon, resourceBean.getProductIcon());
        resourceName.setText(resourceBean.getProductName());
        resourceLabel.setText(resourceBean.getProductDesc());

        // Mark status 1 means the product is already on the shelf; any other value shows the add
        // state.
        if (resourceBean.getMarkStatus() == 1) {
            bookshelfAddImage.setImageResource(R.drawable.bookshelf_added);
            bookshelfAddText.setText("已加书架");
        } else {
            bookshelfAddImage.setImageResource(R.drawable.bookshelf_add);
            bookshelfAddText.setText("加入书架");
        }

        if (resourceBean.getSourceList() == null || resourceBean.getSourceList().size() == 0) {
            practiceView.setVisibility(View.GONE);
        } else {
            practiceView.setVisibility(View.VISIBLE);
            modelAdapter.setData(resourceBean.getSourceList());
        }
        if (resourceBean.getRecommendList() == null || resourceBean.getRecommendList().size() == 0) {
            recommendView.setVisibility(View.GONE);
        } else {
            recommendView.setVisibility(View.VISIBLE);
            recommendAdapter.setData(resourceBean.getRecommendList());
        }

        if (resourceBean.getRelativeList() == null || resourceBean.getRelativeList().size() == 0) {
            relativeView.setVisibility(View.GONE);
        } else {
            relativeView.setVisibility(View.VISIBLE);
            relativeAdapter.setData(resourceBean.getRelativeList());
        }
    }

    /**
     * Reuses one entry object across calls. It shows the loading state until
     * onGetResourceDetailFinish hides it. The id is sent as a string, so an id of 42 becomes "42".
     */
    public void getResourceDetail() {
        if (getResourceDetailEntry == null) {
            getResourceDetailEntry = new GetResourceDetailEntry(this, this);
        }
        int productId = resourceBean.getId();
        String productType = resourceBean.getProductType();
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleLoding);
        getResourceDetailEntry.getResourceDetail(productId + "", productType);
    }

    @Override
    public void onGetResourceDetailFinish(String code, String message, ResourceBean resourceBean) {
        emptyView.setVisibility(View.GONE);
        if (code.equals("0")) {
            // Assigning the server bean first means the later steps and all the download callbacks
            // use the refreshed download URL and mark status.
            this.resourceBean = resourceBean;
            setResourceData();
            ReadingBookPreferences.catchReadingBookInfo(this, resourceBean.getId() + "", resourceBean.getReading());
            updateButton();
        } else {
            CommonUtils.showShortToast(this, message);
        }
    }

    private void bindClicks() {
        backArrow.setOnClickListener(this);
        onlineReadingView.setOnClickListener(this);
        bookshelfAddView.setOnClickListener(this);
        downloadView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Hands the click to the base class's onClickViewAnimal instead of acting on it here.
        onClickViewAnimal(view);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.back_arrow:
                finish();
                break;
            case R.id.online_reading_view:
                // Wraps productUrl as the link URL of a "link"-type bean so openProductResource
                // treats the product as a web link and not as a reading book.
                webReadingBean = new ResourceBean();
                webReadingBean.setLinkUrl(resourceBean.getProductUrl());
                webReadingBean.setProductType("link");
                webReadingBean.setProductName(resourceBean.getProductName());
                ProductOperationUtils.openProductResource(this, webReadingBean, false, false);
                break;
            case R.id.bookshelf_add_view:
                saveProductLover();
                break;
            case R.id.download_view:
                Log.v("test", "点击downloadButton调用dealDownLoadButton方法");
                dealDownLoadButton();
                break;
        }
    }

    /**
     * Decides the next step from disk state: with both the zip and its folder present it opens
     * ReadingBookActivity; with only the zip it unzips; with neither it starts a download. After a
     * download succeeds, onDownLoadSuccess calls this again, which then finds the zip without the
     * folder and unzips it. Products whose type is not "reading" do nothing here.
     */
    private void dealDownLoadButton() {
        if (zipManager == null) {
            zipManager = new ZipManager(new ZipManager.ZipCallBack() {
                @Override
                public void zipScuess(String zipFilePath) {
                    // Refreshing the button after unzipping turns its label to the open state,
                    // because the folder now exists.
                    updateButton();
                    zipManager = null;
                }

                @Override
                public void zipFailed(String zipFilePath) {

                }
            });
        }
        // This check comes after the ZipManager is created, so a manager can exist even when the
        // method returns early.
        if (resourceBean == null) {
            CommonUtils.showShortToast(this, "该资源不存在");
            return;
        }
        if ("reading".equals(resourceBean.getProductType())) {
            if (TextUtils.isEmpty(resourceBean.getDownloadUrl())) {
                CommonUtils.showShortToast(this, "资源链接为空");
            } else {
                String zipFilePath = sdFileManager.getReadingBookZipFile(resourceBean);
                String zipFolderPath = sdFileManager.getFileFolder(resourceBean);
                if (FileUtils.fileExists(zipFilePath) && FileUtils.fileExists(zipFolderPath)) {
                    Log.v("test", "打开点读");
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(ResourceBean.class.getSimpleName(), resourceBean);
                    openActivity(ReadingBookActivity.class, bundle);
                } else if (FileUtils.fileExists(zipFilePath) && !FileUtils.fileExists(zipFolderPath)) {
                    Log.v("test", "解压点读文件");
                    // Unzips into the shared reading-book folder rather than the product's own
                    // folder path; the product folder is expected to appear inside it.
                    zipManager.unZip(zipFilePath, sdFileManager.gettReadingBookUnZipFolder(), "ae831eedf9094c94a019ef6b0e5d8aa1");
                } else {
                    Log.v("test", "下载zip资源包");
                    // The download target is the same zip path the existence checks use, so a
                    // finished download moves the next call into the unzip branch.
                    DownLoadFileBean downLoadFileBean = new DownLoadFileBean(resourceBean.getDownloadUrl(), resourceBean.getProductName(), zipFilePath);
                    downLoadFileBean.setResourceBean(resourceBean);
                    ApplicationDownLoadManager.getInstance().startDownLoadJob(this, downLoadFileBean);
                }
            }
        }
    }

    /**
     * Shows the same three states as dealDownLoadButton, using the same file checks. INVISIBLE
     * hides the label when there is no download URL but keeps its space in the layout. Products
     * that are not of type "reading" leave the label unchanged.
     */
    public void updateButton() {
        if (resourceBean == null) return;
        if (TextUtils.isEmpty(resourceBean.getDownloadUrl())) {
            downLoadText.setVisibility(View.INVISIBLE);
        } else {
            if ("reading".equals(resourceBean.getProductType())) {
                String zipFilePath = sdFileManager.getReadingBookZipFile(resourceBean);
                String zipFolderPath = sdFileManager.getFileFolder(resourceBean);
                if (FileUtils.fileExists(zipFilePath) && FileUtils.fileExists(zipFolderPath)) {
                    downloadImage.setImageResource(R.drawable.resource_downloaded_image);
                    downLoadText.setVisibility(View.VISIBLE);
                    downLoadText.setText("打开");
                } else if (FileUtils.fileExists(zipFilePath) && !FileUtils.fileExists(zipFolderPath)) {
                    downloadImage.setImageResource(R.drawable.resource_downloaded_image);
                    downLoadText.setVisibility(View.VISIBLE);
                    downLoadText.setText("解压中");
                } else {
                    // The icon is not reset in this branch, so it keeps whatever image it had
                    // before.
                    downLoadText.setVisibility(View.VISIBLE);
                    downLoadText.setText("点击下载");
                }
            }
        }
    }

    /**
     * Toggles the shelf state: mark status 0 sends collect=true, and any other status sends
     * collect=false. The progress dialog stays up until onSaveProductLoveryFinish dismisses it.
     */
    private void saveProductLover() {
        if (saveProductLoverEntry == null) {
            saveProductLoverEntry = new SaveProductLoverEntry(this, this);
        }
        boolean collect = resourceBean.getMarkStatus() == 0;
        String productId = resourceBean.getId() + "";

        showProgressDialog(this, "请稍后...");
        saveProductLoverEntry.saveProductLover(productId, getUserModule().getUserId() + "", collect);
    }

    @Override
    public void onSaveProductLoveryFinish(String code, String message, boolean collect) {
        dismissProgressDialog();
        if (code.equals("0")) {
            if (collect) {
                resourceBean.setMarkStatus(1);
                bookshelfAddImage.setImageResource(R.drawable.bookshelf_added);
                bookshelfAddText.setText("已加书架");
            } else {
                resourceBean.setMarkStatus(0);
                bookshelfAddImage.setImageResource(R.drawable.bookshelf_add);
                bookshelfAddText.setText("加入书架");
            }
        } else {
            CommonUtils.showShortToast(this, message);
        }
    }

    @Override
    public void onDownLoadFailure(String downLoadUrl, String message) {
        if (resourceBean.getDownloadUrl() != null && resourceBean.getDownloadUrl().equals(downLoadUrl)) {
            downLoadText.setText("下载失败");
        }
    }

    @Override
    public void onDownLoadLoading(String downLoadUrl, long totalSize, long downLoadedSize, long speed) {
        if (resourceBean.getDownloadUrl() != null && resourceBean.getDownloadUrl().equals(downLoadUrl)) {
            downLoadText.setVisibility(View.VISIBLE);
            // Computes a whole-number percentage; for example 512 of 2048 bytes gives 0.25 × 100,
            // shown as 25%.
            int progress = (int) (((float) downLoadedSize / (totalSize * 1.0f)) * 100);
            downLoadText.setText("下载中 (" + progress + "%)");
        }
    }

    @Override
    public void onDownLoadStart(String downLoadUrl) {
        if (resourceBean.getDownloadUrl() != null && resourceBean.getDownloadUrl().equals(downLoadUrl)) {
            downLoadText.setVisibility(View.VISIBLE);
            downLoadText.setText("开始下载");
        }
    }

    @Override
    public void onDownLoadSuccess(String downLoadUrl) {
        // The label is set to the completed text and then overwritten by updateButton; calling
        // dealDownLoadButton afterwards starts the unzip on its own.
        if (resourceBean.getDownloadUrl() != null && resourceBean.getDownloadUrl().equals(downLoadUrl)) {
            downLoadText.setText("下载完成");
            updateButton();
            Log.v("test", "下载完成调用dealDownLoadButton方法");
            dealDownLoadButton();
        }
    }

    @Override
    public void onDownLoadPause(String downLoadUrl) {
        if (resourceBean.getDownloadUrl() != null && resourceBean.getDownloadUrl().equals(downLoadUrl)) {
            downLoadText.setText("下载暂停");
        }
    }

    /**
     * Unregistering stops the shared manager from calling into this destroyed activity. Cancelling
     * drops any pending detail or bookshelf request.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApplicationDownLoadManager.getInstance().unregisterListener(this);

        if (getResourceDetailEntry != null) {
            getResourceDetailEntry.cancelEntry();
            getResourceDetailEntry = null;
        }
        if (saveProductLoverEntry != null) {
            saveProductLoverEntry.cancelEntry();
            saveProductLoverEntry = null;
        }
    }
}
