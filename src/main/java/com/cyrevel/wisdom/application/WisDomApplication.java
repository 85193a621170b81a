/*
 * Acts as the process-wide Application object. onCreate publishes the instance through getInstance
 * and sets up layout scaling, the download manager, Retrofit and Fresco. It then opens the xUtils
 * database and creates any missing tables. A lifecycle callback counts started activities to
 * report whether the app is in the foreground. Most helpers (activity manager, typeface, upload
 * managers, audio manager, user module) are built on first request and kept in fields, so callers
 * share one copy until a setter or clear call replaces it, and exitApp tears things down before
 * ending the process.
 */
package com.cyrevel.wisdom.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.lidroid.xutils.DbUtils;
import com.qiniu.android.storage.UploadManager;
import com.cyrevel.fresco.ImageLoaderConfig;
import com.cyrevel.http.RetrofitUtil;
import com.cyrevel.ui.autolayout.AutoLayoutConifg;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.SDFileManager;
import com.cyrevel.wisdom.bean.AttachBean;
import com.cyrevel.wisdom.bean.BookMarkBean;
import com.cyrevel.wisdom.bean.PoemSearchRecordBean;
import com.cyrevel.wisdom.bean.RegionBean;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.bean.ResourceDownloadBean;
import com.cyrevel.wisdom.bean.SearchRecordBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.cloud.audiorecord.MP3FileBean;
import com.cyrevel.wisdom.cloud.audiorecord.PlayAudioManager;
import com.cyrevel.wisdom.cloud.download.ApplicationDownLoadManager;
import com.cyrevel.wisdom.cloud.upload.UpLoadFileListener;
import com.cyrevel.wisdom.cloud.upload.UpLoadFileManager;
import com.cyrevel.wisdom.event.RegionDatabaseEventMessage;
import com.cyrevel.wisdom.preferences.UserSharedPreferences;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WisDomApplication extends MultiDexApplication {
    private DbUtils dbUtils;
    private SDFileManager sDFileManager = null;
    private XDDActivityManager activityManager = null;
    private static WisDomApplication instance = null;
    protected Class<?> resource;
    private Typeface typeFace;
    private UserModule userModule;
    private String packageVersionName = "";
    private ArrayList<UpLoadFileListener> upLoadFileListeners = new ArrayList<>();
    private UpLoadFileManager upLoadFileManager = null;
    private UploadManager uploadManager;
    private AttachBean clickBoard;
    private boolean homeActivityExist = false;
    private PlayAudioManager audioManager;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        packageVersionName = CommonUtils.getPackageName(this);
        // Set before the initializers below, so any of them that calls getInstance gets this
        // object rather than null.
        instance = this;
        initAutoLayout();
        //下载管理器初始化
        ApplicationDownLoadManager.init();
        RetrofitUtil.build();
        // Replaces the list created at field initialization, which drops any listener registered
        // before onCreate.
        upLoadFileListeners = new ArrayList<>();
        Fresco.initialize(instance, ImageLoaderConfig.getImagePipelineConfig(getApplicationContext()));
        // The database directory comes from getSDFileManager, which reads the stored user, so the
        // database file is opened inside that user's folder.
        initDataBase();

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Tracks started minus stopped activities. When one activity opens another, the
                // new one starts before the old one stops, so the count stays above zero during
                // in-app transitions.
                activityCount++;
                if (activityCount > 0) {
                    isForeground = true;
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;
                // Only reaching zero clears the flag. For example, counts of 1→2→1 keep
                // isForeground true, while 1→0 sets it false.
                if (activityCount == 0) {
                    isForeground = false;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }


    /**
     * Changed only by the lifecycle callbacks above, which run on the main thread.
     */
    private int activityCount;

    public boolean isForeground() {
        return isForeground;
    }

    private boolean isForeground = false;

    public static WisDomApplication getInstance() {
        return instance;
    }

    private void initDataBase() {
        DbUtils.DaoConfig config = new DbUtils.DaoConfig(this);
        config.setDbName("wisdomConfig.db");
        config.setDbVersion(2);
        // A different stored user id yields a different root path and therefore a separate
        // database file.
        config.setDbDir(getSDFileManager().getRootPath());
        dbUtils = DbUtils.create(config);
        dbUtils.configAllowTransaction(true);
        dbUtils.configDebug(true);
        initDataBaseTable();
    }

    public DbUtils getDbUtils() {
        // closeDataBase leaves this field set, so after a close this null check does not reopen
        // the database.
        if (dbUtils == null) {
            initDataBase();
        }
        return dbUtils;
    }

    public void closeDataBase() {
        if (dbUtils != null) {
            dbUtils.close();
        }
    }

    /**
     * Each table is created only when absent, so calling this again leaves existing tables
     * untouched. Any exception is printed and skips the checks after it. RegionBean comes last and
     * is filled asynchronously.
     */
    public void initDataBaseTable() {
        try {
            if (!dbUtils.tableIsExist(ResourceBean.class)) {
                dbUtils.createTableIfNotExist(ResourceBean.class);
            }

            if (!dbUtils.tableIsExist(ResourceDownloadBean.class)) {
                dbUtils.createTableIfNotExist(ResourceDownloadBean.class);
            }

            if (!dbUtils.tableIsExist(BookMarkBean.class)) {
                dbUtils.createTableIfNotExist(BookMarkBean.class);
            }

            if (!dbUtils.tableIsExist(SearchRecordBean.class)) {
                dbUtils.createTableIfNotExist(SearchRecordBean.class);
            }

            if (!dbUtils.tableIsExist(PoemSearchRecordBean.class)) {
                dbUtils.createTableIfNotExist(PoemSearchRecordBean.class);
            }

            // The region table is created and filled on a background thread, so this method
            // returns before that data exists.
            if (!dbUtils.tableIsExist(RegionBean.class)) {
                createRegionTable();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void createRegionTable() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    regionDatabaseWriting = true;
                    // Creating the table and running every statement read from the raw regiondb
                    // resource happen inside one transaction.
                    dbUtils.getDatabase().beginTransaction();
                    try {
                        dbUtils.createTableIfNotExist(RegionBean.class);
                        List<String> reslist = CommonUtils.readFromRaw(WisDomApplication.this, R.raw.regiondb);
                        for (String sql : reslist) {
                            dbUtils.execNonQuery(sql.toString());
                        }
                        dbUtils.getDatabase().setTransactionSuccessful();
                    } finally {
                        // Runs even when a statement throws; without setTransactionSuccessful,
                        // endTransaction rolls back everything run since beginTransaction.
                        dbUtils.getDatabase().endTransaction();
                    }
                    // On success, subscribers receive RegionDatabaseEventMessage(1) and
                    // hasRegionDateBase becomes true. On any exception they receive
                    // RegionDatabaseEventMessage(0) and it becomes false. In both cases the event
                    // is posted from this worker thread.
                    regionDatabaseWriting = false;
                    hasRegionDateBase = true;
                    EventBus.getDefault().post(new RegionDatabaseEventMessage(1));
                } catch (Exception e) {
                    e.printStackTrace();
                    regionDatabaseWriting = false;
                    hasRegionDateBase = false;
                    EventBus.getDefault().post(new RegionDatabaseEventMessage(0));
                }
            }
        });
        // Also set on the calling thread, so isRegionDatabaseWriting already reads true when this
        // method returns, before the worker has run.
        regionDatabaseWriting = true;
        thread.start();
    }

    /**
     * Volatile because the worker thread writes these flags and other threads read them.
     * hasRegionDateBase starts true and turns false only after a failed fill.
     */
    private volatile boolean hasRegionDateBase = true;
    private volatile boolean regionDatabaseWriting = false;

    public boolean hasRegionDateBase() {
        return hasRegionDateBase;
    }

    public boolean isRegionDatabaseWriting() {
        return regionDatabaseWriting;
    }

    public void setUserModule(UserModule userModule) {
        this.userModule = userModule;
    }

    public UserModule getUserModule() {
        // Falls back to the copy stored in UserSharedPreferences and caches it; clearUserModule
        // makes the next call reload it.
        if (userModule == null) {
            userModule = UserSharedPreferences.getUserModule(this);
        }
        return userModule;
    }

    public void clearUserModule() {
        this.userModule = null;
    }

    public SDFileManager getSDFileManager() {
        // Reads the stored user directly rather than the cached userModule, and builds a new
        // manager on every call. For example, user id 42 gives new SDFileManager("42"). It then
        // overwrites the field, so a value passed to setSDFileManager is replaced on the next
        // call.
        UserModule mUserModule = UserSharedPreferences.getUserModule(getApplicationContext());
        int userId = mUserModule.getUserId();
        sDFileManager = new SDFileManager(userId + "");
        sDFileManager.initAppFolder();
        return sDFileManager;
    }

    public void setSDFileManager(SDFileManager sDFileManager) {
        this.sDFileManager = sDFileManager;
    }

    public XDDActivityManager getActivityManager() {
        if (activityManager == null) {
            activityManager = new XDDActivityManager();
        }
        return activityManager;
    }

    public Typeface getTypeface() {
        // Loaded from assets once and cached; removeTypeface drops it so the next call loads it
        // again.
        if (typeFace == null) {
            typeFace = Typeface.createFromAsset(getAssets(), "fonts/hkhb.ttf");
        }
        return typeFace;
    }

    public UploadManager getUploadManager() {
        if (uploadManager == null) {
            uploadManager = new UploadManager();
        }
        return uploadManager;
    }

    public void removeTypeface() {
        typeFace = null;
    }

    public void exitApp(Activity activity) {
        // Order of teardown: finish activities, pause downloads and clear the download cache, drop
        // upload listeners, pause uploads only if an upload manager was ever created, then kill
        // background processes and this process.
        try {
            ActivityManager activityMgr = (ActivityManager) activity
                    .getSystemService(ACTIVITY_SERVICE);
            getActivityManager().finishAllActivity();
            ApplicationDownLoadManager.getInstance().pasueAllDownLoadJob(activity);
            ApplicationDownLoadManager.getInstance().clearCache();
            upLoadFileListeners.clear();
            if (upLoadFileManager != null) {
                upLoadFileManager.pasueAllUpLoadJob(activity);
            }
            activityMgr.killBackgroundProcesses(activity.getPackageName());
            android.os.Process.killProcess(android.os.Process
                    .myPid());
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initAutoLayout() {
        AutoLayoutConifg.getInstance().init(this);
    }

    /**
     * 通过代码来获取Android工程中的资源ID 资源ID用默认值-1代替
     */
    public int getReflectId(String sourceId) {
        // Stays -1 when the name is not a field of R.drawable or any reflection step fails. The
        // return inside finally also keeps every exception from reaching the caller.
        int drawableId = -1;
        try {
            if (resource == null) {
                // The R$drawable class is looked up by package name once and cached in resource.
                resource = Class.forName(getPackageName() + ".R$drawable");
            }
            Field field = resource.getField(sourceId);
            // getInt ignores its argument for static fields, so passing the Field itself still
            // reads the value.
            drawableId = field.getInt(field);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return drawableId;
        }
    }

    public String getPackageVersionName() {
        return packageVersionName;
    }

    /**
     * upLoadFileManager is created only here, so exitApp pauses uploads only if this has been
     * called at least once.
     */
    public UpLoadFileManager getUpLoadFileManager() {
        if (upLoadFileManager == null) {
            upLoadFileManager = new UpLoadFileManager();
        }
        return upLoadFileManager;
    }

    public void registerUpLoadStateChangeListener(UpLoadFileListener listener) {
        // Duplicates are not checked: adding the same listener twice keeps two entries, and each
        // remove call drops one.
        this.upLoadFileListeners.add(listener);
    }

    public void unregisterUpLoadStateChangeListener(UpLoadFileListener listener) {
        this.upLoadFileListeners.remove(listener);
    }

    public ArrayList<UpLoadFileListener> getUpLoadFileListeners() {
        // Returns the live list, not a copy.
        return upLoadFileListeners;
    }

    public AttachBean getClickBoard() {
        return clickBoard;
    }

    public void setClickBoard(AttachBean mAttachBean) {
        this.clickBoard = mAttachBean;
    }

    public boolean isHomeActivityExist() {
        return homeActivityExist;
    }

    public void setHomeActivityExist(boolean homeActivityExist) {
        this.homeActivityExist = homeActivityExist;
    }

    public void setAudioManager(PlayAudioManager audioManager) {
        this.audioManager = audioManager;
    }

    public PlayAudioManager getAudioManager() {
        if (audioManager == null) {
            audioManager = new PlayAudioManager(this);
        }
        return audioManager;
    }

    private MP3FileBean mMP3FileBean = null;

    public MP3FileBean getMP3FileBean() {
        return mMP3FileBean;
    }

    public void setMP3FileBean(MP3FileBean mMP3FileBean) {
        this.mMP3FileBean = mMP3FileBean;
    }
}
