/*
 * Asks the server to delete one comment by its id for a given user, and passes the resulting code
 * and message to a listener. The request carries only commentId, userId and a fixed version, and
 * the reply is read only for resultCode and message.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Deletes one comment under a reply of a class event.
 */
public class DeleteBigEventTopicCommentEntry extends BaseEntry {

    private DeleteBigEventTopicCommentListener listener;

    public DeleteBigEventTopicCommentEntry(Context context, DeleteBigEventTopicCommentListener listener) {
        super(context);
        this.listener = listener;
    }

    public void deleteBigEventTopic(String commentId, String userId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("commentId", commentId);
        params.put("userId", userId);
        params.put("version", "1.0");
        postUrl("https://m.learnapp.example/", "hyun/class/deleteBigEventTopicComment", params, "");
    }

    @Override
    public void praseResoneString(String resonseString) {
        String code;
        String message;
        try {
            JSONObject jsonObject = new JSONObject(resonseString);
            // optString returns an empty string for a missing key, so a reply without resultCode
            // reaches the listener as code "" rather than failing.
            code = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
        } catch (Exception e) {
            e.printStackTrace();
            code = "-1";
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onDeleteCommentFinish(code, message);
        }
    }

    public interface DeleteBigEventTopicCommentListener {
        void onDeleteCommentFinish(String code, String message);
    }
}
