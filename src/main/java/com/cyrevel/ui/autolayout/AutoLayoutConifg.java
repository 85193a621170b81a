package com.cyrevel.ui.autolayout;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.cyrevel.ui.utils.ScreenUtils;

/**
 * The design width the layouts are drawn for and the width of the screen they are shown on.
 * Lengths given in px in layouts under the Auto*Layout classes, and those passed to
 * AutoUtils.transformValue, are design pixels: they are scaled by screen width / design width.
 * The design width is the application's meta-data "design_width", 1080 without it.
 */
public class AutoLayoutConifg {
    private static final String KEY_DESIGN_WIDTH = "design_width";
    private static final AutoLayoutConifg instance = new AutoLayoutConifg();

    private int designWidth = 1080;
    private int screenWidth;

    public static AutoLayoutConifg getInstance() {
        return instance;
    }

    public void init(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                designWidth = metaData.getInt(KEY_DESIGN_WIDTH, designWidth);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        screenWidth = ScreenUtils.getScreenSize(context, false)[0];
    }

    public int getDesignWidth() {
        return designWidth;
    }

    /** 0 until init has run. */
    public int getScreenWidth() {
        return screenWidth;
    }
}
