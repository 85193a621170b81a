/*
 * Shows one purchasable micro-class course: a video player fragment on top, and below it three
 * tabs (introduction, play list, remarks) with purchase, download and bookshelf buttons. onCreate
 * reads the ResourceBean from the Intent and builds the views, and every onResume reloads the
 * resource detail from the server. That callback refreshes the price bar, the collect state, the
 * cover and the play list, and may start a preselected micro taken from a TimingPlayBean. Play
 * requests from the list or the player go through onVideoPlay, which checks canVideoPlay, first
 * saves the previous micro's progress and play log, and prefers a downloaded file over the remote
 * URL. Practice requests chain exam creation, exam loading and DoSelfTestingActivity, passing
 * sourceId, examId and currentPlayingMicro across the asynchronous callbacks.
 */
package com.cyrevel.wisdom.course.activity;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.ui.MyScrollView;
import com.cyrevel.ui.autolayout.AutoFrameLayout;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.ui.utils.AutoUtils;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.FileUtils;
import com.cyrevel.utils.SDFileManager;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.bean.ResourceCatalogBean;
import com.cyrevel.wisdom.bean.ResourceCatalogSubBean;
import com.cyrevel.wisdom.bean.ResourceDownloadBean;
import com.cyrevel.wisdom.bean.SelfTestingBean;
import com.cyrevel.wisdom.bean.TimingPlayBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.cloud.SelfTestRecordsActivity;
import com.cyrevel.wisdom.course.fragment.MicroClassPlayListFragment;
import com.cyrevel.wisdom.course.fragment.ResourceIntroductionWebFragment;
import com.cyrevel.wisdom.course.fragment.ResourceRemarkFragment;
import com.cyrevel.wisdom.entry.GetExaminationSelfInfoByIdEntry;
import com.cyrevel.wisdom.entry.GetResourceDetailEntry;
import com.cyrevel.wisdom.entry.ProductSubCollectionEntry;
import com.cyrevel.wisdom.entry.SaveExaminationSelfInfoEntry;
import com.cyrevel.wisdom.entry.SaveProductLoverEntry;
import com.cyrevel.wisdom.fragment.PlayVideoFragment;
import com.cyrevel.wisdom.preferences.MicroVideoProgressPreferences;
import com.cyrevel.wisdom.presenter.ResourcePurchasePresenter;
import com.cyrevel.wisdom.service.SaveMicroLogService;
import com.cyrevel.wisdom.student.activity.DoSelfTestingActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the single callback target for both child fragments and for every network entry,
 * so each entry is built with this activity as both context and listener, and results come back
 * through the matching on...Finish method.
 */
