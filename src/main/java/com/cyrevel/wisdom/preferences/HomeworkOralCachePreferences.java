/*
 * Caches an oral homework answer per user and task as three entries in the private
 * "HomeworkOralCachePreferences" file: a boolean flag under userId plus TaskId, the text under
 * that key plus "content", and the attachment list as Gson JSON under that key plus "attach".
 * Saving writes all three and clearing removes all three, each in a single commit, so the flag and
 * the data change together.
 */
package com.cyrevel.wisdom.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevel.wisdom.bean.AttachBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HomeworkOralCachePreferences {
    public static final String preferencesName = "HomeworkOralCachePreferences";

    /**
     * 缓存口述题提交内容
     *
     * @param context    上下文
     * @param userId     用户id
     * @param TaskId     作业Id
     * @param content 录音答案内容
     * @param attachList 录音答案附件列表
     */

    public static void catchOralHomework(Context context, String userId, String TaskId, String content, List<AttachBean> attachList) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        String key = userId + TaskId;
        Gson gson = new Gson();
        String json = gson.toJson(attachList);
        // getOralCacheRecord reads this flag to tell whether an answer is cached.
        editor.putBoolean(key, true);
        editor.putString(key + "content", content);
        editor.putString(key + "attach", json);
        editor.commit();
    }
    /**
     * 清空口述题提交内容
     *
     * @param context    上下文
     * @param userId     用户id
     * @param TaskId     作业Id
     */

    public static void clearOralHomework(Context context, String userId, String TaskId) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        String key = userId + TaskId;
        // All three derived keys are removed so no content or attachments outlive the flag.
        editor.remove(key);
        editor.remove(key + "content");
        editor.remove(key + "attach");
        editor.commit();
    }

    /**
     *
     * 获取缓存中口述录音的记录，返回值为boolean类型，无缓存返回false,有缓存则返回true
     *
     * @param context 上下文
     * @param userId  用户id
     * @param TaskId  作业id
     * @return boolean 是否有答题记录为口述录音 true为有，false为没有
     */

    public synchronized static boolean getOralCacheRecord(Context context, String userId, String TaskId) {
        boolean result = false;
        SharedPreferences preferences = context.getSharedPreferences(preferencesName,
                Context.MODE_PRIVATE);
        String key = userId + TaskId;
        // False when nothing is saved for this user and task.
        result = preferences.getBoolean(key, false);
        return result;
    }

    public synchronized static String getOralContent(Context context, String userId, String TaskId) {
        String result = "";
        SharedPreferences preferences = context.getSharedPreferences(preferencesName,
                Context.MODE_PRIVATE);
        String key = userId + TaskId;
        // Empty string when no content is saved.
        result = preferences.getString(key + "content", "");
        return result;
    }

    public synchronized static List<AttachBean> getOralAttachList(Context context, String userId, String TaskId) {
        // Returned as is when the attach key is missing or Gson throws, so callers get an empty
        // list in both cases.
        List<AttachBean> result = new ArrayList<>();
        SharedPreferences preferences = context.getSharedPreferences(preferencesName,
                Context.MODE_PRIVATE);
        String key = userId + TaskId;
        String strJson = preferences.getString(key + "attach", "");
        if (strJson.equals("")) {
            return result;
        }
        try {

            Gson gson = new Gson();
            Type type = new TypeToken<List<AttachBean>>() {
            }.getType();
            result = gson.fromJson(strJson, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
