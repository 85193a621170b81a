package com.cyrevel.wisdom.application;

import android.content.Context;
import android.content.Intent;

import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.login.LoginActivity;
import com.cyrevel.wisdom.preferences.AccountLoginPreferences;
import com.cyrevel.wisdom.preferences.UserSharedPreferences;
import com.google.gson.Gson;

/**
 * Keeps the logged-in account: stores the user the server returns, and clears it on log out.
 */
public class UserAccountManage {

    /**
     * A QQ or WeChat login succeeded: keeps the platform's token and openid, so the profile can be
     * refreshed later without asking the user again, and the user the server returned.
     */
    public static void otherPlatformLogin(Context context, String userSource, String accessToken, String openId, String userJson) {
        AccountLoginPreferences.catchThirdPlatform(context, userSource, accessToken, openId);
        UserSharedPreferences.catchUserBean(context, userJson);
    }

    /**
     * Stores a changed user (e.g. a new logo) as the logged-in user.
     */
    public static void catchUserJsonStr(Context context, UserModule userModule) {
        UserSharedPreferences.catchUserBean(context, new Gson().toJson(userModule));
        WisDomApplication.getInstance().setUserModule(userModule);
    }

    /**
     * Logs out: forgets the user and the saved password; the account name stays for the login form.
     */
    public static void exitUserAccount(Context context) {
        UserSharedPreferences.clearUserBean(context);
        AccountLoginPreferences.catchAccount(context, AccountLoginPreferences.getAccount(context), "");
    }

    /**
     * Opens the login screen; with clearTask every other screen is closed behind it.
     */
    public static void startLoginActivity(Context context, String fromActivity, boolean clearTask) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("FromActivity", fromActivity);
        if (clearTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(intent);
    }
}
