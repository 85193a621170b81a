/*
 * Keeps one float font scale for practice questions under "TextSizeScale", a single value shared
 * by every user.
 */
package com.cyrevel.wisdom.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class PracticeTextSizePreferences {
    public static final String preferencesName = "PracticeTextSizePreferences";


    /**
     *
     * 用户设置
     * @param context  context
     * @param scale     真题字体的缩放比例
     */
    public static void catchPracticeTextSize(Context context, float scale) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat("TextSizeScale", scale);
        editor.commit();
    }

    /**
     *
     * 用户设置
     *
     * @param context  context
     * @return 真题字体的缩放比例，默认1
     */
    public synchronized static float getPracticeTextSize(Context context) {
        // Defaults to 1, meaning unscaled text, when no scale was saved; the stored value is
        // returned with no range check.
        return context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).getFloat("TextSizeScale", 1);
    }



}
