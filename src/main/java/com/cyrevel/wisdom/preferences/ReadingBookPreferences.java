package com.cyrevel.wisdom.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Keeps the reading information of each reading book, as JSON under the product id, so the book
 * can be opened offline later.
 */
public class ReadingBookPreferences {
    public static final String preferencesName = "ReadingBookPreferences";

    /**
     * 缓存阅读书籍信息
     *
     * @param context     context
     * @param productId   资源id
     * @param readingInfo 资源的阅读信息
     */
    public static void catchReadingBookInfo(Context context, String productId, Object readingInfo) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(productId, new Gson().toJson(readingInfo));
        editor.commit();
    }

    /**
     * @return 阅读信息的JSON串，无缓存时为空字符串
     */
    public synchronized static String getReadingBookInfo(Context context, String productId) {
        return context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).getString(productId, "");
    }
}
