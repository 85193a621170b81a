package com.cyrevel.wisdom.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.cyrevel.wisdom.bean.TimingPlayBean;

/**
 * One timed-playback setting per user, kept as JSON under the user id.
 */
public class TimingPlayCachePreferences {
    public static final String preferencesName = "TimingPlayCachePreferences";

    /**
     * 缓存用户的定时播放设置
     *
     * @param context           context
     * @param userId            用户id
     * @param timingPlaySetting 定时播放设置
     */
    public static void catchTimingPlaySetting(Context context, String userId, TimingPlayBean timingPlaySetting) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Saving again replaces the user's earlier setting.
        editor.putString(userId, new Gson().toJson(timingPlaySetting));
        editor.commit();
    }

    /**
     * @return 该用户的定时播放设置，未设置过时为null
     */
    public synchronized static TimingPlayBean getTimingPlaySetting(Context context, String userId) {
        TimingPlayBean result = null;
        String strJson = context.getSharedPreferences(preferencesName,
                Context.MODE_PRIVATE).getString(userId, "");
        if (strJson.equals("")) {
            return null;
        }
        try {
            result = new Gson().fromJson(strJson, TimingPlayBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