public class TeacherCourseMircoVideoActivity extends BaseActivity implements GetResourceDetailEntry.ResourceDetailListener, MicroClassPlayListFragment.MicroClassPlayListListener, PlayVideoFragment.PlayMicroVideoListener, View.OnClickListener, GetExaminationSelfInfoByIdEntry.ExamSelfInfoByIdListener, SaveExaminationSelfInfoEntry.SaveExaminationSelfInfoListener, SaveProductLoverEntry.SaveProductLoveryListener, ProductSubCollectionEntry.ProductSubCollectionListener {
    @BindView(R.id.video_fragment_view)
    FrameLayout videoFragmentView;
    @BindView(R.id.tab1_text)
    TextView tab1Text;
    @BindView(R.id.tab2_text)
    TextView tab2Text;
    @BindView(R.id.tab3_text)
    TextView tab3Text;
    @BindView(R.id.scroll_view)
    MyScrollView scrollView;
    @BindView(R.id.resource_name)
    TextView resourceName;
    @BindView(R.id.resource_description)
    TextView resourceDescription;
    @BindView(R.id.copyright_text)
    TextView copyrightText;
    @BindView(R.id.download_button)
    TextView downloadButton;
    @BindView(R.id.collect_button)
    TextView collectButton;
    @BindView(R.id.top_tab1_text)
    TextView topTab1Text;
    @BindView(R.id.top_tab2_text)
    TextView topTab2Text;
    @BindView(R.id.top_tab3_text)
    TextView topTab3Text;
    @BindView(R.id.top_tab_view)
    AutoRelativeLayout topTabView;
    @BindView(R.id.remark_button)
    TextView remarkButton;
    @BindView(R.id.purchase_button)
    TextView purchaseButton;
    @BindView(R.id.resource_price)
    TextView resourcePrice;
    @BindView(R.id.purchase_view)
    AutoRelativeLayout purchaseView;
    @BindView(R.id.detail_view)
    AutoFrameLayout detailView;
    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.micro_picture)
    SimpleDraweeView microPicture;
    /**
     * Player hosted in video_fragment_container; showPlayVideoFragment either reuses a restored
     * instance or adds a new one, and every later use still checks it for null.
     */
    private PlayVideoFragment playVideoFragment;
    private MicroClassPlayListFragment microClassPlayListFragment;

    /**
     * Read from the "IsLocal" extra; stays false when the extra is absent.
     */
    private boolean isLocal = false;
    /**
     * Catalogs rebuilt from downloaded rows by getResourceDeatilFromDatabase; hasSameCatagory
     * searches this list to group rows by catalog id.
     */
    private List<ResourceCatalogBean> localCatalogList = new ArrayList<>();

    /**
     * The micro last chosen for playback or practice. It is set even when canVideoPlay refuses
     * playback, and the progress, log, sub-collection and exam code all read it.
     */
    private ResourceCatalogSubBean currentPlayingMicro;

    private ResourceBean resourceBean;
    /**
     * Exam created by SaveExaminationSelfInfoEntry; -1 until onGetExamIdFinish stores a real id,
     * which getExaminationSelfInfoById then sends.
     */
    private int examId = -1;
    /**
     * Optional micro to start playing after the first successful detail load; playChosenCatalog
     * clears it.
     */
    private TimingPlayBean timingPlaySetting;

    private SDFileManager sdFileManager;

    private GetResourceDetailEntry getResourceDetailEntry;
    private SaveExaminationSelfInfoEntry saveExaminationSelfInfoEntry;
    private SaveProductLoverEntry saveProductLoverEntry;

    /**
     * Id of the micro whose exam is being created, kept so the later exam-loaded callback can pass
     * it on to DoSelfTestingActivity.
     */
    private String sourceId = "";

    private TextView tabTexts[];
    private TextView topTabTexts[];
    /**
     * Index into tabTexts and topTabTexts: 0 introduction, 1 play list, 2 remarks. It starts at 1
     * because the play-list fragment is the one added on creation.
     */
    private int tabState = 1;
    private FragmentManager fm;
    private ResourceRemarkFragment resourceRemarkFragment;
    private ResourceIntroductionWebFragment resourceIntroductionFragment;

    private ResourcePurchasePresenter resourcePurchasePresenter;

    private GetExaminationSelfInfoByIdEntry getExaminationSelfInfoByIdEntry;

    private ProductSubCollectionEntry productSubCollectionEntry;
    private DbUtils dbUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_course_mirco_video_layout);
        ButterKnife.bind(this);
        // Must run before initView, because setResourceData inside initView dereferences
        // resourceBean; the launching Intent therefore has to carry a "ResourceBean" extra.
        getBundleExtras();
        initView(savedInstanceState);
        bindClick();
    }

    /**
     * The download button gets its listener at the end of initView instead of here; both paths end
     * in onClick.
     */
    private void bindClick() {
        collectButton.setOnClickListener(this);
        backArrow.setOnClickListener(this);
        tab1Text.setOnClickListener(this);
        tab2Text.setOnClickListener(this);
        tab3Text.setOnClickListener(this);
        topTab1Text.setOnClickListener(this);
        topTab2Text.setOnClickListener(this);
        topTab3Text.setOnClickListener(this);
        remarkButton.setOnClickListener(this);
        purchaseButton.setOnClickListener(this);
    }

    private void initView(Bundle savedInstanceState) {
        startAudioStopService();
        // Both tab rows are kept in parallel arrays so controlTabText can style the same index in
        // each with one loop.
        tabTexts = new TextView[]{tab1Text, tab2Text, tab3Text};
        topTabTexts = new TextView[]{topTab1Text, topTab2Text, topTab3Text};
        resourcePurchasePresenter = new ResourcePurchasePresenter(this);
        // Fills name, description and download state from the Intent's bean;
        // onGetResourceDetailFinish repeats this with the server copy.
        setResourceData();

        // Uses getSupportFragmentManager directly because fm is assigned only on the next lines.
        showPlayVideoFragment();
        sdFileManager = WisDomApplication.getInstance().getSDFileManager();
        fm = getSupportFragmentManager();
        // On recreation the fragment manager restores the tagged play-list fragment itself. Adding
        // it again here would stack a second copy in the container; the restored one gets the
        // listener again.
        microClassPlayListFragment = (MicroClassPlayListFragment) fm.findFragmentByTag("MicroClassPlayListFragment");
        if (microClassPlayListFragment != null) {
            microClassPlayListFragment.setListener(this);
        }
        // Only a fresh start adds the list fragment. If a tagged instance was somehow found here
        // anyway, it is reused rather than recreated.
        if (savedInstanceState == null) {
            if (microClassPlayListFragment == null) {
                microClassPlayListFragment = MicroClassPlayListFragment.newInstance();
                microClassPlayListFragment.setListener(this);
            }
            fm.beginTransaction().add(R.id.tab_fragment_container, microClassPlayListFragment, "MicroClassPlayListFragment").commitAllowingStateLoss();
        }

        // The top tab row duplicates the inline tabs and appears only once the page has scrolled
        // past AutoUtils.transformValue(320); for example, scrollY 100 hides it, while any scrollY
        // at or above that value shows it.
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY, int oldScrollY) {
                double topHeight = AutoUtils.transformValue(320);
                double moveY = scrollY;
                if (moveY < topHeight) {
                    topTabView.setVisibility(View.GONE);
                } else {
                    topTabView.setVisibility(View.VISIBLE);
                }
                Log.v("test", "scrollY:" + moveY);
            }
        });
        downloadButton.setOnClickListener(this);

    }

    private void setResourceData() {
        resourceName.setText(resourceBean.getProductName());
        resourceDescription.setText(resourceBean.getRemark());
        if (resourceBean.getCopyright() == 1) {
            downloadButton.setText("无法下载");
            downloadButton.setBackgroundResource(R.drawable.micro_class_grey_bg);
            copyrightText.setVisibility(View.VISIBLE);
        } else {
            downloadButton.setText("立即下载");
            downloadButton.setBackgroundResource(R.drawable.micro_class_blue_bg);
            copyrightText.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a catalog tree from locally saved download rows whose pid equals this resource's id,
     * sorted by catalog_id. Each row becomes a ResourceCatalogSubBean, and rows sharing a catalog
     * id are grouped under one ResourceCatalogBean.
     */
    private void getResourceDeatilFromDatabase() {
        // Also keeps the DbUtils instance in a field.
        dbUtils = WisDomApplication.getInstance().getDbUtils();
        List<ResourceDownloadBean> resourceDownloadBeanList = new ArrayList<>();
        try {
            Selector selector = Selector.from(ResourceDownloadBean.class);
            selector.where("pid", "=", resourceBean.getId());
            selector.orderBy("catalog_id", false);
            resourceDownloadBeanList = dbUtils.findAll(selector);

            for (int i = 0; i < resourceDownloadBeanList.size(); i++) {
                ResourceDownloadBean resourceDownloadBean = resourceDownloadBeanList.get(i);
                ResourceCatalogSubBean resourceMicroBean = new ResourceCatalogSubBean();
                resourceMicroBean.setId(resourceDownloadBean.getId());
                resourceMicroBean.setSourceName(resourceDownloadBean.getResourceName());
                resourceMicroBean.setProductUrl(resourceDownloadBean.getResourceUrl());
                // Groups by catalog id: rows with catalog ids 3, 3, 5 produce two catalog beans,
                // the first holding two micros. Rows are appended to whatever localCatalogList
                // already contains.
                int catalogListIndex = hasSameCatagory(resourceDownloadBean.getCatalogId());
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
            // Any query or mapping failure discards partial results, so the empty check below
            // returns without touching resourceBean.
            localCatalogList = new ArrayList<>();
        }

        // With no local rows, resourceBean and the list fragment keep their current catalogs.
        if (localCatalogList == null || localCatalogList.size() == 0) {
            return;
        }
        resourceBean.setCatalogList(localCatalogList);
        if (microClassPlayListFragment != null) {
            microClassPlayListFragment.setDataList(localCatalogList);
        }
    }

    /**
     * Linear search returning the index of the first catalog with this id, or -1 when the list is
     * null, empty or has no match.
     */
    public int hasSameCatagory(int catalogId) {
        int index = -1;
        if (localCatalogList == null || localCatalogList.size() == 0) {
            return index;
        }
        for (int i = 0; i < localCatalogList.size(); i++) {
            if (localCatalogList.get(i).getCatalogId() == catalogId) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Each extra is optional; a missing key leaves the field at its default (null, or false for
     * isLocal).
     */
    public void getBundleExtras() {
        Bundle b = getIntent().getExtras();
        if (b != null && b.containsKey("ResourceBean")) {
            resourceBean = b.getParcelable("ResourceBean");
        }
        if (b != null && b.containsKey("IsLocal")) {
            isLocal = b.getBoolean("IsLocal");
        }
        if (b != null && b.containsKey("TimingPlayBean")) {
            timingPlaySetting = b.getParcelable("TimingPlayBean");
        }
    }

    /**
     * Called from every onResume. The entry is created once and reused, the id is sent as a
     * string, and a progress dialog stays up until onGetResourceDetailFinish dismisses it.
     */
    public void getResourceDetail() {
        if (getResourceDetailEntry == null) {
            getResourceDetailEntry = new GetResourceDetailEntry(this, this);
        }

        int productId = resourceBean.getId();
        String productType = resourceBean.getProductType();
        showProgressDialog(this, "正在加载数据，请稍后...");
        getResourceDetailEntry.getResourceDetail(productId + "", productType);
    }


    /**
     * Code "0" means success; any other code only shows errorMsg and leaves the current UI
     * untouched.
     */
    @Override
    public void onGetResourceDetailFinish(String code, String errorMsg,
                                          ResourceBean resourceBean) {
        dismissProgressDialog();
        if (code.equals("0")) {
            // From here on the server copy replaces the Intent's bean, so purchase, price, VIP and
            // catalog checks all use fresh values.
            this.resourceBean = resourceBean;
            setResourceData();

            // markStatus 1 means the resource is already on the bookshelf; saveProductLover
            // toggles it from this value.
            if (resourceBean.getMarkStatus() == 1) {
                collectButton.setText("已加书架");
                collectButton.setBackgroundResource(R.drawable.micro_class_blue_bg);
            } else {
                collectButton.setText("加入书架");
                collectButton.setBackgroundResource(R.drawable.model_type_yellow_bg);
            }
            // Only the first micro's icon is used as the cover picture; without a catalog the
            // cover is left as it is.
            if (resourceBean.getCatalogList() == null || resourceBean.getCatalogList().isEmpty()
                    || resourceBean.getCatalogList().get(0).getMicroList() == null || resourceBean.getCatalogList().get(0).getMicroList().size() == 0) {

            } else {
                String url = resourceBean.getCatalogList().get(0).getMicroList().get(0).getProductIcon();
                if (!TextUtils.isEmpty(url)) {
                    microPicture.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                    ImageLoader.loadImage(microPicture, url);
                } else {
                    microPicture.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                    ImageLoader.loadDrawable(microPicture, R.drawable.default_micro_video_image);
                }
            }

            // The purchase bar is shown only when the resource is unpaid, has a nonzero sale price
            // and the play-list tab is active. On other tabs a priced resource leaves the bar as
            // it is, and controlTabText sets it when the user returns to tab 1.
            if (resourceBean.getPurchase() != 1) {
                if (resourceBean.getSalePrice() != 0) {
                    resourcePrice.setText(getPriceBuilder(resourceBean));
                    if (tabState == 1) {
                        purchaseView.setVisibility(View.VISIBLE);
                    }
                } else {
                    purchaseView.setVisibility(View.GONE);
                }
            } else {
                purchaseView.setVisibility(View.GONE);
            }

            // The list fragment receives both the bean and its catalogs so its rows match the
            // server state.
            if (microClassPlayListFragment != null) {
                microClassPlayListFragment.setResourceBean(resourceBean);
                microClassPlayListFragment.setDataList(resourceBean.getCatalogList());
            }

            // Runs only while a preselected micro is pending, so only the first successful load
            // after launch auto-plays it.
            if (timingPlaySetting != null) {
                playChosenCatalog();
            }


        } else {
            CommonUtils.showShortToast(this, errorMsg);
        }
    }

    /**
     * Plays the preselected micro. The player's collect icon is set from that micro's markStatus
     * first, and then onVideoPlay applies the usual permission checks and the progress hand-off.
     */
    private void playChosenCatalog() {
        if (timingPlaySetting.getSoundCatalog() != null) {
            if (playVideoFragment != null) {
                if (timingPlaySetting.getSoundCatalog().getMarkStatus() == 1) {
                    playVideoFragment.setCollectState(true);
                } else {
                    playVideoFragment.setCollectState(false);
                }
            }
            onVideoPlay(timingPlaySetting.getSoundCatalog());
        }
        // Played once: later detail reloads on resume keep what is playing.
        timingPlaySetting = null;
    }

    /**
     * Asks the server to create a self-test exam for one micro. The book id and name come from the
     * course and the object name from the micro, with exam source "microTest"; onGetExamIdFinish
     * continues the chain.
     */
    public void saveExamMircoSelfInfo(ResourceCatalogSubBean resourceMicroBean) {
        if (saveExaminationSelfInfoEntry == null) {
            saveExaminationSelfInfoEntry = new SaveExaminationSelfInfoEntry(this, this);
        }
        showProgressDialog(this, "正在创建试卷，请稍后...");
        // Stored in the field because the exam-loaded callback, two requests later, needs it for
        // the DoSelfTestingActivity bundle.
        sourceId = resourceMicroBean.getId() + "";
        String userId = getUserModule().getUserId()+"";
        int bookId = resourceBean.getBookId();
        String bookName = resourceBean.getProductName();
        String objectName = resourceMicroBean.getSourceName();
        String examSource = "microTest";
        saveExaminationSelfInfoEntry.saveExaminationSelfInfo(bookId + "", bookName, sourceId, objectName, userId, examSource);
    }

    /**
     * Second step of the practice chain: on success the returned id is stored and the exam content
     * is fetched at once; on failure the toast ends the chain.
     */
    @Override
    public void onGetExamIdFinish(String code, String errorMsg, int examId) {
        dismissProgressDialog();
        if (code.equals("0")) {
            this.examId = examId;
            getExaminationSelfInfoById();
        } else {
            CommonUtils.showShortToast(this, errorMsg);
        }
    }

    /**
     * The entry is created lazily and reused; it requests the exam by the id stored in examId.
     */
    private void getExaminationSelfInfoById() {
        if (getExaminationSelfInfoByIdEntry == null) {
            getExaminationSelfInfoByIdEntry = new GetExaminationSelfInfoByIdEntry(this, this);
        }
        showProgressDialog(this, "正在加载习题，请稍后...");
        getExaminationSelfInfoByIdEntry.getExaminationSelfInfoById(examId + "");
    }

    /**
     * Opens the test screen only when the exam has at least one item; an empty exam shows errorMsg
     * instead. A nonzero code only dismisses the dialog.
     */
    @Override
    public void onGetExamSelfInfoFinish(String code, String errorMsg, SelfTestingBean selfTestingBean) {
        dismissProgressDialog();
        if (code.equals("0")) {
            if (selfTestingBean == null || selfTestingBean.getItemList() == null || selfTestingBean.getItemList().size() == 0) {
                CommonUtils.showShortToast(this, errorMsg);
            } else {
                Bundle b = new Bundle();
                b.putParcelable("SelfTestingBean", selfTestingBean);
                b.putString("SourceId", sourceId);
                b.putString("examSource", "microTest");
                // currentPlayingMicro was set by onPracticeClick before the chain began, so it
                // refers to the micro whose practice button was pressed.
                b.putString("catalogId", currentPlayingMicro.getBookId() + "");
                openActivity(DoSelfTestingActivity.class, b);
            }
        }
    }

    /**
     * Looks the player up by container id rather than by tag, because the player is added without
     * a tag.
     */
    private void showPlayVideoFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // On recreation the fragment manager has already restored the player in its container.
        playVideoFragment = (PlayVideoFragment) getSupportFragmentManager().findFragmentById(R.id.video_fragment_container);
        if (playVideoFragment != null) {
            playVideoFragment.setListener(this);
        } else {
            playVideoFragment = PlayVideoFragment.newInstance();
            playVideoFragment.setListener(this);
            ft.add(R.id.video_fragment_container, playVideoFragment);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Toggles full screen: with the detail area visible, it is hidden and the screen turns
     * landscape; with it hidden, it comes back and the screen turns portrait. The orientation is
     * requested only when it differs from the current one.
     */
    @Override
    public void onFullScreen() {
        if (detailView.getVisibility() == View.GONE) {
            detailView.setVisibility(View.VISIBLE);
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else if (detailView.getVisibility() == View.VISIBLE) {
            detailView.setVisibility(View.GONE);
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    @Override
    public void onPlayFinish() {

    }

    @Override
    public void onAudioPlay(boolean isAudioPlay) {

    }

    /**
     * When the player closes, the current micro's position and watch log are saved the same way as
     * when switching micros in onVideoPlay.
     */
    @Override
    public void onCloseVideo() {
        if (currentPlayingMicro != null) {
            catchVideoProgress();
            saveUserMicroActionInfo();
        }
    }

    /**
     * The player's collect button toggles the bookmark of the single playing micro, not of the
     * whole course.
     */
    @Override
    public void onCollectResourceSub() {
        saveProductSubCollection();
    }

    /**
     * Wraps the base context so that AUDIO_SERVICE is obtained from the application context; every
     * other service still resolves through the activity's context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        });
    }

    /**
     * Cancels the detail and exam-creation requests and drops the entries, so their callbacks are
     * not dispatched to this activity after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getResourceDetailEntry != null) {
            getResourceDetailEntry.cancelEntry();
            getResourceDetailEntry = null;
        }
        if (saveExaminationSelfInfoEntry != null) {
            saveExaminationSelfInfoEntry.cancelEntry();
            saveExaminationSelfInfoEntry = null;
        }
    }

    /**
     * Clicks are routed through the base class's onClickViewAnimal; the per-id handling lives in
     * onViewClick below.
     */
    @Override
    public void onClick(View v) {
        onClickViewAnimal(v);
    }
    /**
     * Dispatches each bound view by id. Each pair of inline and top tabs shares one case through
     * fall-through.
     */
    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);

        switch (view.getId()) {
            case R.id.back_arrow:
                finish();
                break;
            case R.id.tab1_text:
                //内容简介fragment
            case R.id.top_tab1_text:
                // Re-tapping the active tab does nothing; switching tabs restyles both rows, swaps
                // the fragment, then scrolls up.
                if (tabState != 0) {
                    tabState = 0;
                    controlTabText();
                    showIntroductionFragment();
                    scrollToTop();
                }
                break;
            case R.id.tab2_text:
                //播放列表fragment
            case R.id.top_tab2_text:
                if (tabState != 1) {
                    tabState = 1;
                    controlTabText();
                    showSoundPlayListFragment();
                    scrollToTop();
                }

                break;
            case R.id.tab3_text:
                //评论fragment
            case R.id.top_tab3_text:
                if (tabState != 2) {
                    tabState = 2;
                    controlTabText();
                    showResourceRemarkFragment();
                    scrollToTop();
                }
                break;
            case R.id.remark_button:
                //评论
                Bundle bundle = new Bundle();
                bundle.putParcelable("ResourceBean", resourceBean);
                // The request code lets onActivityResult forward the remark screen's result to the
                // remark fragment.
                openActivityForResult(RemarkingResourceActivity.class, bundle, RemarkingResourceActivity.RemarkingResourceRequest);
                break;
            case R.id.purchase_button:
                //购买
                purchaseResource();
                break;
            case R.id.download_button:
                if (resourceBean.getCopyright() != 1) {
                    if (resourceBean.getSalePrice() > 0) {
                        CommonUtils.showShortToast(this, "版权受限，无法下载");
                    } else {
                        Bundle b = new Bundle();
                        b.putParcelable("ResourceBean", resourceBean);
                        openActivity(TeacherCourseDownLoadActivity.class, b);
                    }
                }
                break;
            case R.id.collect_button:
                //加入书架或取消加入书架
                saveProductLover();
                break;
        }
    }

    /**
     * Resets every tab in both rows to transparent grey, then highlights index tabState in each.
     * It also decides the bottom bar: the purchase bar only on tab 1 for an unpaid, priced
     * resource, and the remark button only on tab 2.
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
        if (tabState == 1) {
            if (resourceBean.getPurchase() != 1) {
                if (resourceBean.getSalePrice() != 0) {
                    purchaseView.setVisibility(View.VISIBLE);
                } else {
                    purchaseView.setVisibility(View.GONE);
                }
            } else {
                purchaseView.setVisibility(View.GONE);
            }
            remarkButton.setVisibility(View.GONE);
        } else if (tabState == 2) {
            purchaseView.setVisibility(View.GONE);
            remarkButton.setVisibility(View.VISIBLE);
        } else {
            remarkButton.setVisibility(View.GONE);
            purchaseView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the list and remark fragments instead of removing them, so their state survives; the
     * introduction fragment is reused only if the manager still has it under its tag.
     */
    private void showIntroductionFragment() {
        FragmentTransaction ft = fm.beginTransaction();
        if (microClassPlayListFragment != null) {
            ft.hide(microClassPlayListFragment);
        }
        if (resourceRemarkFragment != null) {
            ft.hide(resourceRemarkFragment);
        }
        resourceIntroductionFragment = (ResourceIntroductionWebFragment) fm.findFragmentByTag("ResourceIntroductionWebFragment");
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

    private void showSoundPlayListFragment() {
        FragmentTransaction ft = fm.beginTransaction();
        // The introduction fragment is removed rather than hidden, so once the removal is applied,
        // the tag lookup in showIntroductionFragment finds nothing and builds a new instance from
        // the current resourceBean.
        if (resourceIntroductionFragment != null) {
            ft.remove(resourceIntroductionFragment);
        }
        if (resourceRemarkFragment != null) {
            ft.hide(resourceRemarkFragment);
        }
        // Fetched again by tag so the field points to the instance the manager holds; newInstance
        // is a fallback when none is found.
        microClassPlayListFragment = (MicroClassPlayListFragment) fm.findFragmentByTag("MicroClassPlayListFragment");
        if (microClassPlayListFragment == null) {
            microClassPlayListFragment = MicroClassPlayListFragment.newInstance();
        }
        if (!microClassPlayListFragment.isAdded()) {
            ft.add(R.id.tab_fragment_container, microClassPlayListFragment, "MicroClassPlayListFragment");
        } else {
            ft.show(microClassPlayListFragment);
        }
        ft.commitAllowingStateLoss();
    }

    private void showResourceRemarkFragment() {
        FragmentTransaction ft = fm.beginTransaction();
        if (resourceIntroductionFragment != null) {
            ft.remove(resourceIntroductionFragment);
        }
        if (microClassPlayListFragment != null) {
            ft.hide(microClassPlayListFragment);
        }
        // Created with the current resourceBean on first use and afterwards only shown or hidden.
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
     * Toggles the course's bookshelf state: markStatus 0 sends collect=true and any other value
     * sends false. The flag comes back in onSaveProductLoveryFinish.
     */
    private void saveProductLover() {
        if (saveProductLoverEntry == null) {
            saveProductLoverEntry = new SaveProductLoverEntry(this, this);
        }
        boolean collect = (resourceBean.getMarkStatus() == 0);
        String productId = resourceBean.getId() + "";
        showProgressDialog(this, "请稍后...");
        saveProductLoverEntry.saveProductLover(productId, getUserModule().getUserId() + "", collect);
    }

    /**
     * On success, the echoed flag sets markStatus to 1 or 0 and updates the button, so the next
     * tap sends the opposite request. On failure, the state and button stay unchanged.
     */
    @Override
    public void onSaveProductLoveryFinish(String code, String errorMsg, boolean collect) {
        dismissProgressDialog();
        if (code.equals("0")) {
            //收藏状态保存成功
            if (collect) {
                resourceBean.setMarkStatus(1);
                collectButton.setText("已加书架");
                collectButton.setBackgroundResource(R.drawable.micro_class_blue_bg);
            } else {
                resourceBean.setMarkStatus(0);
                collectButton.setText("加入书架");
                collectButton.setBackgroundResource(R.drawable.model_type_yellow_bg);
            }
        } else {
            CommonUtils.showShortToast(this, errorMsg);
        }
    }

    /**
     * Sends one watch log for currentPlayingMicro, which must be non-null, and then resets the
     * player's tracking. caculatePlayDuration has to run before the duration getter so the value
     * includes the current session.
     */
    public void saveUserMicroActionInfo() {
        String objectId = currentPlayingMicro.getId() + "";
        if (playVideoFragment != null) {
            playVideoFragment.caculatePlayDuration();
            int duration = playVideoFragment.getVideoPlayDuration();
            String startTime = playVideoFragment.getVideoPlayStartTime();
            String content = playVideoFragment.getUserActionContent();
            Log.v("test", "duration:" + duration + ",startTime:" + startTime + ",content:" + content);
            // Only durations strictly between 30 and 86400 (24*60*60) are logged: 45 is sent,
            // while 30 or 86400 are dropped. The player is reset in either case.
            if (30 < duration && duration < 24 * 60 * 60) {
                saveMicroLog(objectId, duration + "", startTime, content);
            }
            playVideoFragment.resetState();
        }
    }

    /**
     * Hands the log to SaveMicroLogService as four string extras.
     */
    public void saveMicroLog(String objectId, String duration, String startTime, String content) {
        Intent i = new Intent();
        Bundle b = new Bundle();
        b.putString("objectId", objectId);
        b.putString("duration", duration);
        b.putString("startTime", startTime);
        b.putString("content", content);
        i.putExtras(b);
        i.setClass(this, SaveMicroLogService.class);
        startService(i);
    }

    /**
     * Central play path for list taps, the player and playChosenCatalog.
     */
    @Override
    public void onVideoPlay(ResourceCatalogSubBean resourceMicroBean) {
        // Before the switch, the previous micro's position and log are saved, since the player's
        // counters are reset afterwards.
        if (currentPlayingMicro != null) {
            catchVideoProgress();
            saveUserMicroActionInfo();
        }
        // Stored before the permission check, so a refused micro still becomes current.
        currentPlayingMicro = resourceMicroBean;
        boolean canVideoPlay = canVideoPlay();
        if (canVideoPlay) {
            // Cover and back arrow are hidden as soon as play is allowed, even if the URL check
            // below then returns.
            microPicture.setVisibility(View.GONE);
            backArrow.setVisibility(View.GONE);
            if (resourceMicroBean == null || TextUtils.isEmpty(resourceMicroBean.getProductUrl()) || playVideoFragment == null) {
                return;
            }

            playVideoFragment.setListClickPlay(true);
            if (currentPlayingMicro.getMarkStatus() == 1) {
                playVideoFragment.setCollectState(true);
            } else {
                playVideoFragment.setCollectState(false);
            }
            // A downloaded copy wins. If the file resolved from the resource id and URL exists it
            // is played, otherwise the remote URL is streamed; for example, a micro downloaded
            // earlier plays offline.
            String filePath = sdFileManager.getResourceFilePath(resourceBean.getId() + "",
                    resourceMicroBean.getProductUrl());
            String videoPath = "";
            if (FileUtils.fileExists(filePath)) {
                videoPath = filePath;
            } else {
                videoPath = resourceMicroBean.getProductUrl();
            }
            playVideoFragment.setFilePath(videoPath, true);

            if (microClassPlayListFragment != null) {
                microClassPlayListFragment.setPlayingPosition(resourceMicroBean);
            }
        }
    }

    /**
     * Practice uses the same access rules as playback. Teachers see the test records for this
     * micro, and other users start the exam-creation chain.
     */
    @Override
    public void onPracticeClick(ResourceCatalogSubBean resourceMicroBean) {
        currentPlayingMicro = resourceMicroBean;
        boolean canVideoPlay = canVideoPlay();
        if (canVideoPlay) {
            if (getUserModule().getUserType().equals("teacher")) {
                Bundle b = new Bundle();
                b.putString("examSource", "microTest");
                b.putString("objectId", resourceMicroBean.getId()+"");
                openActivity(SelfTestRecordsActivity.class, b);
            } else {
                saveExamMircoSelfInfo(resourceMicroBean);
            }
        }
    }

    /**
     * The scroll is posted 100 ms later, so it runs after the fragment transaction committed just
     * before, which executes asynchronously.
     */
    public void scrollToTop() {
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        }, 100);
    }

    /**
     * The remark fragment is forwarded the result here so it can react to the remark screen
     * launched from this activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resourceRemarkFragment != null) {
            resourceRemarkFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Builds the colored price line. Promotion takes priority over VIP price, and non-VIP users
     * see the sale price with the VIP price as a hint; a sale price of 0 or less yields "免费".
     */
    public SpannableStringBuilder getPriceBuilder(ResourceBean data) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String price = "";
        if (data.getSalePrice() > 0) {
            String salePrice = "原价:¥" + data.getSalePrice() + "/年";
            if (data.getIsPromotion() == 1) {
                price = data.getSpecialPrice() + "";
                builder.append("限时价:¥" + price + "/年  " + salePrice);
                // The span offsets assume a 5-character prefix "限时价:¥". With a price text of
                // length 2, the blue span covers indices 0–8 (prefix, price, "/年"), the price at
                // 5–6 is enlarged, the two spaces sit at 9–10, and the strikethrough starts at 11,
                // over the original price.
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#6da7f0")), 0, price.length() + 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new RelativeSizeSpan((float) 1.5), 5, price.length() + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new StrikethroughSpan(), price.length() + 9, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (getUserModule().getIsVip() == 1) {
                price = data.getVipPrice() + "";
                builder.append("会员价:¥" + price + "/年  " + salePrice);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#6da7f0")), 0, price.length() + 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new RelativeSizeSpan((float) 1.5), 5, price.length() + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new StrikethroughSpan(), price.length() + 9, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                price = data.getSalePrice() + "";
                builder.append("实付:¥" + price + "/年  会员价:¥" + data.getVipPrice() + "/年");
                // The prefix "实付:¥" is 4 characters, so every offset here is one less than in the
                // branches above. The red span starts after the two spaces, at price length plus
                // 8, and covers the VIP hint.
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#6da7f0")), 0, price.length() + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new RelativeSizeSpan((float) 1.5), 4, price.length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#fe0000")), price.length() + 8, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            builder.append("免费");
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#6da7f0")), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * Opens the purchase page with an order price chosen in the same priority as getPriceBuilder:
     * special price under a promotion, otherwise VIP price for VIP users, otherwise sale price.
     * Card id and order code are left empty.
     */
    public void purchaseResource() {
        String account = getUserModule().getUserCode() + "";
        String sourceId = resourceBean.getId() + "";
        String sourceType = "single";
        String cardId = "";
        String orderCode = "";
        String orderPrice;
        if (resourceBean.getIsPromotion() == 1) {
            orderPrice = resourceBean.getSpecialPrice() + "";
        } else if (getUserModule().getIsVip()==1){
            orderPrice = resourceBean.getVipPrice() + "";
        }else{
            orderPrice = resourceBean.getSalePrice() + "";
        }
        String purchaseUrl = resourcePurchasePresenter.getResourcePurchaseUrl(account,
                sourceId, sourceType, cardId, orderCode, orderPrice);
        Bundle b = new Bundle();
        b.putString("PurchaseUrl", purchaseUrl);
        openActivity(ResourcePurchaseActivity.class, b);
    }

    /**
     * Access rules: with no current micro, false. A purchased resource always plays. An unpaid,
     * priced resource plays only its first micro. A free VIP resource plays for VIP users, or its
     * first micro for others. Any other free resource plays. Each refusal shows a toast.
     */
    public boolean canVideoPlay() {
        boolean canVideoPlay = false;

        if (currentPlayingMicro != null) {
            if (resourceBean.getPurchase() != 1) {
                if (resourceBean.getSalePrice() != 0) {
                    if (isVideoFirst()) {
                        canVideoPlay = true;
                    } else {
                        CommonUtils.showShortToast(this, "付费内容，请先购买使用");
                    }
                } else {
                    if (resourceBean.getIsVip() == 1) {
                        if (getUserModule().getIsVip() == 1) {
                            canVideoPlay = true;
                        } else if (isVideoFirst()) {
                            canVideoPlay = true;
                        } else {
                            CommonUtils.showShortToast(this, "Vip内容，请先购买Vip使用");
                        }
                    } else {
                        canVideoPlay = true;
                    }
                }
            } else {
                canVideoPlay = true;
            }
        }
        return canVideoPlay;
    }

    /**
     * True only when currentPlayingMicro has the same id as the first micro of the first catalog.
     * It needs currentPlayingMicro to be non-null, which canVideoPlay checks first.
     */
    public boolean isVideoFirst() {
        boolean isFirst = false;
        if (resourceBean.getCatalogList() != null &&
                resourceBean.getCatalogList().size() != 0
                && resourceBean.getCatalogList().get(0).getMicroList() != null
                && resourceBean.getCatalogList().get(0).getMicroList().size() != 0
                && resourceBean.getCatalogList().get(0).getMicroList().get(0).getId() == currentPlayingMicro.getId()) {
            isFirst = true;
        }
        return isFirst;
    }

    /**
     * Toggles the bookmark of currentPlayingMicro, which must be non-null, with product type
     * "microclass": markStatus 0 sends collect=true.
     */
    public void saveProductSubCollection() {
        if (productSubCollectionEntry == null) {
            productSubCollectionEntry = new ProductSubCollectionEntry(this, this);
        }

        int id = currentPlayingMicro.getId();
        String userId = getUserModule().getUserId() + "";
        String productType = "microclass";
        boolean isCollect = (currentPlayingMicro.getMarkStatus() == 0);
        showProgressDialog(this, "正在提交数据，请稍后...");
        productSubCollectionEntry.saveProductSubCollection(id + "", userId, productType, isCollect);
    }

    /**
     * Updates the player icon and the micro's markStatus only when the player exists, so without a
     * player the next toggle repeats the same request.
     */
    @Override
    public void onSaveFinish(String code, String errorMsg, boolean isCollect) {
        dismissProgressDialog();
        if (code.equals("0")) {
            //收藏状态保存成功
            if (isCollect) {
                if (playVideoFragment != null) {
                    playVideoFragment.setCollectState(true);
                    currentPlayingMicro.setMarkStatus(1);
                }
            } else {
                if (playVideoFragment != null) {
                    playVideoFragment.setCollectState(false);
                    currentPlayingMicro.setMarkStatus(0);
                }
            }
        } else {
            CommonUtils.showShortToast(this, errorMsg);
        }
    }

    /**
     * Reloading on every resume means that, after returning from the purchase or remark screen,
     * the purchase, price and collect state are read again from the server.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getResourceDetail();
    }

    /**
     * Stores the player's current position under the user id and the micro's product URL, so two
     * users of the same device keep separate positions for the same video.
     */
    public void catchVideoProgress() {
        if (playVideoFragment != null) {
            int progress = playVideoFragment.getVideoCurrentProgress();
            MicroVideoProgressPreferences.catchVideoProgress(this, getUserModule().getUserId()+"", currentPlayingMicro.getProductUrl(), progress);
        }
    }
}
