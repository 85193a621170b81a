/*
 * Stores whether eye-protection mode is on as one boolean per user in the private
 * "EyeProtectionPreferences" file, keyed by the decimal string of the user id, e.g. user 42 uses
 * the key "42".
 */
package com.cyrevel.wisdom.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class EyeProtectionPreferences {
    public static final String preferencesName = "EyeProtectionPreferences";

    /**
     *
     *  是否开启护眼模式
     *
     * @param context  context
     * @param userId     userId ：存储区分的id
     * @param isProtection     true为开启护眼模式
     */

    public static void catchEyeProtection(Context context,int userId ,boolean isProtection) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(userId+"", isProtection);
        editor.commit();
    }



    /**
     *
     * @param context  context
     * @param userId     userId ：存储区分的id
     * @return 是否开启护眼模式，默认false
     */
    public synchronized static boolean getEyeProtection(Context context,int userId) {
        boolean result = false;
        SharedPreferences preferences = context.getSharedPreferences(preferencesName,
                Context.MODE_PRIVATE);
        result= preferences.getBoolean(userId+"", false);
        return result;
    }


}
