/*
 * Posts one topic id and user id to the praise endpoint and reports the reply's result code and
 * message. The request carries no like or unlike flag, so this code does not choose between the
 * two.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Likes a reply (topic) of a class event, or takes the like back when the user already liked it.
 */
public class SaveTopicPraiseEntry extends BaseEntry {

    private SaveTopicPraiseListener listener;

    public SaveTopicPraiseEntry(Context context, SaveTopicPraiseListener listener) {
        super(context);
        this.listener = listener;
    }

    public void saveTopicPraise(String topicId, String userId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("topicId", topicId);
        params.put("userId", userId);
        params.put("version", "1.0");
        // Repeating the call with the same ids sends the same request again; this class keeps no
        // record of whether the user has liked the topic.
        postUrl("https://m.learnapp.example/", "hyun/class/saveTopicPraise", params, "");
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
        // The listener learns only the code and message, not whether the praise was added or
        // removed.
        if (listener != null) {
            listener.onSavePraiseFinish(code, message);
        }
    }

    public interface SaveTopicPraiseListener {
        void onSavePraiseFinish(String code, String message);
    }
}
