package com.cyrevel.utils;

import android.util.Log;

/**
 * Verbose logging under one tag, so the app's own trace lines can be filtered together.
 */
public class LogUtil {
    private static final String TAG = "cyrevel";

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg == null ? "null" : msg);
    }
}
