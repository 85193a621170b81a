/*
 * Holds shared request-parameter key names, media-type labels and third-party platform app ids as
 * static constants. It also has three helpers that report the app's package version, the package
 * name and the device's Android API level as strings.
 */
package com.cyrevel.wisdom.config;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.cyrevel.utils.CommonUtils;

public class ApplicationConfig {

    /**
     * 参数列表
     */
    public static final String Token = "token";
    public static final String AppType = "appType";
    public static final String Version = "version";
    public static final String OperatorId = "operatorId";
    public static final String ClientVersion = "clientVersion";
    public static final String HttpVersionDefaultCode = "1.0";
    public static final String SystemVersion = "systemVersion";
    public static final String ClientPackage = "clientPackage";
    public static final String Android = "android";
    private static String packageVersion = "";
    private static String packageName = "";

    /**
     * Media-type labels. AUDIO also serves as the system-service name that
     * LocalMircoVideoActivity.attachBaseContext matches.
     */
    public static final String FILE = "file";
    public static final String AUDIO = "audio";
    public static final String IMAGE = "image";
    public static final String VIDEO = "video";

    /**
     * Returns packageVersion when it is non-empty. Otherwise it asks CommonUtils on each call,
     * because nothing in this class stores the result back into the field.
     */
    public static String getPackageVersion(Context context) {

        return TextUtils.isEmpty(packageVersion) ? CommonUtils.getPackageVersion(
                context) : packageVersion;
    }

    public static String getPackageName(Context context) {

        return TextUtils.isEmpty(packageName) ? CommonUtils.getPackageName(
                context) : packageName;
    }

    /**
     * SDK_INT turned into text, e.g. API level 28 gives "28".
     */
    public static String getAndroidVersion() {

        return Build.VERSION.SDK_INT + "";
    }


    public static String QQPlatformAppId = "YOUR_QQ_APP_ID";
    public static String WXPlatformAppId = "YOUR_WX_APP_ID";
    public static String WXPlatformSecret = "YOUR_WX_APP_SECRET";

}
