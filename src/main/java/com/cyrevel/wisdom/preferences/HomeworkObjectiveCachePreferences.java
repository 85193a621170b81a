/*
 * Caches objective homework per user and task in two private preference files:
 * "HomeworkObjectiveCachePreferences" holds the question list as Gson JSON, and
 * "ExamRecordCachePreferences" holds the record id string. Every method builds its key by joining
 * userId and TaskId with no separator, e.g. "12" and "345" give "12345", so save, read, check and
 * clear must receive the same two strings to reach the same entry. Each file has its own save,
 * read and clear, and clearing one leaves the other untouched.
 */
package com.cyrevel.wisdom.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevel.wisdom.bean.TopicBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HomeworkObjectiveCachePreferences {
    public static final String StudentRecord = "ExamRecordCachePreferences";
    public static final String preferencesName = "HomeworkObjectiveCachePreferences";

    /**
     * 缓存客观题试卷
     *
     * @param context 上下文
     * @param userId  用户id
     * @param TaskId  作业
     * @param dataBaseTopicBeanList  数据库返回的题目
     */

    public static void catchHomeworkList(Context context,String userId,String TaskId, ArrayList<TopicBean> dataBaseTopicBeanList) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        // Overwrites any list already saved for this user and task.
        String key = userId + TaskId;
        Gson gson = new Gson();
        String json = gson.toJson(dataBaseTopicBeanList);
        editor.putString(key, json);
        editor.commit();
    }
    /**
     * 清空客观题形式作业缓存的答案
     *
     * @param context 上下文
     * @param userId  用户id
     * @param TaskId  作业
     */

    public static void clearCacheHomeworkList(Context context,String userId,String TaskId) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        String key = userId + TaskId;
        // After removal isExamLocalExist returns false and getHomeworkTopicBeanList returns an
        // empty list for this user and task.
        editor.remove(key);
        editor.commit();
    }

    /**
     *
     * 获取缓存中保存的答题记录
     *
     * @param context 上下文
     * @param userId  用户id
     * @param TaskId  作业
     */
    public synchronized static ArrayList<TopicBean> getHomeworkTopicBeanList(Context context,String userId,String TaskId) {
        // Returned unchanged when nothing is saved or Gson throws, so callers get an empty list in
        // both cases.
        ArrayList<TopicBean>  dataBaseTopicBeanList = new ArrayList<>();
        SharedPreferences preferences = context.getSharedPreferences(preferencesName,
                Context.MODE_PRIVATE);
        String key = userId + TaskId;
        String strJson = preferences.getString(key, "");
        if (strJson.equals("")) {
            return dataBaseTopicBeanList;
        }

            try {
                Gson gson = new Gson();
                // The TypeToken carries the element type so Gson builds TopicBean objects.
                Type type = new TypeToken<List<TopicBean>>() {
                }.getType();
                dataBaseTopicBeanList = gson.fromJson(strJson, type);
            } catch (Exception e) {
                e.printStackTrace();
            }

        return dataBaseTopicBeanList;
    }

    /**
     *
     *  判断缓存中有没有该试卷
     */
    public synchronized static boolean isExamLocalExist(Context context,String userId,String TaskId) {
        boolean result = false;
        SharedPreferences preferences = context.getSharedPreferences(preferencesName,
                Context.MODE_PRIVATE);
        String key = userId + TaskId;
        String strJson = preferences.getString(key, "");
        // Only checks that a non-empty string is stored; the JSON is not parsed, so true does not
        // promise that getHomeworkTopicBeanList will parse it.
        if (!strJson.equals("")) {
            result = true;
        }
        return result;
    }

    //——————————————————————————————————————————————————————————————————————————————————————————————

    /**
     *
     * 缓存服务器返回的recordId
     * @param context  context
     * @param userId     the studentId
     * @param TaskId     the homeworkId
     */

    public static void catchStudentRecordId(Context context, String userId,String TaskId,String recordId) {
        SharedPreferences preferences = context.getSharedPreferences(StudentRecord,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        String key = userId + TaskId;
        // Goes to the record file, apart from the question list, under the same joined user and
        // task key.
        editor.putString(key, recordId);
        editor.commit();
    }


    /**
     *
     * 获取学生RecordId
     *

     * @param context  context
     * @param userId       studentId
     * @param TaskId     the homeworkId
     * @return recordId，无缓存时为空字符串
     */
    public synchronized static String getStudentRecordId(Context context,
                                                         String userId,String TaskId) {
        String result = "";
        SharedPreferences preferences = context.getSharedPreferences(StudentRecord,
                Context.MODE_PRIVATE);
        String key = userId + TaskId;
        // Empty string when no record id is saved.
        result = preferences.getString(key, "");
        return result;
    }

    /**
     *
     * 清空RecordId
     *

     * @param context  context
     * @param userId       studentId
     * @param TaskId     the hometaskId
     */
    public static void clearStudentRecordId(Context context,
                                                    String userId,String TaskId) {
        SharedPreferences preferences = context.getSharedPreferences(StudentRecord,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        String key = userId + TaskId;
        editor.remove(key);
        editor.commit();
    }
}
