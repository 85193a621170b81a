/*
 * Shows the downloaded audio tracks of one product, read from the local database, as a play list,
 * and drives playback through a bound AudioService. onResume reloads the rows for the product id,
 * groups them by catalog and flattens them into soundList, which the adapter, the previous/next
 * handlers and the play button all index into. Playback requests go either through the binder's
 * setCurrentPlayList or through PLAY, PAUSE and STOP intents. The service reports back through a
 * registered listener that updates the play icon, the circular progress and the optional detail
 * fragment. The service is bound in onCreate and again on resume or restart, and
 * releaseMP3ServiceBinder drops it only when the service is stopped or paused.
 */
package com.cyrevel.wisdom.course.activity;

import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.utils.ProductOperationUtils;
import com.cyrevel.utils.SDFileManager;
import com.cyrevel.wisdom.adapter.SoundPlayListAdapter;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.bean.ResourceCatalogBean;
import com.cyrevel.wisdom.bean.ResourceCatalogSubBean;
import com.cyrevel.wisdom.bean.ResourceDownloadBean;
import com.cyrevel.wisdom.bean.TimingPlayBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.cloud.audiorecord.AudioService;
import com.cyrevel.wisdom.cloud.audiorecord.MP3FileBean;
import com.cyrevel.wisdom.cloud.audiorecord.OnPlaybackStateChangeListener;
import com.cyrevel.wisdom.course.fragment.TeacherCourseSoundBookFragment;
import com.cyrevel.wisdom.entry.GetResourceDetailEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own view clicks and also the callbacks of the detail fragment it hosts, so both the
 * bottom bar and the fragment drive the same playback methods.
 */
