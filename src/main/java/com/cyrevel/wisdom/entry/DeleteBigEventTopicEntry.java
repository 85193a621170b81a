/*
 * Deletes one reply of a class event by topicId for the given user, then hands the server's result
 * code and message to a listener. deleteBigEventTopic builds the request; praseResoneString turns
 * the reply into the callback.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Deletes one reply (topic) of a class event.
 */
public class DeleteBigEventTopicEntry extends BaseEntry {

    private DeleteBigEventTopicListener listener;

    public DeleteBigEventTopicEntry(Context context, DeleteBigEventTopicListener listener) {
        super(context);
        this.listener = listener;
    }

    public void deleteBigEventTopic(String topicId, String userId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("topicId", topicId);
        params.put("userId", userId);
        params.put("version", "1.0");
        postUrl("https://m.learnapp.example/", "hyun/class/deleteBigEventTopic", params, "");
    }

    @Override
    public void praseResoneString(String resonseString) {
        String code;
        String message;
        try {
            JSONObject jsonObject = new JSONObject(resonseString);
            code = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
        } catch (Exception e) {
            e.printStackTrace();
            code = "-1";
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onDeleteFinish(code, message);
        }
    }

    public interface DeleteBigEventTopicListener {
        void onDeleteFinish(String code, String message);
    }
}
