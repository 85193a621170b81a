/*
 * Shows one resource (an e-book or an app package) with its icon, name, star rating and bookshelf
 * state, plus two tabs: an introduction page and a remarks list. The screen first draws from the
 * ResourceBean passed in the launching Intent, then asks GetResourceDetailEntry for fresh details
 * and redraws when onGetResourceDetailFinish replaces the bean. The download area shares one
 * decision tree between updateButton, which sets the label, and dealDownLoadButton, which acts on
 * it: open the local file or installed app, install a local package, or start a download job.
 * Progress from ApplicationDownLoadManager comes back through the DownLoadFileListener callbacks,
 * which react only to this resource's URL. Bookshelf toggling goes through SaveProductLoverEntry,
 * and the icon changes only after the server answers with code "0".
 */
package com.cyrevel.wisdom.course.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.artifex.mupdf.PDFViewActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.ui.MyScrollView;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.FileUtils;
import com.cyrevel.utils.ProductOperationUtils;
import com.cyrevel.utils.SDFileManager;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.cloud.ReadTextActivity;
import com.cyrevel.wisdom.cloud.download.ApplicationDownLoadManager;
import com.cyrevel.wisdom.cloud.download.DownLoadFileBean;
import com.cyrevel.wisdom.cloud.download.DownLoadFileListener;
import com.cyrevel.wisdom.course.fragment.ResourceIntroductionWebFragment;
import com.cyrevel.wisdom.course.fragment.ResourceRemarkFragment;
import com.cyrevel.wisdom.course.fragment.TeacherResourceIntroduceFragment;
import com.cyrevel.wisdom.entry.GetResourceDetailEntry;
import com.cyrevel.wisdom.entry.SaveProductLoverEntry;
import com.cyrevel.wisdom.preferences.ReadingBookPreferences;

/**
 * Screen for one resource; the shared state is resourceBean, which the detail and bookshelf
 * callbacks overwrite or update and every button handler reads, and tabState, which picks the
 * visible fragment and highlighted tab.
 */
