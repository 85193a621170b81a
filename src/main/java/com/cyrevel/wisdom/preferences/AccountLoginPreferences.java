package com.cyrevel.wisdom.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * How the user last logged in: the account and password of a password login (the account fills
 * the login form, the password lets the profile be refreshed by logging in again), or the
 * platform ("qq", "weixin"), access token and open id of a third-party login. Absent values are "".
 */
public class AccountLoginPreferences {
    public static final String preferencesName = "AccountLoginPreferences";

    public static void catchAccount(Context context, String account, String password) {
        SharedPreferences.Editor editor = context.getSharedPreferences(preferencesName,
                Context.MODE_PRIVATE).edit();
        editor.putString("Account", account);
        editor.putString("Password", password);
        editor.commit();
    }

    public static void catchThirdPlatform(Context context, String userSource, String accessToken, String openId) {
        SharedPreferences.Editor editor = context.getSharedPreferences(preferencesName,
                Context.MODE_PRIVATE).edit();
        editor.putString("UserSource", userSource);
        editor.putString("AccessToken", accessToken);
        editor.putString("OpenId", openId);
        editor.commit();
    }

    public static String getAccount(Context context) {
        return getValue(context, "Account");
    }

    public static String getPassword(Context context) {
        return getValue(context, "Password");
    }

    public static String getUserSource(Context context) {
        return getValue(context, "UserSource");
    }

    public static String getAccessToken(Context context) {
        return getValue(context, "AccessToken");
    }

    public static String getOpenId(Context context) {
        return getValue(context, "OpenId");
    }

    private static String getValue(Context context, String key) {
        return context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).getString(key, "");
    }
}
