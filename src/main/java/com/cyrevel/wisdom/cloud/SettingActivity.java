/*
 * Runs the settings screen: an eye-protection switch stored per user, a cache size line with a
 * clear action, a change-password fragment, an about page, a throttled update check and log-out.
 * Clearing the cache deletes files on a worker thread and posts a delayed message back to the
 * activity's own Handler, whose handleMessage closes the progress dialog and blanks the size text.
 * The switch listener is attached only in bindClick, after initViews has set the switch from the
 * stored value, so that initial setChecked does not write the preference back.
 */
package com.cyrevel.wisdom.cloud;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lidroid.xutils.DbUtils;
import com.tencent.android.tpush.XGPushManager;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.ProductOperationUtils;
import com.cyrevel.utils.SDFileManager;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.UserAccountManage;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.entry.AboutUsEntry;
import com.cyrevel.wisdom.fragment.AlterPasswordFragment;
import com.cyrevel.wisdom.preferences.EyeProtectionPreferences;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SettingActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {
    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.modify_password_view)
    AutoRelativeLayout modifyPasswordView;
    @BindView(R.id.adjust_text_size_view)
    AutoRelativeLayout adjustTextSizeView;
    @BindView(R.id.clear_cache_view)
    AutoRelativeLayout clearCacheView;
    @BindView(R.id.feedback_view)
    AutoRelativeLayout feedbackView;
    @BindView(R.id.about_us_view)
    AutoRelativeLayout aboutUsView;
    @BindView(R.id.check_update_view)
    AutoRelativeLayout checkUpdateView;
    @BindView(R.id.log_out_button)
    TextView logOutButton;
    @BindView(R.id.clear_cache_text)
    TextView clearCacheText;
    private AboutUsEntry aboutUsEntry;
    private DbUtils dbUtils;
    private AlterPasswordFragment alterPasswordFragment;
    /**
     * Created with this activity as its callback while the activity is constructed, so it uses
     * that thread's looper and handleMessage runs there; the worker thread only posts to it.
     */
    private Handler mHandler = new Handler(this);
    /**
     * Time of the last accepted update check in milliseconds; starting at 0 lets the first tap
     * through.
     */
    private long clickTime = 0;
    @BindView(R.id.allow_switch)
    Switch allowSwitch;

    private boolean eyeProtect = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_setting_layout);
        ButterKnife.bind(this);
        getBundleExtras();
        initViews();
        bindClick();
    }

    private void getBundleExtras() {
        Bundle b = getIntent().getExtras();
    }

    private void initViews() {
        // The flag is read under the current user's id, so each account keeps its own setting.
        eyeProtect = EyeProtectionPreferences.getEyeProtection(this, getUserModule().getUserId());
        if (eyeProtect) {
            allowSwitch.setChecked(true);
        } else {
            allowSwitch.setChecked(false);
        }
        aboutUsEntry = new AboutUsEntry(this);
        dbUtils = WisDomApplication.getInstance().getDbUtils();
        updateMemory();
    }

    public void bindClick() {
        backArrow.setOnClickListener(this);
        modifyPasswordView.setOnClickListener(this);
        adjustTextSizeView.setOnClickListener(this);
        clearCacheView.setOnClickListener(this);
        feedbackView.setOnClickListener(this);
        aboutUsView.setOnClickListener(this);
        logOutButton.setOnClickListener(this);
        checkUpdateView.setOnClickListener(this);
        // Both branches do the same: remember the new state and persist it under the current user
        // id.
        allowSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    eyeProtect = isChecked;
                    EyeProtectionPreferences.catchEyeProtection(SettingActivity.this, getUserModule().getUserId(), isChecked);
                } else {
                    eyeProtect = isChecked;
                    EyeProtectionPreferences.catchEyeProtection(SettingActivity.this, getUserModule().getUserId(), isChecked);
                }
            }
        });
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
            case R.id.modify_password_view:
                showAlterPasswordFragment();
                break;
            case R.id.clear_cache_view:
                deleteCacheFile();
                break;
            case R.id.about_us_view:
                ResourceBean resourceBean = new ResourceBean();
                resourceBean.setProductType("link");
                // The link comes from AboutUsEntry and is opened through ProductOperationUtils as
                // a "link" resource with the fixed about-us name.
                resourceBean.setLinkUrl(aboutUsEntry.getAboutUsUrl());
                resourceBean.setProductName("关于我们");
                ProductOperationUtils.openProductResource(this, resourceBean, false, false);
                break;
            case R.id.check_update_view:
                // Taps within 3000 ms of the last accepted one are ignored: a tap at t starts a
                // check, one at t+2000 does nothing, one at t+3000 starts another.
                if (System.currentTimeMillis() - clickTime >= 3000) {
                    clickTime = System.currentTimeMillis();
                    checkAppUpdate(1);
                }
                break;
            case R.id.log_out_button:
                // Stopping audio, exiting the account and unregistering push all run first; the
                // login screen is started only after the tracked activities have been told to
                // finish.
                startAudioStopService();
                UserAccountManage.exitUserAccount(this);
                //退出登录的时候反注册信鸽
                XGPushManager.unregisterPush(this);
                WisDomApplication.getInstance().getActivityManager().finishAllActivity();
                UserAccountManage.startLoginActivity(this, TeacherHomeActivity.class.getSimpleName(), true);
                break;
            case R.id.adjust_text_size_view:
                openActivity(AdjustTextSizeActivity.class);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void deleteCacheFile() {
        showProgressDialog(this, "正在清理缓存，请稍后...");
        // The delete runs off the UI thread so a large cache does not block it; a new pool is made
        // for each call.
        ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
        cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                SDFileManager mSDFileManager = WisDomApplication.getInstance().getSDFileManager();
                if (mSDFileManager != null) {
                    CommonUtils.deleteCacheFile(mSDFileManager.getLoaclCachePath());
                    // The 1500 ms delay keeps the dialog up a little after deletion ends, and
                    // sending to mHandler moves the dialog and text changes back onto the UI
                    // thread.
                    mHandler.sendEmptyMessageDelayed(0, 1500);
                }
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        dismissProgressDialog();
        clearCacheText.setText("");
        return false;
    }

    /**
     * Called once from initViews; folder sizes of 1024 or less are shown as empty text instead of
     * a formatted size.
     */
    public void updateMemory() {
        String filePath = WisDomApplication.getInstance().getSDFileManager().getLoaclCachePath();
        long cacheSize = CommonUtils.getFolderSize(filePath);
        if (cacheSize <= 1024) {
            clearCacheText.setText("");
        } else {
            String sizeStr = CommonUtils.convertStorage(cacheSize);
            clearCacheText.setText(sizeStr);
        }
    }

    /**
     * The fragment is added over the settings view and put on the back stack, so Back pops it and
     * returns here; each tap adds another instance.
     */
    public void showAlterPasswordFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        alterPasswordFragment = AlterPasswordFragment.newInstance();
        ft.add(R.id.fragment_container, alterPasswordFragment);
        ft.addToBackStack(null);
        ft.commit();
    }
}
