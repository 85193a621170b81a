/*
 * Records push messages in two histories kept in one preferences file, each under its own key as a
 * Gson JSON list. Both public save methods go through addMessage, which reads the list, puts the
 * new message first, trims the tail to MaxHistory and writes the whole list back. The getters
 * parse the same list. Reads and writes share the class lock through their synchronized static
 * methods.
 */
package com.cyrevel.wisdom.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qq.xg.push.QQMessageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Two histories of push messages, each a JSON list, newest first, at most MaxHistory long: the
 * pushes whose content was opened, and the messages shown as a pop-up picture.
 */
public class NotificationHistoryPreferences {
    public static final String preferencesName = "NotificationHistoryPreferences";
    public static final String PushMessageList = "PushMessageList";
    public static final String PopedMessageList = "PopedMessageList";
    /**
     * With 50 stored, adding one gives 51, and the loop then removes the last and oldest entry,
     * leaving 50.
     */
    public static final int MaxHistory = 50;

    /**
     * 保存打开过的推送消息
     */
    public static void catchPushMessage(Context context, QQMessageBean message) {
        addMessage(context, PushMessageList, message);
    }

    /**
     * 保存已弹出过的活动消息
     */
    public static void catchPopedMessage(Context context, QQMessageBean message) {
        addMessage(context, PopedMessageList, message);
    }

    public synchronized static List<QQMessageBean> getPushMessageList(Context context) {
        return getMessageList(context, PushMessageList);
    }

    public synchronized static List<QQMessageBean> getPopedMessageList(Context context) {
        return getMessageList(context, PopedMessageList);
    }

    private synchronized static void addMessage(Context context, String key, QQMessageBean message) {
        // A pop-up without a message leaves nothing to record.
        if (message == null) {
            return;
        }
        // There is no duplicate check, so a message saved twice is listed twice.
        List<QQMessageBean> list = getMessageList(context, key);
        list.add(0, message);
        while (list.size() > MaxHistory) {
            list.remove(list.size() - 1);
        }
        SharedPreferences preferences = context.getSharedPreferences(preferencesName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, new Gson().toJson(list));
        // commit writes synchronously before returning.
        editor.commit();
    }

    private static List<QQMessageBean> getMessageList(Context context, String key) {
        List<QQMessageBean> list = new ArrayList<>();
        String strJson = context.getSharedPreferences(preferencesName,
                Context.MODE_PRIVATE).getString(key, "");
        if (strJson.equals("")) {
            // Nothing stored yet gives a new empty list, which addMessage may add to.
            return list;
        }
        try {
            list = new Gson().fromJson(strJson, new TypeToken<List<QQMessageBean>>() {
            }.getType());
        } catch (Exception e) {
            // On unreadable JSON the exception is printed and the empty list from above is
            // returned, so the next save starts the history afresh.
            e.printStackTrace();
        }
        return list;
    }
}
