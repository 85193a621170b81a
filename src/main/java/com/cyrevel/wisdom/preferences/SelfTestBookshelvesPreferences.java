/*
 * Keeps a history of chosen resource packages for each user and module id, stored as a JSON list
 * in a private SharedPreferences file. catchChosenBook reads the current list through
 * getChosenBookHistoryList, checks it with hasSameResourceInList, and writes the whole list back
 * with Gson only when the book is new. Both the read and the write build the key from the current
 * user id, taken from the application singleton, followed by modelId, so they address the same
 * entry.
 */
package com.cyrevel.wisdom.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.ResourcePackageBean;
import com.cyrevel.wisdom.bean.UserModule;

import java.util.ArrayList;
import java.util.List;

public class SelfTestBookshelvesPreferences {
    public static final String preferencesName = "SelfTestBookshelvesPreferences";

    /**
     * 添加选择的绘本 到preferences存储历史记录中
     */
    public static void catchChosenBook(Context context, String modelId, ResourcePackageBean chosenBook) {
        // Starts from the stored history, so the write below replaces the whole list rather than
        // appending to it.
        List<ResourcePackageBean> chosenBookList = getChosenBookHistoryList(context, modelId);
        // A book whose id is already stored leaves the history and its order untouched.
        int index = hasSameResourceInList(chosenBook.getId(), chosenBookList);
        if (index == -1) {//说明是历史中没有的绘本
            // New books are appended at the end, so index 0 is the oldest; with 10 stored, one is
            // dropped first and the size stays at 10.
            if (chosenBookList.size() >= 10) {
                chosenBookList.remove(0);
            }
            chosenBookList.add(chosenBook);
            UserModule userModule = WisDomApplication.getInstance().getUserModule();
            String userId = "" + userModule.getUserId();
            SharedPreferences spl = context.getSharedPreferences(preferencesName,
                                                                 Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = spl.edit();
            Gson gson = new Gson();
            String bookList = gson.toJson(chosenBookList);
            // The key has no separator: for example, user id 12 and modelId "abc" give "12abc".
            editor.putString(userId + modelId, bookList);
            editor.commit();
        }
    }

    /**
     * Linear scan that returns the index of the first entry with the same id, or -1 for no match
     * or an empty list.
     */
    public static int hasSameResourceInList(int bookId, List<ResourcePackageBean> list) {
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            ResourcePackageBean temp = list.get(i);
            if (bookId == temp.getId()) {
                index = i;
                break;
            }
        }
        return index;
    }


    /**
     * 获取存储在本地的绘本历史记录
     */
    public synchronized static List<ResourcePackageBean> getChosenBookHistoryList(Context context, String modelId) {
        List<ResourcePackageBean> list = new ArrayList<ResourcePackageBean>();
        SharedPreferences spl = context.getSharedPreferences(preferencesName,
                                                             Context.MODE_PRIVATE);
        UserModule userModule = WisDomApplication.getInstance().getUserModule();
        String userId = "" + userModule.getUserId();
        // A missing key yields "", which returns the empty list from the line above.
        String strJson = spl.getString(userId + modelId, "");
        if (strJson.equals("")) {
            return list;
        }
        try {
            Gson gson = new Gson();
            list = gson.fromJson(strJson, new TypeToken<List<ResourcePackageBean>>() {}.getType());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;

    }

}
