/*
 * Splash screen that waits 500 ms and then sends the user on from a Handler message. The first
 * launch of each app version opens the advertising pager and records that it was shown. Later
 * launches go to role selection, the home screen or login, depending on the stored user. onCreate
 * also starts statistics and prepares the app folder for the current user id.
 */
package com.cyrevel.wisdom.cloud;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import butterknife.ButterKnife;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.SDFileManager;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.config.BaiduStatistics;
import com.cyrevel.wisdom.login.ChooseRoleActivity;
import com.cyrevel.wisdom.login.LoginActivity;

public class WelcomeActivity extends BaseActivity implements Handler.Callback {
    /**
     * Delay before routing message 0 is handled.
     */
    private final long delayMillis = 500;
    private Handler uiHandler = new Handler(this);
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;

    private UserModule mUserModule;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
        // The delayed message is handled after onCreate returns, so preferences, assigned further
        // down, is already set by then.
        uiHandler.sendEmptyMessageDelayed(0, delayMillis);
        BaiduStatistics.startStatisticsService(this);

        // Stays empty when there is no stored user, so the folders are then set up with an empty
        // id.
        String userId = "";
        mUserModule = getUserModule();
        if (mUserModule != null) {
            userId = mUserModule.getUserId() + "";
        }

        SDFileManager mSDFileManager = new SDFileManager(userId);
        mSDFileManager.initAppFolder();

        preferences = getSharedPreferences("Advertisement_Preference", Context.MODE_PRIVATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending message, so leaving within the delay opens no other screen.
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // The key is the app's package version with a default of true, so each new version
                // shows the advertisement once.
                boolean showAdvertisement = preferences.getBoolean(CommonUtils.getPackageVersion(this), true);
                if (showAdvertisement) {
                    editor = preferences.edit();
                    editor.putBoolean(CommonUtils.getPackageVersion(this), false);
                    editor.commit();
                    openActivity(AdvertisingViewPagerActivity.class);
                    finish();
                    break;
                }

                if (mUserModule != null && mUserModule.isLogin()) {

                    // An empty or unKnow user type sends a logged-in user to role selection
                    // instead of home.
                    if (TextUtils.isEmpty(mUserModule.getUserType()) || mUserModule.getUserType().equals("unKnow")) {
                        openActivity(ChooseRoleActivity.class);
                    }else{
                        openActivity(HomeActivity.class);
                    }
                } else {
                    openActivity(LoginActivity.class);
                }

                finish();
                break;
        }
        return false;
    }
}
