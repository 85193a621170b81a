/*
 * Stand-in for the QQ SDK's Tencent entry class (com.tencent.tauth). It answers as a phone does.
 * Without the QQ app (isQQInstalled asks the package manager) login and sharing report an error to
 * the listener. With it, they open QQ for a result, and the result the activity hands back to
 * onActivityResultData completes them: a login with a token and an openid made from the app id
 * (the openid stays the same for the app, the token is new each time), a share with ret 0; a QQ
 * screen left without OK is a cancel. The token and openid set after a login are kept so they can
 * be read back.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final int ERROR_NO_CLIENT = -6;
    private static final int REQUEST_LOGIN = 11101;
    private static final int REQUEST_QQ_SHARE = 10103;
    private static final int REQUEST_QZONE_SHARE = 10104;

    /** What QQ was opened for, by request code, until its result comes back. */
    private static final Map<Integer, Intent> pending = new HashMap<>();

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
        openQQ(activity, REQUEST_LOGIN, new Intent().putExtra("scope", scope), listener, "login");
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        openQQ(activity, REQUEST_QQ_SHARE, new Intent().putExtras(params), listener, "share to QQ");
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        openQQ(activity, REQUEST_QZONE_SHARE, new Intent().putExtras(params), listener, "share to Qzone");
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
     * Hands the result of a request QQ was opened for to the listener; false for any other result.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        Intent request = pending.remove(requestCode);
        if (request == null || listener == null) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.onCancel();
            return true;
        }
        try {
            JSONObject response = new JSONObject().put("ret", 0);
            if (requestCode == REQUEST_LOGIN) {
                String appId = request.getStringExtra("appid");
                response.put("openid", id("openid " + appId).toUpperCase())
                        .put("access_token", id(appId + " " + request.getStringExtra("scope") + " " + System.nanoTime()))
                        .put("expires_in", "7776000");
            }
            listener.onComplete(response);
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), null));
        }
        return true;
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }

    /** Opens QQ for the request where it is installed; reports that it is not where it is not. */
    private void openQQ(Activity activity, int requestCode, Intent request, IUiListener listener, String action) {
        if (!isQQInstalled(activity)) {
            reportNoClient(listener, action);
            return;
        }
        request.setPackage(QQ_PACKAGE).putExtra("appid", appId);
        pending.put(requestCode, request);
        activity.startActivityForResult(request, requestCode);
    }

    private static String id(String from) {
        return UUID.nameUUIDFromBytes(from.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    private void reportNoClient(IUiListener listener, String action) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_NO_CLIENT, "QQ客户端不可用",
                    "QQ " + action + " for app " + appId + " needs the QQ client"));
        }
    }
}
