/*
 * Saves one chosen ResourcePackageBean per module type as Gson JSON in the private
 * "SelfTestBookPreferences" file, using modelType itself as the key, so a new choice for a type
 * replaces the old one.
 */
package com.cyrevel.wisdom.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.cyrevel.wisdom.bean.ResourcePackageBean;

public class SelfTestBookPreferences {
    public static final String preferencesName = "SelfTestBookPreferences";

    /**
     *
     * 缓存所选择的估分书籍
     * @param context context
     * @param modelType 类型（真题模拟、估分、知识测试、口算听力、乐园）
     * @param chosenBook 选择的书籍
     *
     */

    public static void catchChosenBook(Context context,String modelType, ResourcePackageBean chosenBook) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();

        Gson gson = new Gson();
        String json = gson.toJson(chosenBook);
        editor.putString(modelType, json);
        editor.commit();
    }

    /**
     *
     * 取出估分的选择的试卷集
     * @param context  context
     * @return ResourcePackageBean
     */
    public synchronized static ResourcePackageBean getChosenBook(Context context,String modelType) {
        // Stays null if parsing throws, so callers get null both when no choice is saved and when
        // the stored JSON cannot be read.
        ResourcePackageBean result = null;
        String strJson = context.getSharedPreferences(preferencesName,
                Context.MODE_PRIVATE).getString(modelType, "");
        if (strJson.equals("")) {
            return null;
        }
        try {
            Gson gson = new Gson();
            result = gson.fromJson(strJson, ResourcePackageBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
