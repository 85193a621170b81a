package com.cyrevel.wisdom.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevel.wisdom.application.WisDomApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-user history of opened resources: their ids, newest first, each id once, at most
 * MaxHistory of them. Stored as one JSON list under the user id.
 */
public class BrowseHistorySharedPreferences {
    public static final String preferencesName = "BrowseHistorySharedPreferences";
    public static final int MaxHistory = 50;

    /**
     * 记录浏览过的资源id
     *
     * @param context    context
     * @param resourceId 资源id
     */
    public static void catchProductResourceId(Context context, String resourceId) {
        List<String> historyList = getHistoryList(context);
        // A resource opened again moves to the front instead of being listed twice.
        historyList.remove(resourceId);
        historyList.add(0, resourceId);
        while (historyList.size() > MaxHistory) {
            historyList.remove(historyList.size() - 1);
        }
        SharedPreferences preferences = context.getSharedPreferences(preferencesName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(getUserKey(), new Gson().toJson(historyList));
        editor.commit();
    }

    /**
     * @return 浏览过的资源id，最近的在前；无记录时为空列表
     */
    public synchronized static List<String> getHistoryList(Context context) {
        List<String> list = new ArrayList<>();
        String strJson = context.getSharedPreferences(preferencesName,
                Context.MODE_PRIVATE).getString(getUserKey(), "");
        if (strJson.equals("")) {
            return list;
        }
        try {
            list = new Gson().fromJson(strJson, new TypeToken<List<String>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    private static String getUserKey() {
        return "" + WisDomApplication.getInstance().getUserModule().getUserId();
    }
}
