/*
 * Stand-in for the QQ SDK's Tencent entry class (com.tencent.tauth). Login and sharing go through
 * the QQ app, which this stand-in cannot reach: both report an error to the listener, as on a
 * device without QQ. isQQInstalled asks the package manager. The token and openid set after a
 * login are kept so they can be read back.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Tencent {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final int ERROR_NO_CLIENT = -6;

    private final String appId;
    private String accessToken;
    private String openId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        reportNoClient(listener, "login");
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        reportNoClient(listener, "share to QQ");
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        reportNoClient(listener, "share to Qzone");
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void releaseResource() {
    }

    /**
     * Hands an activity result of a QQ request to the listener. No QQ request is ever started
     * here, so there is never a result to hand on: false.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }

    private void reportNoClient(IUiListener listener, String action) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_NO_CLIENT, "QQ客户端不可用",
                    "QQ " + action + " for app " + appId + " needs the QQ client"));
        }
    }
}
