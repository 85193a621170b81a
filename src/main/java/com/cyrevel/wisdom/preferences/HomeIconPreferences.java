/*
 * Caches the home page icon catalog list as one Gson JSON string, and separately the time of the
 * last fetch, both in the private "HomepageCachePreferences" file. Readers get an empty list when
 * nothing is cached, and 0 as the time when no fetch time was saved.
 */
package com.cyrevel.wisdom.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevel.wisdom.bean.HomeIconCatalogBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HomeIconPreferences {
    public static final String preferencesName = "HomepageCachePreferences";

    /**
     *
     * 缓存首页图标分类列表
     *
     * @param context  context
     * @param iconCatalogList    首页图标分类列表
     */

    public static void catchHomeIconList(Context context,ArrayList<HomeIconCatalogBean> iconCatalogList) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();

        Gson gson = new Gson();
        // The whole list is serialized each time and replaces any earlier value under
        // "IconCatalogList".
        String json = gson.toJson(iconCatalogList);
        editor.putString("IconCatalogList", json);
        editor.commit();
    }
    /**
     *
     *               ~~获得缓存  HomeIcon信息~~
     *
     */
    public synchronized static ArrayList<HomeIconCatalogBean> getHomeIconList(Context context) {
       // This empty list is what is returned when the key is missing or Gson throws, since result
       // is only replaced by a successful fromJson.
       ArrayList<HomeIconCatalogBean> result = new ArrayList<>();
         String strJson = context.getSharedPreferences(preferencesName,
                Context.MODE_PRIVATE).getString("IconCatalogList", "");
        if (strJson.equals("")) {
            return result;
        }
        try {

                Gson gson = new Gson();
                // The TypeToken keeps the element type so Gson builds HomeIconCatalogBean objects
                // rather than generic maps.
                Type type = new TypeToken<List<HomeIconCatalogBean>>() {
                }.getType();
                result = gson.fromJson(strJson, type);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
    /**
     *
     *说明：提数时 上次的缓存时间
     *
     */
    public static void catchLastTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Stores wall-clock milliseconds from System.currentTimeMillis.
        editor.putLong("GetIconLastTime", System.currentTimeMillis());
        editor.commit();
    }

    public synchronized static long getLastTime(Context context) {
        // Returns 0 when never saved, so the current time minus it is larger than any real cache
        // age.
        return context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).getLong("GetIconLastTime", 0);
    }
}