public class ResourceIntroduceActivity extends BaseActivity implements
        View.OnClickListener, GetResourceDetailEntry.ResourceDetailListener, SaveProductLoverEntry.SaveProductLoveryListener, DownLoadFileListener {

    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.resource_icon)
    SimpleDraweeView resourceIcon;
    @BindView(R.id.resource_name)
    TextView resourceName;
    @BindView(R.id.bookshelf_add_image)
    ImageView bookshelfAddImage;
    @BindView(R.id.bookshelf_add_text)
    TextView bookshelfAddText;
    @BindView(R.id.bookshelf_add_view)
    AutoRelativeLayout bookshelfAddView;
    @BindView(R.id.download_text)
    TextView downloadText;
    @BindView(R.id.tab1_text)
    TextView tab1Text;
    @BindView(R.id.tab2_text)
    TextView tab2Text;
    @BindView(R.id.remark_button)
    TextView remarkButton;
    @BindView(R.id.top_tab1_text)
    TextView topTab1Text;
    @BindView(R.id.top_tab2_text)
    TextView topTab2Text;
    @BindView(R.id.top_tab_view)
    AutoRelativeLayout topTabView;
    @BindView(R.id.scroll_view)
    MyScrollView scrollView;
    @BindView(R.id.star1)
    ImageView star1;
    @BindView(R.id.star2)
    ImageView star2;
    @BindView(R.id.star3)
    ImageView star3;
    @BindView(R.id.star4)
    ImageView star4;
    @BindView(R.id.star5)
    ImageView star5;

    @BindView(R.id.download_image)
    ImageView downloadImage;
    @BindView(R.id.download_view)
    AutoRelativeLayout downloadView;
    /**
     * The tab rows are kept as parallel two-element arrays indexed by tabState: one row in the
     * scrolling body, one in the top bar.
     */
    private TextView[] tabTexts;
    private TextView[] topTabTexts;

    /**
     * Five rating icons in display order; controlStars fills the first getStar() of them.
     */
    private ImageView[] stars;

    /**
     * 0 means the introduction tab is showing and 1 the remarks tab; it is used directly as an
     * array index, so no other value is valid.
     */
    private int tabState = 0;
    private ResourceBean resourceBean;
    private FragmentManager fm;
    private TeacherResourceIntroduceFragment introduceFragment;
    private ResourceRemarkFragment resourceRemarkFragment;
    private ResourceIntroductionWebFragment resourceIntroductionFragment;
    private GetResourceDetailEntry getResourceDetailEntry;
    private SaveProductLoverEntry saveProductLoverEntry;

    private SDFileManager sdFileManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource_introduction_layout);
        // The activity is registered as a download listener for its whole lifetime and
        // unregistered in onDestroy.
        ApplicationDownLoadManager.getInstance().registerListener(this);
        // Binding must come before initView, because initView copies the bound star and tab fields
        // into arrays.
        ButterKnife.bind(this);
        // The extras are read before initView because setResourceData and getResourceDetail both
        // read resourceBean.
        getBundleExtras();
        initView(savedInstanceState);
        bindClick();
    }

    private void getBundleExtras() {
        Bundle b = getIntent().getExtras();
        // When the key is absent or the extras are null, resourceBean stays null; the toast only
        // covers the case where the key exists but holds null.
        if (b != null && b.containsKey("ResourceBean")) {
            resourceBean = b.getParcelable("ResourceBean");
            if (resourceBean == null) {
                CommonUtils.showShortToast(this, "缺少必要参数");
            }
        }
    }

    private void initView(Bundle savedInstanceState) {
        stars = new ImageView[]{star1, star2, star3, star4, star5};
        tabTexts = new TextView[]{tab1Text, tab2Text};
        topTabTexts = new TextView[]{topTab1Text, topTab2Text};
        fm = getSupportFragmentManager();

        // On recreation the fragment manager restores the tagged fragment by itself, so it is only
        // added on a fresh start; showIntroductionFragment later finds it again by the same tag.
        if (savedInstanceState == null) {
            if (resourceIntroductionFragment == null) {
                resourceIntroductionFragment = ResourceIntroductionWebFragment.newInstance(resourceBean);
            }
            fm.beginTransaction()
                    .add(R.id.tab_fragment_container, resourceIntroductionFragment, "ResourceIntroductionWebFragment")
                    .commitAllowingStateLoss();
        }
        sdFileManager = WisDomApplication.getInstance().getSDFileManager();
        setResourceData();
        getResourceDetail();
    }

    /**
     * Redraws the header from resourceBean; it runs once with the Intent's bean and again after
     * each successful detail fetch.
     */
    private void setResourceData() {
        ImageLoader.loadImage(resourceIcon, resourceBean.getProductIcon());
        resourceName.setText(resourceBean.getProductName());

        controlStars();

        // Only markStatus 1 counts as on the bookshelf; any other value shows the add state.
        if (resourceBean.getMarkStatus() == 1) {
            bookshelfAddImage.setImageResource(R.drawable.bookshelf_added);
            bookshelfAddText.setText("已加书架");
        } else {
            bookshelfAddImage.setImageResource(R.drawable.bookshelf_add);
            bookshelfAddText.setText("加入书架");
        }
    }

    public void bindClick() {
        backArrow.setOnClickListener(this);
        downloadView.setOnClickListener(this);
        bookshelfAddView.setOnClickListener(this);
        tab1Text.setOnClickListener(this);
        tab2Text.setOnClickListener(this);
        topTab1Text.setOnClickListener(this);
        topTab2Text.setOnClickListener(this);
        remarkButton.setOnClickListener(this);
    }

    /**
     * The request is asynchronous; the result arrives in onGetResourceDetailFinish. The numeric id
     * is sent as a string, so id 42 becomes "42".
     */
    public void getResourceDetail() {
        if (getResourceDetailEntry == null) {
            getResourceDetailEntry = new GetResourceDetailEntry(this, this);
        }
        int productId = resourceBean.getId();
        String productType = resourceBean.getProductType();
        getResourceDetailEntry.getResourceDetail("" + productId, productType);
    }

    @Override
    public void onClick(View v) {
        // Dispatch by view id happens in onViewClick below.
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.back_arrow:
                finish();
                break;
            // The body tab and the top-bar tab share one case, so both rows always agree.
            case R.id.tab1_text:
            case R.id.top_tab1_text:
                // Clicking the tab already shown does nothing, which avoids rebuilding the
                // fragment transaction and scrolling again.
                if (tabState != 0) {
                    tabState = 0;
                    controlTabText();
                    showIntroductionFragment();
                    scrollToTop();
                }
                break;
            case R.id.tab2_text:
            case R.id.top_tab2_text:
                if (tabState != 1) {
                    tabState = 1;
                    controlTabText();
                    showResourceRemarkFragment();
                    scrollToTop();
                }
                break;
            case R.id.bookshelf_add_view:
                saveProductLover();
                break;
            case R.id.download_view:
                dealDownLoadButton();
                break;
            case R.id.remark_button:
                Bundle bundle = new Bundle();
                bundle.putParcelable("ResourceBean", resourceBean);
                // The result of this screen comes back through onActivityResult, which forwards it
                // to the remarks fragment.
                openActivityForResult(RemarkingResourceActivity.class, bundle, RemarkingResourceActivity.RemarkingResourceRequest);
                break;
            default:
                break;
        }
    }

    /**
     * The remarks fragment is only hidden, so its list survives a switch back and forth.
     */
    private void showIntroductionFragment() {
        FragmentTransaction ft = fm.beginTransaction();
        if (resourceRemarkFragment != null) {
            ft.hide(resourceRemarkFragment);
        }

        // The field is refreshed from the manager by tag, because after a recreation or after the
        // remarks tab removed it the field can be stale; if no fragment carries the tag, a new one
        // is built from the current resourceBean.
        resourceIntroductionFragment = (ResourceIntroductionWebFragment) fm
                .findFragmentByTag("ResourceIntroductionWebFragment");
        if (resourceIntroductionFragment == null) {
            resourceIntroductionFragment = ResourceIntroductionWebFragment.newInstance(resourceBean);
        }
        if (!resourceIntroductionFragment.isAdded()) {

            ft.add(R.id.tab_fragment_container, resourceIntroductionFragment, "ResourceIntroductionWebFragment");
        } else {
            ft.show(resourceIntroductionFragment);
        }

        ft.commitAllowingStateLoss();
    }

    /**
     * Unlike the other switch, this one removes the introduction fragment instead of hiding it, so
     * returning to tab 0 adds a fresh instance.
     */
    private void showResourceRemarkFragment() {
        FragmentTransaction ft = fm.beginTransaction();
        if (resourceIntroductionFragment != null) {
            ft.remove(resourceIntroductionFragment);
        }
        resourceRemarkFragment = (ResourceRemarkFragment) fm.findFragmentByTag("ResourceRemarkFragment");
        if (resourceRemarkFragment == null) {
            resourceRemarkFragment = ResourceRemarkFragment.newInstance(resourceBean);
        }
        if (!resourceRemarkFragment.isAdded()) {
            ft.add(R.id.tab_fragment_container, resourceRemarkFragment, "ResourceRemarkFragment");
        } else {
            ft.show(resourceRemarkFragment);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Acts on the download area for the two product types handled here, "ebook" and "apk"; any
     * other type falls through and nothing happens.
     */
    private void dealDownLoadButton() {
        if (resourceBean == null) {
            CommonUtils.showShortToast(this, "该资源不存在");
            return;
        }

        if ("ebook".equals(resourceBean.getProductType())) {


            if (TextUtils.isEmpty(resourceBean.getProductUrl())) {
                CommonUtils.showShortToast(this, "资源链接为空");
                return;
            }
            // The same path is checked in updateButton, so the label and the action always agree
            // about whether the file is already local.
            String filePath = sdFileManager.getEBooKSoundPath("", resourceBean.getProductUrl());

            if (FileUtils.fileExists(filePath)) {

                String suffix = FileUtils.getFileSuffix(filePath);
                // Only "txt" and "pdf" files get a viewer; a local file with any other suffix is
                // left untouched.
                if (suffix.equals("txt")) {

                    Intent it = new Intent(this, ReadTextActivity.class);
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    bundle.putString("filename", resourceBean.getProductName());
                    bundle.putString("filepath", filePath);
                    bundle.putString("fileid", "" + resourceBean.getId());
                    it.putExtras(bundle);
                    startActivity(it);
                } else if (suffix.equals("pdf")) {

                    Intent it = new Intent(this, PDFViewActivity.class);
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle b = new Bundle();
                    // The PDF viewer gets the whole ResourceBean as well as the plain file fields
                    // the text reader receives.
                    b.putParcelable("ResourceBean", resourceBean);
                    b.putString("filename", resourceBean.getProductName());
                    b.putString("filepath", filePath);
                    b.putString("fileid", "" + resourceBean.getId());
                    it.putExtras(b);
                    startActivity(it);
                }

            } else {

                // The job writes to filePath, so on success the fileExists check above passes and
                // the file opens.
                DownLoadFileBean downLoadFileBean = new DownLoadFileBean(resourceBean.getProductUrl(), resourceBean.getProductName(), filePath);
                downLoadFileBean.setResourceBean(resourceBean);
                ApplicationDownLoadManager.getInstance().startDownLoadJob(this, downLoadFileBean);
            }

        } else if ("apk".equals(resourceBean.getProductType())) {

            if (TextUtils.isEmpty(resourceBean.getProductUrl())) {
                CommonUtils.showShortToast(this, "资源链接为空");
                return;
            }

            // An installed app takes priority over a downloaded package: it opens the app, then
            // installs a local package, then downloads one.
            boolean appExist = CommonUtils.checkAPPExist(this, resourceBean.getPackageName());
            if (appExist) {
                ProductOperationUtils.openProductApplication(this, resourceBean.getPackageName());
            } else {
                String filePath = sdFileManager.getResourceFilePath(resourceBean.getProductUrl());
                if (FileUtils.fileExists(filePath)) {
                    CommonUtils.installApk(this, filePath);
                } else {
                    DownLoadFileBean downLoadFileBean = new DownLoadFileBean(resourceBean.getProductUrl(), resourceBean.getProductName(), filePath);
                    downLoadFileBean.setResourceBean(resourceBean);
                    ApplicationDownLoadManager.getInstance().startDownLoadJob(this, downLoadFileBean);
                }
            }
        }
    }

    /**
     * Sets the download label to match the branch dealDownLoadButton would take: hidden for an
     * empty URL, then "open", "install" or "click to download". Types other than "ebook" and "apk"
     * leave the label as it is.
     */
    public void updateButton() {
        if (resourceBean != null) {
            if (TextUtils.isEmpty(resourceBean.getProductUrl())) {
                downloadText.setVisibility(View.INVISIBLE);
            } else if ("ebook".equals(resourceBean.getProductType())) {
                if (!FileUtils.fileExists(sdFileManager.getEBooKSoundPath("", resourceBean.getProductUrl()))) {
                    downloadText.setVisibility(View.VISIBLE);
                    downloadText.setText("点击下载");
                } else {
                    downloadText.setVisibility(View.VISIBLE);
                    downloadImage.setImageResource(R.drawable.resource_downloaded_image);
                    downloadText.setText("打开");
                }
            } else if ("apk".equals(resourceBean.getProductType())) {
                boolean appExist = CommonUtils.checkAPPExist(this, resourceBean.getPackageName());
                if (appExist) {
                    downloadText.setVisibility(View.VISIBLE);
                    downloadImage.setImageResource(R.drawable.resource_downloaded_image);
                    downloadText.setText("打开");
                } else {
                    if (FileUtils.fileExists(sdFileManager.getResourceFilePath(resourceBean.getProductUrl()))) {
                        downloadImage.setImageResource(R.drawable.resource_downloaded_image);
                        downloadText.setVisibility(View.VISIBLE);
                        downloadText.setText("安装");

                    } else {
                        downloadText.setText("点击下载");
                        downloadText.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }


    private void saveProductLover() {
        if (saveProductLoverEntry == null) {
            saveProductLoverEntry = new SaveProductLoverEntry(this, this);
        }
        boolean collect;
        // Any markStatus other than 0 is treated as collected, so the click removes it from the
        // shelf.
        if (resourceBean.getMarkStatus() == 0) {
            collect = true;
        } else {
            collect = false;
        }

        String productId = "" + resourceBean.getId();

        // The dialog is dismissed in onSaveProductLoveryFinish, on both success and failure.
        showProgressDialog(this, "请稍后...");
        saveProductLoverEntry.saveProductLover(productId, "" + getUserModule().getUserId(), collect);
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
    public void onGetResourceDetailFinish(String code, String message, ResourceBean resourceBean) {
        if (code.equals("0")) {
            this.resourceBean = resourceBean;
            setResourceData();
            ReadingBookPreferences.catchReadingBookInfo(this, resourceBean.getId() + "", resourceBean.getReading());
            updateButton();
            // The introduction fragment gets the new bean only while its tab is showing.
            if (resourceIntroductionFragment != null && tabState == 0) {
                resourceIntroductionFragment.setResourceBean(this.resourceBean);
            }
        } else {
            CommonUtils.showShortToast(this, message);
        }
    }


    @Override
    public void onDownLoadFailure(String url, String strMsg) {
        // Download callbacks are matched by URL against this resource's productUrl; events for
        // other downloads are ignored.
        if (TextUtils.equals(resourceBean.getProductUrl(), url)) {
            downloadText.setText("下载失败");
        }
    }

    @Override
    public void onDownLoadLoading(String url, long count, long current, long speed) {
        if (TextUtils.equals(resourceBean.getProductUrl(), url)) {
            downloadText.setVisibility(View.VISIBLE);
            // Progress is computed in float and truncated: current 512 of count 2048 gives 0.25 ×
            // 100 = 25, shown as "25%". With count 0 the division yields NaN (shown as 0) or
            // Infinity (shown as Integer.MAX_VALUE).
            int progress = (int) (current / (1f * count) * 100);
            downloadText.setText("暂停 (" + progress + "%)");
        }
    }

    @Override
    public void onDownLoadStart(String url) {
        if (TextUtils.equals(resourceBean.getProductUrl(), url)) {
            downloadText.setVisibility(View.VISIBLE);
            downloadText.setText("开始下载");
        }
    }

    @Override
    public void onDownLoadSuccess(String url) {
        if (TextUtils.equals(resourceBean.getProductUrl(), url)) {
            downloadText.setText("下载完成");
            // The file is now on disk, so the label switches to open or install, and
            // dealDownLoadButton opens or installs it at once.
            updateButton();
            dealDownLoadButton();
        }
    }

    @Override
    public void onDownLoadPause(String url) {
        if (TextUtils.equals(resourceBean.getProductUrl(), url)) {
            downloadText.setText("下载暂停");
        }
    }

    /**
     * Resets both tab rows to transparent grey, then highlights index tabState in each row; the
     * remark button is shown only on the remarks tab.
     */
    public void controlTabText() {
        for (int i = 0; i < tabTexts.length; i++) {
            tabTexts[i].setBackgroundColor(Color.parseColor("#00000000"));
            tabTexts[i].setTextColor(Color.parseColor("#9B9B9B"));
            topTabTexts[i].setBackgroundColor(Color.parseColor("#00000000"));
            topTabTexts[i].setTextColor(Color.parseColor("#9B9B9B"));
        }
        tabTexts[tabState].setTextColor(Color.parseColor("#ffffff"));
        tabTexts[tabState].setBackgroundResource(R.drawable.tab_blue_bg);
        topTabTexts[tabState].setTextColor(Color.parseColor("#ffffff"));
        topTabTexts[tabState].setBackgroundResource(R.drawable.tab_blue_bg);
        if (tabState == 0) {
            remarkButton.setVisibility(View.GONE);
        } else if (tabState == 1) {
            remarkButton.setVisibility(View.VISIBLE);
        }
    }

    public void scrollToTop() {
        // The scroll runs 100 ms later on the view's message queue, after the fragment transaction
        // committed just before has been queued to run.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_UP);
            }
        }, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resourceRemarkFragment != null) {
            resourceRemarkFragment.onActivityResult(requestCode, resultCode, data);
        }
    }


    private void resetStars() {
        for (ImageView imageView : stars) {
            imageView.setImageResource(R.drawable.homework_star_unselect);
        }
    }

    /**
     * Clears all five icons first, so a lower rating from the detail fetch leaves no stars lit
     * from before. A star of 3 lights indexes 0 to 2; 0 or a negative value lights none, and the
     * value must not exceed 5.
     */
    private void controlStars() {
        resetStars();
        for (int i = 0; i < resourceBean.getStar(); i++) {
            stars[i].setImageResource(R.drawable.homework_star_select);
        }
    }

    /**
     * A finished download no longer opens or installs the file once this screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApplicationDownLoadManager.getInstance().unregisterListener(this);
    }
}
