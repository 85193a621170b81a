package com.cyrevel.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Screen brightness on the 0-255 scale of the system setting. Changes apply to the activity's
 * window only, so they end with the screen.
 */
public class BrightnessUtil {

    public static boolean isAutoBrightness(Activity activity) {
        try {
            return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE)
                    == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }

    /**
     * Switches the system to manual brightness. Without the permission to write system settings
     * the mode stays as it is; the window brightness set later still applies.
     */
    public static void stopAutoBrightness(Activity activity) {
        try {
            ContentResolver resolver = activity.getContentResolver();
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * The window's own brightness when one is set, otherwise the system brightness.
     */
    public static float getScreenBrightness(Activity activity) {
        float windowBrightness = activity.getWindow().getAttributes().screenBrightness;
        if (windowBrightness >= 0) {
            return windowBrightness * 255f;
        }
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 125);
    }

    public static void setBrightness(Activity activity, int brightness) {
        int value = Math.max(1, Math.min(255, brightness));
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = value / 255f;
        activity.getWindow().setAttributes(lp);
    }
}