public class LocalSoundBookActivity extends BaseActivity implements View.OnClickListener,
        TeacherCourseSoundBookFragment.SoundBookFragmentListener {

    /**
     * Set from the IsLocal extra in getBundleExtras.
     */
    private boolean isLocal = false;
    /**
     * Must arrive in the ResourceBean extra, because setResourceBeanData reads it during onCreate.
     * Its id selects the database rows, and it is replaced by the service's copy in
     * initMP3FileBean.
     */
    private ResourceBean resourceBean;
    /**
     * Catalogs rebuilt from database rows on every resume, in query order, each holding its tracks
     * in its micro list.
     */
    private List<ResourceCatalogBean> localCatalogList = new ArrayList<>();

    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.resource_icon_view)
    AutoRelativeLayout iconView;
    @BindView(R.id.resource_icon)
    SimpleDraweeView resourceIcon;
    @BindView(R.id.resource_name)
    TextView resourceName;

    @BindView(R.id.resource_circle_icon)
    SimpleDraweeView resourceCircleIcon;

    @BindView(R.id.download_more_button)
    TextView downloadMoreButton;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private SoundPlayListAdapter soundPlayListAdapter;
    /**
     * Every track of every catalog in catalog order. It is the list handed to the adapter and to
     * the service, and positions for previous, next and the play button are taken from it.
     */
    private ArrayList<ResourceCatalogSubBean> soundList = new ArrayList<>();

    @BindView(R.id.song_name)
    TextView songName;
    @BindView(R.id.play_song)
    ImageView playSong;

    @BindView(R.id.current_audio_view)
    AutoRelativeLayout currentAudioView;

    /**
     * Progress uses a 0 to 1000 scale, filled from the service's millisecond updates.
     */
    @BindView(R.id.audio_seekbar)
    CircleProgressBar audioSeekbar;

    /**
     * Built lazily by startCircleRotateAnim and discarded in onPause and onDestroy, so a resumed
     * screen builds a fresh one.
     */
    private ObjectAnimator rotateAnim;

    private SDFileManager sdFileManager;

    private TeacherCourseSoundBookFragment teacherCourseSoundBookFragment;

    private DbUtils dbUtils;

    /**
     * Track treated as current; it is set by list clicks, service callbacks, the previous/next
     * handlers and the play button.
     */
    private ResourceCatalogSubBean currentSoundBean;

    private GetResourceDetailEntry getResourceDetailEntry;
    /**
     * Null until onServiceConnected runs and again after releaseMP3ServiceBinder gives the service
     * up.
     */
    private AudioService.MusicPlaybackLocalBinder mMP3ServiceBinder;
    /**
     * Set when a track is chosen before the binder exists; onServiceConnected then replays
     * currentSoundBean once.
     */
    private boolean needPlay = false;
    /**
     * Marks that a bind was requested, not that it connected; only stopService clears it.
     */
    private boolean isServiceBound = false;
    /**
     * Held from wakeUpAndUnlock until onDestroy re-enables the keyguard.
     */
    private KeyguardManager.KeyguardLock keyguardLock;

    /**
     * Play mode requested by the caller; onSoundPlay applies it on the first track it starts and
     * then clears it.
     */
    private TimingPlayBean timingPlaySetting;

    /**
     * Connects the activity to the running service. On connect it restores the service's current
     * track, subscribes to playback events and plays any track chosen while unbound.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.v("test", "onServiceConnected");
            // The cast holds only while AudioService returns this local binder type, which
            // requires the service to run in this process.
            mMP3ServiceBinder = (AudioService.MusicPlaybackLocalBinder) service;
            Log.v("test", "判断mMP3ServiceBinder中是否有MP3对象");
            // 判断mMP3ServiceBinder中是否有MP3对象
            MP3FileBean mMP3FileBean = WisDomApplication.getInstance().getMP3FileBean();
            // Restoring happens only when the application still records a track and the service
            // holds one. The service passes its track inside a Bundle under the "MP3FileBean" key.
            if (mMP3FileBean != null && mMP3ServiceBinder.getCurrentPlayMP3FileBean() != null) {
                MP3FileBean bean = mMP3ServiceBinder.getCurrentPlayMP3FileBean().getParcelable("MP3FileBean");
                if (bean != null) {
                    initMP3FileBean(bean);
                    Log.v("test", "MP3对象地址：" + bean.getMp3PlayUrl());
                } else {
                    Log.v("test", "MP3对象为空");
                }
            }
            // Registered after the restore, so from here on the listener below receives the
            // service's events.
            if (mOnPlaybackStateChangeListener != null) {
                mMP3ServiceBinder.registerOnPlaybackStateChangeListener(mOnPlaybackStateChangeListener);
            }
            // Cleared before onSoundPlay runs, so the deferred play happens once; the binder is
            // now set, so onSoundPlay will not defer again.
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

    /**
     * Turns service events into view updates. The detail fragment exists only after it is first
     * shown, so every use of it is checked for null.
     */
    private OnPlaybackStateChangeListener mOnPlaybackStateChangeListener = new OnPlaybackStateChangeListener() {
        @Override
        public void onStartPrepared(MP3FileBean mMP3FileBean, String url) {

        }

        @Override
        public void onMP3Played(MP3FileBean mMP3FileBean, String url) {

            // While a track plays, the button offers pause; the paused, stopped and completed
            // callbacks switch it back to the play image.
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

            // 停止播放的时候，显示播放按钮
            playSong.setImageResource(R.drawable.resource_sound_play_image);

            if (teacherCourseSoundBookFragment != null) {
                teacherCourseSoundBookFragment.controlPlayButton(false);
            }

        }

        @Override
        public void onCompletion(MP3FileBean mMP3FileBean, String url) {

            // On completion the bars are filled, 1000 of 1000 on the same scale as
            // onPlayProgressUpdate, rather than waiting for a last progress event.
            playSong.setImageResource(R.drawable.resource_sound_play_image);

            if (teacherCourseSoundBookFragment != null) {
                teacherCourseSoundBookFragment.controlPlayButton(false);
                teacherCourseSoundBookFragment.updateAudioSeekBar(1000, 1000);
            }

            audioSeekbar.setProgress(1000);

        }

        @Override
        public void onError(MP3FileBean mMP3FileBean, String url, String msg) {

        }

        @Override
        public void onPrepared(MP3FileBean mMP3FileBean, String url) {

            // The prepared track's chapter name becomes the bottom bar title.
            String songNameString = mMP3FileBean.getTextBookChapterBean().getSourceName();
            songName.setText(songNameString);
        }

        @Override
        public void onSeekComplete(MP3FileBean mMP3FileBean, String url) {

        }

        @Override
        public void onPlayNewMP3(MP3FileBean mMP3FileBean) {
            // The service's track is matched to this list by its audio URL. When no entry matches,
            // the highlighted row and currentSoundBean stay as they were, but the fragment still
            // receives the new chapter.
            String resourceUrl = mMP3FileBean.getTextBookChapterBean().getMpUrl();
            if (!TextUtils.isEmpty(resourceUrl)) {
                ResourceCatalogSubBean tempBean = getResourceSoundBeanFromList(resourceUrl);
                if (tempBean != null) {
                    soundPlayListAdapter.setPlayingPosition(tempBean);
                    currentSoundBean = tempBean;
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
            // An empty URL skips the bottom bar, yet the fragment below is still updated.
            if (!TextUtils.isEmpty(url)) {
                int current = currentMillis;
                int duration = totalMillis;
                // A zero duration leaves the bar as it is, which also avoids dividing by zero.
                if (audioSeekbar != null && duration > 0) {
                    // Float math keeps the fraction before scaling. For example, 45000 of 180000
                    // ms gives 0.25, then 250 of 1000; integer division would give 0.
                    double pos = 1000f * (current * 1f / duration);
                    audioSeekbar.setProgress((int) pos);
                }
                audioSeekbar.setEnabled(true);
                playSong.setImageResource(R.drawable.resource_sound_pause_image);
            }

            if (teacherCourseSoundBookFragment != null) {
                teacherCourseSoundBookFragment.controlPlayButton(true);
                teacherCourseSoundBookFragment.updateAudioSeekBar(currentMillis, totalMillis);

            }

        }

        // The service's new mode is passed on to the fragment so its mode button matches.
        @Override
        public void onPlayModeChanged(int playMode) {
            if (teacherCourseSoundBookFragment != null) {
                teacherCourseSoundBookFragment.controlMusicPlayMode(playMode);

            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.v("test", "onCreate");
        super.onCreate(savedInstanceState);
        // The window flags let this screen appear over the lock screen, dismiss it and keep the
        // display on while the activity is shown.
        setContentView(R.layout.activity_local_sound_book_layout);
        // 锁屏时显示、解锁并点亮屏幕
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        // Turns the screen on now and leaves the keyguard disabled until onDestroy.
        wakeUpAndUnlock();

        // Views are bound before getBundleExtras and initView, and extras are read before
        // initView, because setResourceBeanData uses both the views and resourceBean.
        ButterKnife.bind(LocalSoundBookActivity.this);
        getBundleExtras();
        initView(savedInstanceState);
        bindClicks();
        // Binding starts here, and the list itself is filled later by onResume.
        startService();
    }

    /**
     * onPause releases the service when nothing plays; bind it again on return so play works.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (mMP3ServiceBinder == null) {
            startService();
        }
    }

    @Override
    protected void onResume() {
        Log.v("test", "onResume");

        super.onResume();
        // Reloaded on each resume, so rows added while another screen was in front appear on
        // return.
        getResourceDeatilFromDatabase();
        // onPause may have unbound the service, so binding is requested again, but only when no
        // bind is recorded.
        if (!isServiceBound) {
            startService();
        }
    }

    private void initView(Bundle savedInstanceState) {

        // Header name and both icons come from the product passed in the extras.
        setResourceBeanData();
        sdFileManager = WisDomApplication.getInstance().getSDFileManager();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // A row click starts that track through onSoundPlay, which also marks it as current.
        soundPlayListAdapter = new SoundPlayListAdapter(this, new SoundPlayListAdapter.SoundBookPlayListener() {
            @Override
            public void onItemClick(ResourceCatalogSubBean resourceSoundBean) {
                onSoundPlay(resourceSoundBean);

            }

        });
        recyclerView.setAdapter(soundPlayListAdapter);

    }

    /**
     * Both the banner image and the round rotating image load the same product icon.
     */
    private void setResourceBeanData() {
        resourceName.setText(resourceBean.getProductName());
        ImageLoader.loadImage(resourceIcon, resourceBean.getProductIcon());
        ImageLoader.loadImage(resourceCircleIcon, resourceBean.getProductIcon());
    }

    /**
     * Every click goes through this activity's onClick, so all view handling sits in onViewClick.
     */
    private void bindClicks() {
        backArrow.setOnClickListener(this);
        iconView.setOnClickListener(this);
        playSong.setOnClickListener(this);
        resourceCircleIcon.setOnClickListener(this);
        downloadMoreButton.setOnClickListener(this);
    }

    /**
     * Queries the downloaded rows whose pid equals the product id, ordered by catalog_id, and
     * turns each row into a track placed in its catalog. The result becomes the product's catalog
     * list and the flat soundList.
     */
    private void getResourceDeatilFromDatabase() {

        // Cleared first, so repeated resumes rebuild the catalogs instead of adding duplicates.
        this.localCatalogList.clear();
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
                resourceSoundBean.setDuration(resourceDownloadBean.getDuration());
                resourceSoundBean.setMpUrl(resourceDownloadBean.getResourceUrl());
                resourceSoundBean.setTextch(resourceDownloadBean.getTextch());
                resourceSoundBean.setTexten(resourceDownloadBean.getTexten());
                // Tracks are grouped by catalog id. For example, rows with catalog ids 2, 2 and 5
                // give two catalogs: catalog 2 with two tracks and catalog 5 with one.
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
            // Any failure in the query or the loop leaves an empty list, so the early return below
            // keeps the previous adapter contents and title.
            localCatalogList = new ArrayList<>();
        }

        // With no rows, soundList, the adapter and the title are left untouched.
        if (null == localCatalogList || 0 == localCatalogList.size()) {
            return;
        }

        // The product's catalog list is replaced before initCatalogSongList flattens it, because
        // that method reads it from resourceBean.
        resourceBean.setCatalogList(localCatalogList);
        initCatalogSongList();
        soundPlayListAdapter.setDataList(soundList);
        // Every catalog built above holds at least one track, so the first track of the first
        // catalog always exists here.
        songName.setText(localCatalogList.get(0).getMicroList().get(0).getSourceName());
    }

    /**
     * Linear search of localCatalogList. It returns the index of the first catalog with this id,
     * or -1 when the list is empty or no catalog matches.
     */
    public int hasSameCatagory(int catalogId) {
        int index = -1;
        if (null == localCatalogList || 0 == localCatalogList.size()) {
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
     * Each key is read only when present, so a missing key leaves the field at its default.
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

    @Override
    public void onClick(View v) {
        // Clicks are passed to BaseActivity's onClickViewAnimal, and onViewClick below holds the
        // handling for each view.
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.back_arrow:

                // The binder is released before finishing. If audio is still playing, the binding
                // is kept and playback continues after the screen closes.
                releaseMP3ServiceBinder();
                finish();
                break;
            case R.id.resource_icon_view:
                ProductOperationUtils.openProductResource(this, resourceBean, false, false);
                break;
            case R.id.download_more_button:
                // The download screen receives the same product under the same extra key this
                // activity reads.
                Bundle b = new Bundle();
                b.putParcelable("ResourceBean", resourceBean);
                openActivity(TeacherCourseDownLoadActivity.class, b);
                break;
            case R.id.resource_circle_icon:
                // The detail fragment opens only once a track is current, since it is created for
                // that track.
                if (currentSoundBean != null) {
                    showSoundBookFragment(currentSoundBean);
                }
                break;
            // Acts by the service's state: stopped with tracks starts the list from its first
            // track, paused resumes the current track (or the first), and playing pauses. Other
            // states, or a missing binder, do nothing.
            case R.id.play_song:
                if (mMP3ServiceBinder != null) {
                    int playState = mMP3ServiceBinder.getCurrentPlayMP3FileState();

                    if (playState == AudioService.State.Stopped && !soundList.isEmpty()) {
                        currentSoundBean = soundList.get(0);
                        MP3FileBean mMP3FileBean = new MP3FileBean(currentSoundBean, resourceBean);
                        if (mMP3ServiceBinder != null) {
                            // The service receives the whole list together with the starting
                            // track, so it can move on through the list by itself.
                            mMP3ServiceBinder.setCurrentPlayList(soundList, mMP3FileBean);
                        }
                        startCircleRotateAnim();
                    } else if (playState == AudioService.State.Paused && (currentSoundBean != null || !soundList.isEmpty())) {
                        if (currentSoundBean == null) {
                            currentSoundBean = soundList.get(0);
                        }
                        MP3FileBean mMP3FileBean = new MP3FileBean(currentSoundBean, resourceBean);

                        // Resume goes through a PLAY intent carrying the track. setPackage limits
                        // resolution to this app's own components.
                        android.content.Intent mIntent = new android.content.Intent();
                        mIntent.setAction("com.cyrevel.audiorecord.action.PLAY");
                        mIntent.setPackage(this.getPackageName());
                        mIntent.putExtra("MP3FileBean", mMP3FileBean);
                        startService(mIntent);
                        startCircleRotateAnim();
                    } else if (playState == AudioService.State.Playing) {
                        startAudioPauseService();
                        stopCircleRotateAnim();
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Matches on id rather than object identity, so it still finds the track after a reload
     * creates new bean objects. currentSoundBean must be non-null, and -1 means no match.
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
     * Flattens resourceBean's catalogs in order into soundList, cleared first so the list is
     * rebuilt rather than extended.
     */
    private void initCatalogSongList() {
        soundList.clear();
        for (ResourceCatalogBean resourceCatalogBean : resourceBean.getCatalogList()) {
            soundList.addAll(resourceCatalogBean.getMicroList());
        }
    }

    /**
     * Creates the fragment once, copying the service's play mode only at creation, adds it on
     * first use and shows it when hidden. A hidden fragment is given the requested track; a new
     * one gets it through newInstance.
     */
    private void showSoundBookFragment(ResourceCatalogSubBean resourceSoundBean) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (teacherCourseSoundBookFragment == null) {
            teacherCourseSoundBookFragment = TeacherCourseSoundBookFragment.newInstance(resourceBean,
                    resourceSoundBean, false);
            if (mMP3ServiceBinder != null) {
                teacherCourseSoundBookFragment.setPlaySongMode(mMP3ServiceBinder.getCurrentPlayMode());
            }
            teacherCourseSoundBookFragment.setListener(this);
        }
        if (!teacherCourseSoundBookFragment.isAdded()) {
            ft.add(R.id.sound_fragment_container, teacherCourseSoundBookFragment);
        }
        if (teacherCourseSoundBookFragment.isHidden()) {
            ft.show(teacherCourseSoundBookFragment);
            teacherCourseSoundBookFragment.setResourceSoundBean(resourceSoundBean);
        }
        // commitAllowingStateLoss lets this run after state has been saved, at the cost of the
        // change being dropped if the activity is restored.
        ft.commitAllowingStateLoss();
    }

    // 初始化MP3FileBean
    private void initMP3FileBean(MP3FileBean mMP3FileBean) {
        // When the service's track belongs to this product, the screen takes over its state and
        // shows it if it is playing. When it belongs to another product, that playback is stopped
        // and marked as a user action.
        if (resourceBean.getId() == mMP3FileBean.getProductResourceBean().getId()) {
            if (mMP3ServiceBinder.getCurrentPlayMP3FileState() == AudioService.State.Playing) {

                startCircleRotateAnim();
                songName.setText(mMP3FileBean.getTextBookChapterBean().getSourceName());
                // resourceBean is replaced with the service's copy of the product, which has the
                // same id as checked above.
                resourceBean = mMP3FileBean.getProductResourceBean();

                String resourceUrl = mMP3FileBean.getTextBookChapterBean().getMpUrl();
                if (!TextUtils.isEmpty(resourceUrl)) {
                    ResourceCatalogSubBean tempBean = getResourceSoundBeanFromList(resourceUrl);
                    if (tempBean != null) {
                        soundPlayListAdapter.setPlayingPosition(tempBean);
                        currentSoundBean = tempBean;
                    }
                }

                if (teacherCourseSoundBookFragment != null) {
                    teacherCourseSoundBookFragment.setResourceSoundBean(mMP3FileBean.getTextBookChapterBean());
                }
            }

            // The round icon is loaded for a matching product whatever the play state.
            ImageLoader.loadImage(resourceCircleIcon, mMP3FileBean.getProductResourceBean().getProductIcon());
        } else {
            if (mMP3ServiceBinder != null) {
                mMP3ServiceBinder.setUserActionState(true);
            }
            startAudioStopService();
        }

    }

    public void startService() {
        Log.v("test", "startService");

        // Binding goes through the application context, and BIND_AUTO_CREATE creates the service
        // if it is not running. The flag is set at once, before any connection arrives.
        WisDomApplication.getInstance().bindService(
                new android.content.Intent(WisDomApplication.getInstance(), AudioService.class), mServiceConnection,
                Context.BIND_AUTO_CREATE);
        isServiceBound = true;

    }

    /**
     * Returns the first track in soundList whose audio URL equals the given one, or null when none
     * does.
     */
    public ResourceCatalogSubBean getResourceSoundBeanFromList(String url) {

        for (ResourceCatalogSubBean bean : soundList) {
            if (bean.getMpUrl().equals(url)) {
                return bean;
            }
        }
        return null;
    }

    @Override
    public void onPlayButtonClick() {
        // performClick runs the play button's handler, so the fragment's button follows the same
        // state logic as the bottom bar.
        playSong.performClick();
    }

    /**
     * Steps back one track with no wrap. For example, index 3 goes to 2, while index 0 or a track
     * not in the list (-1) goes to the first track. soundList must be non-empty.
     */
    @Override
    public void onPreSongClick() {
        int index;
        if (currentSoundBean != null) {
            index = soundList.indexOf(currentSoundBean);
            if (index > 0 && index <= soundList.size() - 1) {
                currentSoundBean = soundList.get(index - 1);
            } else {
                currentSoundBean = soundList.get(0);
            }
        } else {
            currentSoundBean = soundList.get(0);
        }

        MP3FileBean mMP3FileBean = new MP3FileBean(currentSoundBean, resourceBean);

        if (mMP3ServiceBinder != null) {
            mMP3ServiceBinder.setCurrentPlayList(soundList, mMP3FileBean);
        }
    }

    /**
     * Steps forward and wraps. With five tracks, index 2 goes to 3, index 4 goes back to 0, and -1
     * also starts at 0. soundList must be non-empty.
     */
    @Override
    public void onNextSongClick() {
        int index;
        if (currentSoundBean != null) {
            index = getCurrentIndexInPlayList(soundList);

            if (index >= 0 && index < soundList.size() - 1) {
                currentSoundBean = soundList.get(index + 1);
            } else {
                currentSoundBean = soundList.get(0);
            }
        } else {
            currentSoundBean = soundList.get(0);
        }

        MP3FileBean mMP3FileBean = new MP3FileBean(currentSoundBean, resourceBean);

        if (mMP3ServiceBinder != null) {
            mMP3ServiceBinder.setCurrentPlayList(soundList, mMP3FileBean);
        }
    }

    /**
     * The service alone chooses the next mode, and nothing happens while unbound.
     */
    @Override
    public void onPlayModeChange() {
        if (mMP3ServiceBinder != null) {
            mMP3ServiceBinder.changePlayMode();
        }
    }

    @Override
    public void onHideSoundBookFragment() {
        // Hides only a fragment that is visible, and the fragment stays attached so it can be
        // shown again.
        if (teacherCourseSoundBookFragment != null && teacherCourseSoundBookFragment.isVisible()) {

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.hide(teacherCourseSoundBookFragment);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onSeekToSpecifiedPosition(SeekBar seekBar) {
        if (mMP3ServiceBinder != null) {
            MP3FileBean mMP3FileBean = mMP3ServiceBinder.getCurrentPlayMP3FileBean().getParcelable(
                    "MP3FileBean");
            // Seeking happens only when the service holds a track with a non-empty play URL.
            if (mMP3FileBean != null && !TextUtils.isEmpty(mMP3FileBean.getMp3PlayUrl())) {
                if (mMP3ServiceBinder != null && mMP3FileBean != null) {

                    // The seek target scales the bar's share onto the track length, in the units
                    // getMP3Duration uses. For example, progress 250 of max 1000 on a 180000 track
                    // gives 45000. The multiply is done in long.
                    mMP3ServiceBinder.seekToSpecifiedPosition((int) ((long) seekBar.getProgress() * mMP3FileBean.getMP3Duration()
                            / seekBar.getMax()));
                }
            }

        }

    }

    /**
     * Ignores a null track or one with no audio URL. Otherwise it makes the track current and
     * hands it and the whole list to the service, or defers through needPlay until the binder
     * connects.
     */
    public void onSoundPlay(ResourceCatalogSubBean resourceSoundBean) {
        if (null != resourceSoundBean && !TextUtils.isEmpty(resourceSoundBean.getMpUrl())) {
            this.currentSoundBean = resourceSoundBean;
            MP3FileBean mMP3FileBean = new MP3FileBean(resourceSoundBean, resourceBean);
            mMP3FileBean.setTextBookChapterBean(resourceSoundBean);
            if (mMP3ServiceBinder != null) {
                mMP3ServiceBinder.setCurrentPlayList(soundList, mMP3FileBean);

                // The timing setting is applied once, on the first track started after launch.
                // Mode 1 steps the service to mode 0 from any mode, and any other mode moves it
                // away from 0 with one changePlayMode step. Clearing it afterwards lets later
                // plays keep whatever mode the user picks.
                if (timingPlaySetting != null) {
                    int playMode = timingPlaySetting.getPlayMode();
                    if (playMode == 1) {
                        while (mMP3ServiceBinder.getCurrentPlayMode() != AudioService.PlayMode.REPEAT_SINGLE) {
                            mMP3ServiceBinder.changePlayMode();
                        }
                    } else {
                        if (mMP3ServiceBinder.getCurrentPlayMode() == AudioService.PlayMode.REPEAT_SINGLE) {
                            mMP3ServiceBinder.changePlayMode();
                        }
                    }
                    timingPlaySetting = null;
                }
                // The icon starts turning as soon as the play request is sent, without waiting for
                // the service's played event.
                startCircleRotateAnim();
            } else {
                needPlay = true;
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.v("test", "onDestroy");

        // Cancels a pending detail request, if one exists, so it ends with the screen.
        if (getResourceDetailEntry != null) {
            getResourceDetailEntry.cancelEntry();
            getResourceDetailEntry = null;
        }

        releaseMP3ServiceBinder();
        // Playback still running keeps its binding, but no longer reports to this activity.
        if (mMP3ServiceBinder != null) {
            mMP3ServiceBinder.unregisterOnPlaybackStateChangeListener(mOnPlaybackStateChangeListener);
        }

        // Re-enables the keyguard that wakeUpAndUnlock disabled.
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
            keyguardLock = null;
        }

        // Listeners are removed before cancel, so no animator callback reaches the destroyed
        // activity.
        if (rotateAnim != null) {
            rotateAnim.removeAllListeners();
            rotateAnim.cancel();
            rotateAnim = null;
        }

    }

    // 释放MP3Service
    public void releaseMP3ServiceBinder() {

        // The binder is null after a release, so further calls do nothing.
        if (mMP3ServiceBinder != null) {
            int playState = mMP3ServiceBinder.getCurrentPlayMP3FileState();
            // The binder is released only in states 0 and 3. In any other state the binding and
            // the listener stay in place (onDestroy then drops the listener). saveUserAction runs
            // before the stop, and the listener is unregistered before the reference is dropped.
            if (playState == AudioService.State.Stopped || playState == AudioService.State.Paused) {
                Log.v("test", "释放mMP3ServiceBinder");
                mMP3ServiceBinder.saveUserAction();
                startAudioStopService();
                stopService();
                // 更新WisDomApplication对象
                WisDomApplication.getInstance().setMP3FileBean(null);

                mMP3ServiceBinder.unregisterOnPlaybackStateChangeListener(mOnPlaybackStateChangeListener);
                mMP3ServiceBinder = null;
            }
        }

    }

    // 暂停播放音乐
    public void startAudioPauseService() {
        Log.v("test", "startAudioPauseService");
        // The pause request travels as a PAUSE action intent through startService, restricted by
        // setPackage to this app.
        android.content.Intent mIntent = new android.content.Intent();
        mIntent.setAction("com.cyrevel.audiorecord.action.PAUSE");
        mIntent.setPackage(this.getPackageName());
        startService(mIntent);
    }

    // 关闭播放音乐
    @Override
    public void startAudioStopService() {
        Log.v("test", "startAudioStopService");
        // Same route as the pause request, with the STOP action.
        android.content.Intent mIntent = new android.content.Intent();
        mIntent.setAction("com.cyrevel.audiorecord.action.STOP");
        mIntent.setPackage(this.getPackageName());
        startService(mIntent);
    }

    public void stopService() {
        Log.v("test", "stopService");
        // Unbinds through the application context, the same context that bound in startService,
        // and then stops the service.
        WisDomApplication.getInstance().getApplicationContext().unbindService(mServiceConnection);
        isServiceBound = false;
        WisDomApplication.getInstance().getApplicationContext()
                .stopService(new android.content.Intent(this, AudioService.class));
    }

    public void startCircleRotateAnim() {

        // A 12-second full turn, repeated endlessly from 0 at a linear speed. It is built once per
        // animator lifetime.
        if (rotateAnim == null) {
            rotateAnim = ObjectAnimator.ofFloat(resourceCircleIcon, "rotation", 0, 360);
            rotateAnim.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnim.setRepeatMode(ValueAnimator.RESTART);
            rotateAnim.setDuration(12000);
            rotateAnim.setInterpolator(new LinearInterpolator());
        }
        // A running animation is left alone, so repeated calls do not jump it back to 0 degrees.
        if (!rotateAnim.isRunning()) {
            rotateAnim.start();
        }

    }

    public void stopCircleRotateAnim() {
        if (rotateAnim != null) {
            // end() jumps to the final value, 360 degrees, which looks the same as the starting
            // angle.
            rotateAnim.end();
        }

    }

    // 唤醒锁屏设置
    public void wakeUpAndUnlock() {
        // 获取解锁
        KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // The keyguard stays disabled until onDestroy calls reenableKeyguard on this lock.
        KeyguardManager.KeyguardLock kl = km.newKeyguardLock("unLock");
        // 解锁
        kl.disableKeyguard();
        keyguardLock = kl;
        // 获取电源管理器对象
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is taken; the lock is released
        // right away, and FLAG_KEEP_SCREEN_ON keeps the display on afterwards.
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
        // 点亮屏幕
        wl.acquire();
        // 释放
        wl.release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onPause() {
        super.onPause();

        // A service intent is handled on the main thread after this method returns, so the release
        // check below still sees the state from before the pause.
        startAudioPauseService();
        stopCircleRotateAnim();
        releaseMP3ServiceBinder();
        // The animator is dropped here, and startCircleRotateAnim builds a new one on the next
        // play.
        if (rotateAnim != null) {
            rotateAnim.removeAllListeners();
            rotateAnim.cancel();
            rotateAnim = null;
        }
    }

}
