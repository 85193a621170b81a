/*
 * Shows one audio product (a sound book) with its cover, three switchable tabs and a mini player,
 * and drives playback through a bound AudioService. onCreate reads the product and an optional
 * timing setting from the intent extras, adds the play-list tab and binds the service. Every
 * onResume refetches the product detail, and its callback rebuilds the flat soundList from all
 * catalogs and refreshes the bookshelf and purchase views. Play, previous, next and list taps pick
 * currentSoundBean, check canVideoPlay against purchase, price and VIP rules, and pass soundList
 * plus the chosen entry to the binder, or set needPlay when the binder has not connected yet.
 * Service callbacks then update the play icon, the circular progress, the spinning cover and the
 * full-screen sound book fragment.
 */
package com.cyrevel.wisdom.course.activity;

import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.ui.CircleProgressBar;
import com.cyrevel.ui.MyScrollView;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.ui.utils.AutoUtils;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.SDFileManager;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.bean.ResourceCatalogBean;
import com.cyrevel.wisdom.bean.ResourceCatalogSubBean;
import com.cyrevel.wisdom.bean.ResourceDownloadBean;
import com.cyrevel.wisdom.bean.TimingPlayBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.cloud.TimingPlayActivity;
import com.cyrevel.wisdom.cloud.audiorecord.AudioService;
import com.cyrevel.wisdom.cloud.audiorecord.MP3FileBean;
import com.cyrevel.wisdom.cloud.audiorecord.OnPlaybackStateChangeListener;
import com.cyrevel.wisdom.course.fragment.ResourceIntroductionWebFragment;
import com.cyrevel.wisdom.course.fragment.ResourceRemarkFragment;
import com.cyrevel.wisdom.course.fragment.SoundPlayListFragment;
import com.cyrevel.wisdom.course.fragment.TeacherCourseSoundBookFragment;
import com.cyrevel.wisdom.entry.GetResourceDetailEntry;
import com.cyrevel.wisdom.entry.SaveProductLoverEntry;
import com.cyrevel.wisdom.presenter.ResourcePurchasePresenter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TeacherCourseSoundBookActivity extends BaseActivity implements GetResourceDetailEntry.ResourceDetailListener,
        SoundPlayListFragment.SoundPlayListListener, View.OnClickListener, TeacherCourseSoundBookFragment.SoundBookFragmentListener,
        SaveProductLoverEntry.SaveProductLoveryListener {

    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.bookshelf_add_image)
    ImageView bookshelfAddImage;
    @BindView(R.id.bookshelf_add_text)
    TextView bookshelfAddText;
    @BindView(R.id.bookshelf_add_view)
    AutoRelativeLayout bookshelfAddView;
    @BindView(R.id.play_song)
    ImageView playSong;
    @BindView(R.id.download_view)
    AutoRelativeLayout downloadView;
    @BindView(R.id.resource_icon)
    SimpleDraweeView resourceIcon;
    @BindView(R.id.resource_name)
    TextView resourceName;
    @BindView(R.id.resource_price)
    TextView resourcePrice;
    @BindView(R.id.song_name)
    TextView songName;
    @BindView(R.id.tab1_text)
    TextView tab1Text;
    @BindView(R.id.tab2_text)
    TextView tab2Text;
    @BindView(R.id.tab3_text)
    TextView tab3Text;
    @BindView(R.id.remark_button)
    TextView remarkButton;
    @BindView(R.id.current_audio_view)
    AutoRelativeLayout currentAudioView;
    @BindView(R.id.timing_play_view)
    AutoRelativeLayout timingPlayView;
    @BindView(R.id.purchase_button)
    TextView purchaseButton;
    @BindView(R.id.purchase_view)
    AutoRelativeLayout purchaseView;
    @BindView(R.id.top_tab1_text)
    TextView topTab1Text;
    @BindView(R.id.top_tab2_text)
    TextView topTab2Text;
    @BindView(R.id.top_tab3_text)
    TextView topTab3Text;
    @BindView(R.id.top_tab_view)
    AutoRelativeLayout topTabView;

    @BindView(R.id.resource_circle_icon)
    SimpleDraweeView resourceCircleIcon;
    private GetResourceDetailEntry getResourceDetailEntry;
    private ResourceBean resourceBean;
    private SaveProductLoverEntry saveProductLoverEntry;

    /**
     * Read from the "IsLocal" extra; defaults to false when the extra is absent.
     */
    private boolean isLocal = false;
    private SDFileManager sdFileManager;
    /**
     * Filled by getResourceDeatilFromDatabase, which groups downloaded rows into one catalog bean
     * per catalog id.
     */
    private List<ResourceCatalogBean> localCatalogList = new ArrayList<>();
    private DbUtils dbUtils;

    /**
     * Flattened play order of every catalog's entries, rebuilt in place by initCatalogSongList. It
     * is the list handed to the binder and to the play-list fragment, and its order defines
     * previous and next.
     */
    private ArrayList<ResourceCatalogSubBean> soundList = new ArrayList<>();

    private SoundPlayListFragment soundPlayListFragment;
    private ResourceIntroductionWebFragment resourceIntroductionFragment;
    private ResourceRemarkFragment resourceRemarkFragment;
    private FragmentManager fm;

    private TextView[] tabTexts;
    private TextView[] topTabTexts;

    private ResourcePurchasePresenter resourcePurchasePresenter;

    /**
     * Set when onSoundPlay runs before the binder has connected; onServiceConnected clears it and
     * replays currentSoundBean.
     */
    private boolean needPlay = false;
    private TeacherCourseSoundBookFragment teacherCourseSoundBookFragment;

    @BindView(R.id.audio_seekbar)
    CircleProgressBar audioSeekbar;

    /**
     * Null until onServiceConnected runs and null again after releaseMP3ServiceBinder, so every
     * use is guarded or assumes a connection.
     */
    private AudioService.MusicPlaybackLocalBinder mMP3ServiceBinder;

    /**
     * The entry the user last chose or the service last reported; canVideoPlay returns false while
     * it is null.
     */
    private ResourceCatalogSubBean currentSoundBean;

    /**
     * Created lazily on the first startCircleRotateAnim and reused afterwards; onDestroy cancels
     * it and drops it.
     */
    private ObjectAnimator rotateAnim;

    /**
     * Kept so onDestroy can re-enable the keyguard that wakeUpAndUnlock disabled.
     */
    private KeyguardManager.KeyguardLock keyguardLock;

    /**
     * One-shot instruction from the "TimingPlayBean" extra; a successful detail load auto-plays
     * its catalog, and onSoundPlay clears it once applied.
     */
    private TimingPlayBean timingPlaySetting;
    /**
     * Index into tabTexts and topTabTexts: 0 introduction, 1 play list, 2 remarks. It starts at 1
     * because initView adds only the play-list fragment.
     */
    private int tabState = 1;
    @BindView(R.id.scroll_view)
    MyScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.v("test", "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_course_sound_book_layout);
        // Lets the window appear over the lock screen, dismiss the keyguard, turn the screen on
        // and keep it on while this activity is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        wakeUpAndUnlock();
        // Views must be bound before initView, and the extras read before it, because
        // setResourceBeanData dereferences both resourceBean and the bound text and image views.
        ButterKnife.bind(this);
        getBundleExtras();
        initView(savedInstanceState);
        bindClicks();
        // Binding is asynchronous, so mMP3ServiceBinder stays null until onServiceConnected fires
        // some time after onCreate returns.
        startService();
    }

    @Override
    protected void onResume() {
        Log.v("test", "onResume");
        super.onResume();
        // Runs on every return to the foreground, for example after the purchase or download
        // screens close, so price, purchase and bookshelf state are refetched each time.
        getResourceDetail();
    }

    private void initView(Bundle savedInstanceState) {
        tabTexts = new TextView[]{tab1Text, tab2Text, tab3Text};
        topTabTexts = new TextView[]{topTab1Text, topTab2Text, topTab3Text};
        resourcePurchasePresenter = new ResourcePurchasePresenter(this);
        setResourceBeanData();
        sdFileManager = WisDomApplication.getInstance().getSDFileManager();
        fm = getSupportFragmentManager();
        // On a fresh start the play-list fragment is added under its tag. After recreation the
        // fragment manager has already restored it, so only the listener is reattached.
        if (savedInstanceState == null) {
            if (soundPlayListFragment == null) {
                soundPlayListFragment = SoundPlayListFragment.newInstance();
                soundPlayListFragment.setListener(this);
            }
            fm.beginTransaction().add(R.id.tab_fragment_container, soundPlayListFragment, "SoundPlayListFragment").commitAllowingStateLoss();
        } else {
            soundPlayListFragment = (SoundPlayListFragment) fm.findFragmentByTag("SoundPlayListFragment");
            if (soundPlayListFragment != null) {
                soundPlayListFragment.setListener(this);
            }
        }
        // Shows the pinned top tab bar once the content has scrolled past the header. The
        // threshold is 510 passed through AutoUtils.transformValue, so scrollY below it hides the
        // bar and anything at or above shows it.
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {

            @Override
            public void onScroll(int scrollY, int oldScrollY) {
                double topHeight = AutoUtils.transformValue(510);
                double moveY = scrollY;
                if (moveY < topHeight) {
                    topTabView.setVisibility(View.GONE);
                } else {
                    topTabView.setVisibility(View.VISIBLE);
                }
                Log.v("test", "scrollY:" + moveY);
            }
        });
    }

    /**
     * Requires resourceBean to be set; it is called from initView with the intent's bean and again
     * with each freshly loaded detail.
     */
    private void setResourceBeanData() {
        resourceName.setText(resourceBean.getProductName());
        ImageLoader.loadImage(resourceIcon, resourceBean.getProductIcon());
        ImageLoader.loadImage(resourceCircleIcon, resourceBean.getProductIcon());
    }

    private void bindClicks() {
        downloadView.setOnClickListener(this);
        backArrow.setOnClickListener(this);
        bookshelfAddView.setOnClickListener(this);
        playSong.setOnClickListener(this);
        resourceCircleIcon.setOnClickListener(this);
        tab1Text.setOnClickListener(this);
        tab2Text.setOnClickListener(this);
        tab3Text.setOnClickListener(this);
        topTab1Text.setOnClickListener(this);
        topTab2Text.setOnClickListener(this);
        topTab3Text.setOnClickListener(this);
        remarkButton.setOnClickListener(this);
        purchaseButton.setOnClickListener(this);
        timingPlayView.setOnClickListener(this);
    }

    /**
     * Builds localCatalogList from downloaded rows of this product, ordered by catalog_id. Each
     * row becomes a sound entry appended to the catalog bean whose id matches, or to a new catalog
     * bean when none matches yet.
     */
    private void getResourceDeatilFromDatabase() {
        dbUtils = WisDomApplication.getInstance().getDbUtils();
        List<ResourceDownloadBean> resourceDownloadBeanList = new ArrayList<>();
        try {
            Selector selector = Selector.from(ResourceDownloadBean.class);
            selector.where("pid", "=", resourceBean.getId());
            selector.orderBy("catalog_id", false);
            resourceDownloadBeanList = dbUtils.findAll(selector);
            for (int i = 0; i < resourceDownloadBeanList.size(); i++) {
                ResourceDownloadBean resourceDownloadBean = resourceDownloadBeanList.get(i);
                ResourceCatalogSubBean resourceSoundBean = new ResourceCatalogSubBean();
                resourceSoundBean.setId(resourceDownloadBean.getId());
                resourceSoundBean.setSourceName(resourceDownloadBean.getResourceName());
                resourceSoundBean.setMpUrl(resourceDownloadBean.getResourceUrl());
                int catalogListIndex = hasSameCatagory(resourceDownloadBean.getCatalogId());
                if (-1 != catalogListIndex) {
                    localCatalogList.get(catalogListIndex).getMicroList().add(resourceSoundBean);
                } else {
                    ResourceCatalogBean newCatagoryBean = new ResourceCatalogBean();
                    newCatagoryBean.setCatalogId(resourceDownloadBean.getCatalogId());
                    newCatagoryBean.setCatalogName(resourceDownloadBean.getCatalogName());
                    newCatagoryBean.getMicroList().add(resourceSoundBean);
                    localCatalogList.add(newCatagoryBean);
                }
            }
        } catch (Exception e) {
            localCatalogList = new ArrayList<>();
        }
        if (localCatalogList == null || localCatalogList.size() == 0) {
            return;
        }
        resourceBean.setCatalogList(localCatalogList);
        if (soundPlayListFragment != null)
            soundPlayListFragment.setSoundList(soundList);
        // Shows the first entry of the first catalog; the early return above guarantees at least
        // one catalog, and each catalog bean is created with one entry.
        songName.setText(localCatalogList.get(0).getMicroList().get(0).getSourceName());
    }

    /**
     * Linear scan returning the position of the first catalog with the given id, or -1 when none
     * matches or the list is empty.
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
     * Each extra is optional, but initView dereferences resourceBean, so a caller must supply
     * "ResourceBean".
     */
    public void getBundleExtras() {
        Bundle b = getIntent().getExtras();
        if (b != null && b.containsKey("ResourceBean")) {
            resourceBean = b.getParcelable("ResourceBean");
        }
        if (b != null && b.containsKey("IsLocal")) {
            isLocal = b.getBoolean("IsLocal");
        }
        if(b != null && b.containsKey("TimingPlayBean")){
            this.timingPlaySetting = b.getParcelable("TimingPlayBean");
        }
    }

    /**
     * The entry object is created once and reused; the loading dialog it shows is dismissed in
     * onGetResourceDetailFinish.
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

    @Override
    public void onGetResourceDetailFinish(String code, String message, ResourceBean resourceBean) {
        dismissProgressDialog();
        if (code.equals("0")) {
            this.resourceBean = resourceBean;
            setResourceBeanData();
            // soundList must be rebuilt before the fragment receives it and before any
            // timing-driven playback, since both read it.
            initCatalogSongList();
            // markStatus 1 means the product is on the bookshelf; any other value shows the add
            // state, which saveProductLover also treats as "collect".
            if (resourceBean.getMarkStatus() == 1) {
                bookshelfAddImage.setImageResource(R.drawable.bookshelf_added);
                bookshelfAddText.setText("已加书架");
            } else {
                bookshelfAddImage.setImageResource(R.drawable.bookshelf_add);
                bookshelfAddText.setText("加入书架");
            }
            if (soundPlayListFragment != null) {
                soundPlayListFragment.setSoundList(soundList);
            }

            // The title is set only when the first catalog has at least one entry.
            if (resourceBean.getCatalogList() != null && resourceBean.getCatalogList().size() != 0
                    && resourceBean.getCatalogList().get(0).getMicroList() != null
                    && resourceBean.getCatalogList().get(0).getMicroList().size() != 0) {
                songName.setText(resourceBean.getCatalogList().get(0).getMicroList().get(0).getSourceName());
            }
            // The purchase bar shows only for a product not yet purchased with a non-zero sale
            // price. For example purchase 0 and salePrice 9 show it, while purchase 1, or
            // salePrice 0, hide it.
            if (resourceBean.getPurchase() != 1) {
                if (resourceBean.getSalePrice() != 0) {
                    purchaseView.setVisibility(View.VISIBLE);
                } else {
                    purchaseView.setVisibility(View.GONE);
                }
            } else {
                purchaseView.setVisibility(View.GONE);
            }
            // The timing setting is only acted on here, after the catalog list exists, so the
            // chosen catalog can be found in soundList.
            if(timingPlaySetting != null){
                playChosenCatalog();
            }
        } else {
            CommonUtils.showShortToast(this, message);
        }
    }

    /**
     * Plays the catalog entry carried by the timing setting; a setting without one does nothing.
     */
    private void playChosenCatalog() {
        if(timingPlaySetting.getSoundCatalog() != null){
            onSoundPlay(timingPlaySetting.getSoundCatalog());
        }
    }

    @Override
    public void onClick(View v) {
        // Every registered click is passed to the base class's onClickViewAnimal; the per-view
        // handling is in onViewClick below.
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.back_arrow:
                // Releasing first tears down the service connection when playback is idle or
                // paused, so nothing keeps playing after this screen closes.
                releaseMP3ServiceBinder();
                finish();
                break;
            case R.id.tab1_text:
            case R.id.top_tab1_text:
                // A tap on the tab that is already active does nothing; otherwise tabState is set
                // before controlTabText and the fragment swap, which both read it.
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
                    showSoundPlayListFragment();
                    scrollToTop();
                }
                break;
            case R.id.resource_circle_icon:
                // The sound book view needs an entry to display, so the tap is ignored until
                // something has been chosen or restored.
                if (currentSoundBean != null) {
                    showSoundBookFragment(currentSoundBean);
                }
                break;
            case R.id.play_song:
                if (mMP3ServiceBinder != null) {
                    int playState = mMP3ServiceBinder.getCurrentPlayMP3FileState();
                    // 0: idle, 3: paused, 2: playing
                    if (playState == AudioService.State.Stopped) {
                        // Idle starts the whole soundList from its first entry. Nothing happens
                        // while the list is empty.
                        if (soundList.isEmpty()) {
                            break;
                        }
                        currentSoundBean = soundList.get(0);
                        MP3FileBean mMP3FileBean = new MP3FileBean(currentSoundBean, resourceBean);
                        if (mMP3ServiceBinder != null) {
                            mMP3ServiceBinder.setCurrentPlayList(soundList, mMP3FileBean);
                        }
                        startCircleRotateAnim();
                    } else if (playState == AudioService.State.Paused) {
                        if (currentSoundBean == null) {
                            currentSoundBean = soundList.get(0);
                        }
                        MP3FileBean mMP3FileBean = new MP3FileBean(currentSoundBean, resourceBean);
                        Intent mIntent = new Intent();
                        mIntent.setAction("com.cyrevel.audiorecord.action.PLAY");
                        mIntent.setPackage(this.getPackageName());
                        mIntent.putExtra("MP3FileBean", mMP3FileBean);
                        startService(mIntent);
                        startCircleRotateAnim();
                    } else if (playState == AudioService.State.Playing) {
                        // While playing, the tap pauses through the PAUSE action and halts the
                        // cover spin; the icon itself changes in onMP3Paused.
                        startAudioPauseService();
                        stopCircleRotateAnim();
                    }
                }
                break;
            case R.id.tab3_text:
            case R.id.top_tab3_text:
                if (tabState != 2) {
                    tabState = 2;
                    controlTabText();
                    showResourceRemarkFragment();
                    scrollToTop();
                }
                break;
            case R.id.bookshelf_add_view:
                saveProductLover();
                break;
            case R.id.download_view:
                // The download and timing screens both receive the currently loaded product bean.
                Bundle b = new Bundle();
                b.putParcelable("ResourceBean", resourceBean);
                openActivity(TeacherCourseDownLoadActivity.class, b);
                break;
            case R.id.remark_button:
                Bundle bundle = new Bundle();
                bundle.putParcelable("ResourceBean", resourceBean);
                // The result comes back to onActivityResult, which forwards it to the remark
                // fragment.
                openActivityForResult(RemarkingResourceActivity.class, bundle, RemarkingResourceActivity.RemarkingResourceRequest);
                break;
            case R.id.purchase_button:
                purchaseResource();
                break;
            case R.id.timing_play_view:
                Bundle timingPlayBundle = new Bundle();
                timingPlayBundle.putParcelable("ResourceBean", resourceBean);
                openActivity(TimingPlayActivity.class, timingPlayBundle);
                break;
        }
    }

    /**
     * Resets both tab rows to grey on transparent, then highlights the entry at tabState in each,
     * so the two rows always match. tabState must be 0 to 2.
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
        // The play-list tab repeats the purchase-bar rule from onGetResourceDetailFinish and shows
        // the mini player; the remarks tab shows only the remark button, and the introduction tab
        // shows neither.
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
            currentAudioView.setVisibility(View.VISIBLE);
        } else if (tabState == 2) {
            remarkButton.setVisibility(View.VISIBLE);
            currentAudioView.setVisibility(View.GONE);
        } else {
            remarkButton.setVisibility(View.GONE);
            currentAudioView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the other two tab fragments and shows this one. The lookup by tag reuses an instance
     * the manager already holds, so each fragment is added to tab_fragment_container at most once.
     */
    private void showIntroductionFragment() {
        FragmentTransaction ft = fm.beginTransaction();
        if (soundPlayListFragment != null)
            ft.hide(soundPlayListFragment);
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

    /**
     * Same pattern for the play list. A fresh instance created here gets no listener set and no
     * sound list.
     */
    private void showSoundPlayListFragment() {
        FragmentTransaction ft = fm.beginTransaction();
        if (resourceIntroductionFragment != null)
            ft.hide(resourceIntroductionFragment);
        if (resourceRemarkFragment != null) {
            ft.hide(resourceRemarkFragment);
        }
        soundPlayListFragment = (SoundPlayListFragment) fm.findFragmentByTag("SoundPlayListFragment");
        if (soundPlayListFragment == null) {
            soundPlayListFragment = SoundPlayListFragment.newInstance();
        }
        if (!soundPlayListFragment.isAdded()) {
            ft.add(R.id.tab_fragment_container, soundPlayListFragment, "SoundPlayListFragment");
        } else {
            ft.show(soundPlayListFragment);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Same pattern for the remarks fragment, created with the current resourceBean on first use.
     */
    private void showResourceRemarkFragment() {
        FragmentTransaction ft = fm.beginTransaction();
        if (resourceIntroductionFragment != null)
            ft.hide(resourceIntroductionFragment);
        if (soundPlayListFragment != null) {
            ft.hide(soundPlayListFragment);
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
     * Finds the current entry by id, not by object identity, and returns -1 when no entry matches;
     * currentSoundBean must be non-null.
     */
    private int getCurrentIndexInPlayList(ArrayList<ResourceCatalogSubBean> soundList) {
        int index = -1;
        for (ResourceCatalogSubBean sound : soundList) {
            if (currentSoundBean.getId() == sound.getId()) {
                index = soundList.indexOf(sound);
                break;
            }
        }
        return index;
    }

    /**
     * Concatenates every catalog's entries in catalog order, so catalogs [a, b] and [c] become [a,
     * b, c]. The list object itself is kept, so anyone holding the same list reference sees the
     * new contents.
     */
    private void initCatalogSongList() {
        soundList.clear();
        for (ResourceCatalogBean resourceCatalogBean : resourceBean.getCatalogList()) {
            soundList.addAll(resourceCatalogBean.getMicroList());
        }
    }

    /**
     * The fragment is built once, seeded with the binder's current play mode, so the binder must
     * already be connected on the first call. Later calls re-show a hidden fragment and hand it
     * the new entry; a fragment already visible is left as it is.
     */
    private void showSoundBookFragment(ResourceCatalogSubBean resourceSoundBean) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (teacherCourseSoundBookFragment == null) {
            teacherCourseSoundBookFragment = TeacherCourseSoundBookFragment.newInstance(resourceBean, resourceSoundBean, true);
            teacherCourseSoundBookFragment.setPlaySongMode(mMP3ServiceBinder.getCurrentPlayMode());
            teacherCourseSoundBookFragment.setListener(this);
        }
        if (!teacherCourseSoundBookFragment.isAdded()) {
            ft.add(R.id.sound_fragment_container, teacherCourseSoundBookFragment);
        }
        if (teacherCourseSoundBookFragment.isHidden()) {
            ft.show(teacherCourseSoundBookFragment);
            teacherCourseSoundBookFragment.setResourceSoundBean(resourceSoundBean);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Restores the UI for playback that outlived an earlier activity. If the playing bean is for
     * this product and the service is playing, the cover spins, the title and list highlight
     * follow it and currentSoundBean is taken from soundList by URL.
     */
    private void initMP3FileBean(MP3FileBean mMP3FileBean) {
        if (resourceBean.getId() == mMP3FileBean.getProductResourceBean().getId()) {
            if (mMP3ServiceBinder.getCurrentPlayMP3FileState() == AudioService.State.Playing) {
                startCircleRotateAnim();
                songName.setText(mMP3FileBean.getTextBookChapterBean().getSourceName());
                resourceBean = mMP3FileBean.getProductResourceBean();
                String resourceUrl = mMP3FileBean.getTextBookChapterBean().getMpUrl();
                if (!TextUtils.isEmpty(resourceUrl)) {
                    ResourceCatalogSubBean tempBean = getResourceSoundBeanFromList(resourceUrl);
                    if (tempBean != null) {
                        if (soundPlayListFragment != null) {
                            soundPlayListFragment.setPlayingPosition(tempBean);
                        }
                        currentSoundBean = tempBean;
                    }
                }
                if (teacherCourseSoundBookFragment != null) {
                    teacherCourseSoundBookFragment.setResourceSoundBean(mMP3FileBean.getTextBookChapterBean());
                }
            }
            ImageLoader.loadImage(resourceCircleIcon, mMP3FileBean.getProductResourceBean().getProductIcon());
        } else {
            if (mMP3ServiceBinder != null) {
                mMP3ServiceBinder.setUserActionState(true);
            }
            startAudioStopService();
        }
    }

    /**
     * Connected and disconnected callbacks run on the main thread, so they can update views
     * directly.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, final IBinder service) {
            Log.v("test", "onServiceConnected");
            mMP3ServiceBinder = (AudioService.MusicPlaybackLocalBinder) service;
            Log.v("test", "判断mMP3ServiceBinder中是否有MP3对象");
            MP3FileBean mMP3FileBean = WisDomApplication.getInstance().getMP3FileBean();
            // Restoration runs only when the application still holds a bean and the service
            // reports one in its bundle, meaning this screen was reopened while audio was loaded.
            if (mMP3FileBean != null && mMP3ServiceBinder.getCurrentPlayMP3FileBean() != null) {
                MP3FileBean playingMP3FileBean = mMP3ServiceBinder.getCurrentPlayMP3FileBean().getParcelable("MP3FileBean");
                if (playingMP3FileBean != null) {
                    initMP3FileBean(playingMP3FileBean);
                    Log.v("test", "MP3对象地址：" + playingMP3FileBean.getMp3PlayUrl());
                } else {
                    Log.v("test", "MP3对象为空");
                }
            }
            // The listener is registered on every connection so the UI follows state changes from
            // this point on.
            if (mOnPlaybackStateChangeListener != null) {
                mMP3ServiceBinder.registerOnPlaybackStateChangeListener(mOnPlaybackStateChangeListener);
            }
            // Replays a play request that arrived before the connection, using the entry
            // onSoundPlay stored.
            if (needPlay) {
                needPlay = false;
                if (currentSoundBean != null) {
                    onSoundPlay(currentSoundBean);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Log.v("test", "onServiceDisconnected");
            if (mMP3ServiceBinder != null && mOnPlaybackStateChangeListener != null) {
                mMP3ServiceBinder.unregisterOnPlaybackStateChangeListener(mOnPlaybackStateChangeListener);
            }
        }
    };

    public void startService() {
        Log.v("test", "startService");
        // Binding through the application context ties the connection to the application rather
        // than to this activity, so it can stay alive after this activity is destroyed.
        WisDomApplication.getInstance().bindService(new Intent(WisDomApplication.getInstance(), AudioService.class),
                mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Returns the first soundList entry whose URL equals the given one, or null when none does.
     */
    public ResourceCatalogSubBean getResourceSoundBeanFromList(String url) {
        Iterator<ResourceCatalogSubBean> iterator = soundList.iterator();
        while (iterator.hasNext()) {
            ResourceCatalogSubBean bean = iterator.next();
            if (bean.getMpUrl().equals(url)) {
                return bean;
            }
        }
        return null;
    }

    @Override
    public void onPlayButtonClick() {
        // The sound book fragment's play button reuses the main button's handler, so both paths
        // share one state machine.
        playSong.performClick();
    }

    @Override
    public void onPreSongClick() {
        if (currentSoundBean != null) {
            int index = soundList.indexOf(currentSoundBean);
            if (index > 0 && index <= soundList.size() - 1) {
                currentSoundBean = soundList.get(index - 1);
            } else {
                currentSoundBean = soundList.get(0);
            }
        } else {
            currentSoundBean = soundList.get(0);
        }
        // currentSoundBean moves even when playback is refused; only the service call depends on
        // canVideoPlay.
        if (canVideoPlay()) {
            MP3FileBean mMP3FileBean = new MP3FileBean(currentSoundBean, resourceBean);
            if (mMP3ServiceBinder != null) {
                mMP3ServiceBinder.setCurrentPlayList(soundList, mMP3FileBean);
            }
        }
    }

    @Override
    public void onNextSongClick() {
        if (currentSoundBean != null) {
            int index = getCurrentIndexInPlayList(soundList);
            if (index >= 0 && index < soundList.size() - 1) {
                currentSoundBean = soundList.get(index + 1);
            } else {
                currentSoundBean = soundList.get(0);
            }
        } else {
            currentSoundBean = soundList.get(0);
        }
        boolean canVideoPlay = canVideoPlay();
        if (canVideoPlay) {
            MP3FileBean mMP3FileBean = new MP3FileBean(currentSoundBean, resourceBean);
            if (mMP3ServiceBinder != null) {
                mMP3ServiceBinder.setCurrentPlayList(soundList, mMP3FileBean);
            }
        }
    }

    @Override
    public void onPlayModeChange() {
        if (mMP3ServiceBinder != null) {
            mMP3ServiceBinder.changePlayMode();
        }
    }

    @Override
    public void onHideSoundBookFragment() {
        if (teacherCourseSoundBookFragment != null && teacherCourseSoundBookFragment.isVisible()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.hide(teacherCourseSoundBookFragment);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onSeekToSpecifiedPosition(SeekBar seekBar) {
        if (mMP3ServiceBinder != null) {
            // The binder keeps the current bean in a bundle under "MP3FileBean", and its duration
            // drives the conversion below.
            MP3FileBean mMP3FileBean = mMP3ServiceBinder.getCurrentPlayMP3FileBean().getParcelable("MP3FileBean");
            if (mMP3FileBean != null && !TextUtils.isEmpty(mMP3FileBean.getMp3PlayUrl())) {
                if (mMP3ServiceBinder != null && mMP3FileBean != null) {
                    // Maps the bar position to milliseconds, multiplying before dividing in long.
                    // For example, progress 250 of max 1000 with a 200000 ms duration gives 250 ×
                    // 200000 / 1000 = 50000.
                    mMP3ServiceBinder.seekToSpecifiedPosition((int) ((long) seekBar.getProgress() * mMP3FileBean.getMP3Duration() / seekBar.getMax()));
                }
            }
        }
    }

    @Override
    public void onSoundPlay(ResourceCatalogSubBean resourceSoundBean) {
        if (resourceSoundBean != null) {
            if (!TextUtils.isEmpty(resourceSoundBean.getMpUrl())) {
                currentSoundBean = resourceSoundBean;
                boolean canVideoPlay = canVideoPlay();
                if (canVideoPlay) {
                    MP3FileBean mMP3FileBean = new MP3FileBean(resourceSoundBean, resourceBean);
                    mMP3FileBean.setTextBookChapterBean(resourceSoundBean);
                    if(mMP3ServiceBinder != null) {
                        // Hands the whole soundList with the chosen entry, so the service can
                        // continue through the list after this entry ends.
                        mMP3ServiceBinder.setCurrentPlayList(soundList, mMP3FileBean);
                        // A timing setting is applied once, to the first play after it arrives,
                        // and then cleared. playMode 1 requires binder mode 0, stepped to from any
                        // mode, and any other value requires a non-zero mode, one step off 0.
                        if(this.timingPlaySetting != null){
                            int playMode = this.timingPlaySetting.getPlayMode();
                            if(playMode == 1){
                                while(mMP3ServiceBinder.getCurrentPlayMode() != AudioService.PlayMode.REPEAT_SINGLE){
                                    mMP3ServiceBinder.changePlayMode();
                                }
                            }else{
                                if(mMP3ServiceBinder.getCurrentPlayMode() == AudioService.PlayMode.REPEAT_SINGLE){
                                    mMP3ServiceBinder.changePlayMode();
                                }
                            }
                            timingPlaySetting = null;
                        }
                        startCircleRotateAnim();
                    }else{
                        // service not bound yet; playback starts once it connects
                        needPlay = true;
                    }
                }
            }
        }
    }


    /**
     * Cancels any detail request still pending so its callback does not reach this finished
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.v("test", "onDestroy");
        if (getResourceDetailEntry != null) {
            getResourceDetailEntry.cancelEntry();
            getResourceDetailEntry = null;
        }
        // Playback that is idle or paused is stopped and unbound here.
        releaseMP3ServiceBinder();
        // Playback still running keeps its binding, but no longer reports to this activity.
        if (mMP3ServiceBinder != null) {
            mMP3ServiceBinder.unregisterOnPlaybackStateChangeListener(mOnPlaybackStateChangeListener);
        }
        if(rotateAnim != null) {
            rotateAnim.removeAllListeners();
            rotateAnim.cancel();
            rotateAnim = null;
        }
        // Puts the lock screen back that wakeUpAndUnlock disabled when this screen opened.
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
            keyguardLock = null;
        }
    }

    /**
     * 释放mMP3ServiceBinder
     */
    public void releaseMP3ServiceBinder() {
        // Teardown order matters: the state is saved before STOP is sent, the service is unbound
        // and stopped, the application's bean is cleared so the next onServiceConnected restores
        // nothing, and the binder is nulled so later calls skip it.
        if (mMP3ServiceBinder != null) {
            int playState = mMP3ServiceBinder.getCurrentPlayMP3FileState();
            // Only idle (0) or paused (3) playback is torn down. While playing, the binding stays in
            // place, so audio keeps running after the activity is gone (onDestroy drops the
            // listener).
            if (playState == AudioService.State.Stopped || playState == AudioService.State.Paused) {
                Log.v("test", "释放mMP3ServiceBinder");
                mMP3ServiceBinder.saveUserAction();
                startAudioStopService();
                stopService();
                WisDomApplication.getInstance().setMP3FileBean(null);
                mMP3ServiceBinder.unregisterOnPlaybackStateChangeListener(mOnPlaybackStateChangeListener);
                mMP3ServiceBinder = null;
            }
        }
    }

    /**
     * Controls go to AudioService as action intents restricted to this package; the service reacts
     * and reports back through the listener.
     */
    public void startAudioPauseService() {
        Log.v("test", "startAudioPauseService");
        Intent mIntent = new Intent();
        mIntent.setAction("com.cyrevel.audiorecord.action.PAUSE");
        mIntent.setPackage(this.getPackageName());
        startService(mIntent);
    }

    @Override
    public void startAudioStopService() {
        Log.v("test", "startAudioStopService");
        Intent mIntent = new Intent();
        mIntent.setAction("com.cyrevel.audiorecord.action.STOP");
        mIntent.setPackage(this.getPackageName());
        startService(mIntent);
    }

    /**
     * Unbinds from the application context because startService bound there; unbinding from
     * another context would not match that connection.
     */
    public void stopService() {
        Log.v("test", "stopService");
        WisDomApplication.getInstance().getApplicationContext().unbindService(mServiceConnection);
        WisDomApplication.getInstance().getApplicationContext().stopService(new Intent(this, AudioService.class));
    }


    /**
     * Keeps the play button, the circular progress and the sound book fragment in step with the
     * service.
     */
    private OnPlaybackStateChangeListener mOnPlaybackStateChangeListener = new OnPlaybackStateChangeListener() {
        @Override
        public void onMP3Played(MP3FileBean mMP3FileBean, String url) {
            // Playing shows the pause image, and both paused and stopped show the play image, so
            // the button always offers the opposite action.
            playSong.setImageResource(R.drawable.resource_sound_pause_image);
            if (teacherCourseSoundBookFragment != null) {
                teacherCourseSoundBookFragment.controlPlayButton(true);
            }
        }

        @Override
        public void onMP3Paused(MP3FileBean mMP3FileBean, String url) {
            playSong.setImageResource(R.drawable.resource_sound_play_image);
            if (teacherCourseSoundBookFragment != null) {
                teacherCourseSoundBookFragment.controlPlayButton(false);
            }
        }

        @Override
        public void onMP3Stopped(MP3FileBean mMP3FileBean, String url) {
            playSong.setImageResource(R.drawable.resource_sound_play_image);
            if (teacherCourseSoundBookFragment != null) {
                teacherCourseSoundBookFragment.controlPlayButton(false);
            }
        }

        @Override
        public void onStartPrepared(MP3FileBean mMP3FileBean, String url) {
        }

        @Override
        public void onCompletion(MP3FileBean mMP3FileBean, String url) {
            // At the end the circle is filled to 1000, its full scale, and the fragment gets equal
            // current and total values, so both read as complete.
            playSong.setImageResource(R.drawable.resource_sound_play_image);
            if (teacherCourseSoundBookFragment != null) {
                teacherCourseSoundBookFragment.controlPlayButton(false);
                teacherCourseSoundBookFragment.updateAudioSeekBar(10000, 10000);
            }
            audioSeekbar.setProgress(1000);
        }

        @Override
        public void onPrepared(MP3FileBean mMP3FileBean, String url) {
            // Shows the title of the entry the service has just prepared, which may be one the
            // service advanced to by itself.
            String songNameString = mMP3FileBean.getTextBookChapterBean().getSourceName();
            songName.setText(songNameString);
        }

        @Override
        public void onSeekComplete(MP3FileBean mMP3FileBean, String url) {
        }

        @Override
        public void onError(MP3FileBean mMP3FileBean, String url, String msg) {

        }

        @Override
        public void onPlayNewMP3(MP3FileBean mMP3FileBean) {
            String resourceUrl = mMP3FileBean.getTextBookChapterBean().getMpUrl();
            if (!TextUtils.isEmpty(resourceUrl)) {
                ResourceCatalogSubBean tempBean = getResourceSoundBeanFromList(resourceUrl);
                if (tempBean != null) {
                    if (soundPlayListFragment != null) {
                        soundPlayListFragment.setPlayingPosition(tempBean);
                    }
                }
            }
            if (teacherCourseSoundBookFragment != null) {
                teacherCourseSoundBookFragment.setResourceSoundBean(mMP3FileBean.getTextBookChapterBean());
            }
        }

        @Override
        public void onChangePlayAudioList(MP3FileBean mMP3FileBean, ArrayList<ResourceCatalogSubBean> mPlayList) {

        }

        @Override
        public void onPlayProgressUpdate(String url, int currentMillis, int totalMillis) {
            Log.v("test", "onPlayProgressUpdate");
            Log.v("test", "url：" + url);
            if (!TextUtils.isEmpty(url)) {
                int current = currentMillis;
                int duration = totalMillis;
                if (audioSeekbar != null && duration > 0) {
                    double pos = 1000f * (current * 1f / duration);
                    audioSeekbar.setProgress((int) pos);
                }
                audioSeekbar.setEnabled(true);
                // Any update carrying a URL also forces the pause image, so the button recovers if
                // an earlier state callback was missed.
                playSong.setImageResource(R.drawable.resource_sound_pause_image);
            }
            if (teacherCourseSoundBookFragment != null) {
                teacherCourseSoundBookFragment.controlPlayButton(true);
                teacherCourseSoundBookFragment.updateAudioSeekBar(currentMillis, totalMillis);
            }
        }

        @Override
        public void onPlayModeChanged(int playMode) {
            if (teacherCourseSoundBookFragment != null) {
                teacherCourseSoundBookFragment.controlMusicPlayMode(playMode);
            }
        }
    };

    /**
     * Toggles the bookshelf state: markStatus 0 sends collect=true and any other value sends
     * false; the view changes only when the reply succeeds.
     */
    private void saveProductLover() {
        if (saveProductLoverEntry == null) {
            saveProductLoverEntry = new SaveProductLoverEntry(this, this);
        }
        boolean collect = false;
        if (resourceBean.getMarkStatus() == 0) {
            collect = true;
        } else {
            collect = false;
        }
        String productId = resourceBean.getId() + "";
        showProgressDialog(this, "请稍后...");
        saveProductLoverEntry.saveProductLover(productId, getUserModule().getUserId() + "", collect);
    }

    @Override
    public void onSaveProductLoveryFinish(String code, String message, boolean collect) {
        dismissProgressDialog();
        // The local markStatus is updated from the collect flag echoed back, so the next tap sends
        // the opposite request.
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

    /**
     * Builds a linear 0 to 360 degree spin, 12000 ms per turn, repeating without end. The
     * isRunning check keeps repeated play taps from restarting it mid-turn.
     */
    public void startCircleRotateAnim() {
        if(rotateAnim == null) {
            rotateAnim = ObjectAnimator.ofFloat(resourceCircleIcon, "rotation",
                    new float[]{0.0F, 360.0F});
            rotateAnim.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnim.setRepeatMode(ValueAnimator.RESTART);
            rotateAnim.setDuration(12000);
            rotateAnim.setInterpolator(new LinearInterpolator());
        }
        if(!rotateAnim.isRunning()){
            rotateAnim.start();
        }
    }

    /**
     * end() stops the infinite animator and leaves the cover at the animation's end value.
     */
    public void stopCircleRotateAnim(){
        if(rotateAnim != null){
            rotateAnim.end();
        }
    }

    /**
     * Disables the keyguard for this screen and briefly takes a wake lock with
     * ACQUIRE_CAUSES_WAKEUP, which turns the screen on as it is acquired. It is released at once,
     * because the window flags from onCreate keep the screen on afterwards.
     */
    public  void wakeUpAndUnlock(){
        //获取KeyguardManager解锁时需要使用它的对象
        KeyguardManager km= (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock kl = km.newKeyguardLock("unLock");
        keyguardLock = kl;
        //解锁
        kl.disableKeyguard();
        //获取PowerManager.WakeLock对象,后面的参数|表示同时传入两个值,最后的是调试用的Tag
        PowerManager pm= (PowerManager) getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl=pm.newWakeLock( PowerManager.ACQUIRE_CAUSES_WAKEUP|PowerManager.SCREEN_DIM_WAKE_LOCK,"bright");
        //点亮屏幕
        wl.acquire();
        //释放
        wl.release();
    }

    public void scrollToTop() {
        // The 100 ms delay lets the newly shown fragment lay out before the scroll view jumps to
        // the top.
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
        // RemarkingResourceActivity is started from this activity, so its result lands here and is
        // passed on to the remark fragment when that fragment exists.
        if(resourceRemarkFragment != null){
            resourceRemarkFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void purchaseResource() {
        String account = getUserModule().getUserCode() + "";
        String sourceId = resourceBean.getId() + "";
        String sourceType = "single";
        String cardId = "";
        String orderCode = "";
        String orderPrice = "";
        // Price priority: the promotion price when the product is on promotion, else the VIP price
        // for a VIP user, else the sale price. For example, no promotion and a VIP user send the
        // VIP price.
        if (resourceBean.getIsPromotion() == 1) {
            orderPrice = resourceBean.getSpecialPrice() + "";
        } else {
            if (getUserModule().getIsVip() == 1) {
                orderPrice = resourceBean.getVipPrice() + "";
            } else {
                orderPrice = resourceBean.getSalePrice() + "";
            }
        }

        // The presenter builds the payment URL, and the purchase screen opens it; card and order
        // fields are sent empty.
        String purchaseUrl = resourcePurchasePresenter.getResourcePurchaseUrl(account, sourceId, sourceType, cardId, orderCode, orderPrice);
        Bundle b = new Bundle();
        b.putString("PurchaseUrl", purchaseUrl);
        openActivity(ResourcePurchaseActivity.class, b);
    }

    /**
     * Rules in order: nothing is playable without a current entry, and a purchased product plays
     * anything. An unpurchased paid product plays only the first entry, and a free VIP product
     * plays fully for VIP users and only the first entry otherwise; other free products play
     * anything. Each refusal shows a toast.
     */
    public boolean canVideoPlay() {
        boolean canVideoPlay = false;
        if (currentSoundBean != null) {
            if (resourceBean.getPurchase() != 1) {
                if (resourceBean.getSalePrice() != 0) {
                    //未购买而且资源是付费，只能播放第一首
                    if (isVideoFirst()) {
                        canVideoPlay = true;
                    } else {
                        CommonUtils.showShortToast(TeacherCourseSoundBookActivity.this, "付费内容，请先购买使用");
                        canVideoPlay = false;
                    }
                } else {
                    if (resourceBean.getIsVip() == 1) {
                        //资源为VIP资源
                        if (getUserModule().getIsVip() == 1) {
                            //用户为VIP，可以播放
                            canVideoPlay = true;
                        } else {
                            if (isVideoFirst()) {
                                canVideoPlay = true;
                            } else {
                                CommonUtils.showShortToast(TeacherCourseSoundBookActivity.this, "Vip内容，请先购买Vip使用");
                                canVideoPlay = false;
                            }
                        }
                    } else {
                        //免费资源可以播放
                        canVideoPlay = true;
                    }
                }
            } else {
                //已经购买，可以播放
                canVideoPlay = true;
            }
        }

        return canVideoPlay;
    }

    /**
     * True only when the current entry's id equals the id of the first entry of the first catalog;
     * any missing or empty catalog data gives false. currentSoundBean must be non-null when the
     * catalog data exists.
     */
    public boolean isVideoFirst() {
        boolean isFirst = false;
        if (resourceBean.getCatalogList() == null || resourceBean.getCatalogList().size() == 0) {
            isFirst = false;
        }else if(resourceBean.getCatalogList() != null && resourceBean.getCatalogList().size() != 0 && resourceBean.getCatalogList().get(0).getMicroList() != null && resourceBean.getCatalogList().get(0).getMicroList().size() != 0 && resourceBean.getCatalogList().get(0).getMicroList().get(0).getId() == currentSoundBean.getId()){
            isFirst = true;
        } else {
            isFirst = false;
        }
        return isFirst;
    }
}
