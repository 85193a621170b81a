/*
 * Fetches a user's achievements and delivers them, with the server's code and message, to a
 * listener. getAchievementList sends the user id; praseResoneString reads resultCode and, only
 * when it is "0", turns the data array into AchievementLevelBean objects with Gson. Otherwise the
 * list stays the empty one created up front.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevel.wisdom.bean.AchievementLevelBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Loads a user's achievements, each at the level the user has reached: data is a list of
 * {level, levelName, icon}.
 */
public class GetAchievementListEntry extends BaseEntry {

    private GetAchievementListListener listener;

    public GetAchievementListEntry(Context context, GetAchievementListListener listener) {
        super(context);
        this.listener = listener;
    }

    public void getAchievementList(String userId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("version", "1.0");
        postUrl("https://m.learnapp.example/", "hyun/user/getAchievementList", params, "data");
    }

    @Override
    public void praseResoneString(String resonseString) {
        String code;
        String message;
        List<AchievementLevelBean> achievementList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(resonseString);
            code = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            // Only "0" counts as success; any other code, including "" for a missing resultCode,
            // leaves the list empty and passes the server's message on.
            if (code.equals("0")) {
                // If data is absent, optString gives "" and Gson returns null for empty input, so
                // the listener can receive null instead of an empty list.
                achievementList = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<AchievementLevelBean>>() {
                }.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = "-1";
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onGetAchievementListFinish(code, message, achievementList);
        }
    }

    public interface GetAchievementListListener {
        void onGetAchievementListFinish(String code, String message, List<AchievementLevelBean> achievementList);
    }
}
