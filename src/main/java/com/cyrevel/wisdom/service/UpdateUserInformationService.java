/*
 * Refreshes the signed-in user's stored profile from the server on the IntentService worker
 * thread. Users whose source is "qq" or "weixin" are refreshed through ThirdPlatformLoginEntry
 * with the saved platform, access token and open id. All other users log in again with the saved
 * account and an MD5-hashed password through a BaseEntry. On a "0" response, the login path caches
 * the returned JSON with UserSharedPreferences and posts UpdateUserInfoEventMessage(0) on the
 * default EventBus so subscribers can reload. Each entry is cancelled and cleared inside its own
 * callback once it reports.
 */
package com.cyrevel.wisdom.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.cyrevel.utils.MD5Util;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.entry.BaseEntry;
import com.cyrevel.wisdom.entry.ThirdPlatformLoginEntry;
import com.cyrevel.wisdom.event.UpdateUserInfoEventMessage;
import com.cyrevel.wisdom.im.QueryDaoEntryCallBack;
import com.cyrevel.wisdom.preferences.AccountLoginPreferences;
import com.cyrevel.wisdom.preferences.UserSharedPreferences;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class UpdateUserInformationService extends IntentService {
    /**
     * Created on the password path only when null; its callback sets it back to null, so an intent
     * handled after a response builds a fresh one.
     */
    private BaseEntry updateUserInfoEntry;
    /**
     * Built anew for every third-party intent; its listener cancels and clears it whatever code
     * comes back.
     */
    private ThirdPlatformLoginEntry thirdLoginEntry;

    public UpdateUserInformationService() {
        super("UpdateUserInfomationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        UserModule mUserModule = WisDomApplication.getInstance().getUserModule();
        if (!TextUtils.isEmpty(mUserModule.getUserId() + "")) {
            try {
                // The isEmpty check runs first so equals is never called on a null source.
                if (!TextUtils.isEmpty(mUserModule.getUserSource()) && (mUserModule.getUserSource().equals("qq") || mUserModule.getUserSource().equals("weixin"))) {
                    // The platform sent is the one saved in AccountLoginPreferences, not the user
                    // module's source that chose this branch.
                    String thirdPlatform = AccountLoginPreferences.getUserSource(UpdateUserInformationService.this);
                    String token = AccountLoginPreferences.getAccessToken(UpdateUserInformationService.this);
                    String oId = AccountLoginPreferences.getOpenId(UpdateUserInformationService.this);
                    thirdLoginEntry = new ThirdPlatformLoginEntry(this, new ThirdPlatformLoginEntry.ThirdPlatformLoginListener() {
                        @Override
                        public void onThirdLoginFinish(String code, String message) {
                            if (thirdLoginEntry != null) {
                                thirdLoginEntry.cancelEntry();
                                thirdLoginEntry = null;
                            }
                        }
                    });
                    thirdLoginEntry.thirdPlatformUpdateInfo(thirdPlatform, token, oId);

                } else {
                    String userName = AccountLoginPreferences.getAccount(UpdateUserInformationService.this);
                    String psd = AccountLoginPreferences.getPassword(UpdateUserInformationService.this);
                    if (updateUserInfoEntry == null) {
                        updateUserInfoEntry = new BaseEntry(this, new QueryDaoEntryCallBack() {

                            @Override
                            public void queryDaoFinish(String code, String message, String jsonString) {
                                if (code.equals("0")) {
                                    // The cached user data is replaced only on success; other
                                    // codes leave the previous cache and post no event.
                                    UserSharedPreferences.catchUserBean(UpdateUserInformationService.this, jsonString);
                                    Log.v("test", "EventBus发送更新用户信息message");
                                    EventBus.getDefault().post(new UpdateUserInfoEventMessage(0));

                                }
                                // Runs for every code, so a failed login also releases the entry
                                // and the next intent starts over.
                                if (updateUserInfoEntry != null) {
                                    updateUserInfoEntry.cancelEntry();
                                    updateUserInfoEntry = null;
                                }


                            }
                        });
                    }
                    //访问登陆接口获取最新用户信息
                    HashMap<String, String> map = new HashMap<>();
                    map.put("account", userName);
                    // The saved password is sent as its MD5 digest, not as stored.
                    map.put("password", MD5Util.getMD5Code(psd));
                    updateUserInfoEntry.postUrl("https://m.learning.example/", "hyun/auth/login", map, "data");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
