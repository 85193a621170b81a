/*
 * Posts a comment on a topic with the author and an optional reply target. It then decodes the
 * saved comment from the reply's data object with Gson and hands it to the listener with the
 * result code and message.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import com.google.gson.Gson;
import com.cyrevel.wisdom.bean.EventCommentBean;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Comments on a reply (topic) of a class event; the reply target is empty unless answering
 * someone else's comment. The saved comment comes back.
 */
public class SaveTopicReplyEntry extends BaseEntry {

    private SaveTopicReplyListener listener;

    public SaveTopicReplyEntry(Context context, SaveTopicReplyListener listener) {
        super(context);
        this.listener = listener;
    }

    public void saveTopicReply(String topicId, String userId, String userName, String replyUserId, String replyUserName, String content) {
        HashMap<String, String> params = new HashMap<>();
        params.put("topicId", topicId);
        params.put("userId", userId);
        params.put("userName", userName);
        // replyUserId and replyUserName are put even when empty, so the request carries both keys
        // in every case.
        params.put("replyUserId", replyUserId);
        params.put("replyUserName", replyUserName);
        params.put("content", content);
        params.put("version", "1.0");
        postUrl("https://m.learnapp.example/", "hyun/class/saveTopicReply", params, "data");
    }

    @Override
    public void praseResoneString(String resonseString) {
        String code;
        String message;
        // Remains null when the code is not "0" or parsing fails, so the listener must not assume
        // it gets a comment object.
        EventCommentBean eventCommentBean = null;
        try {
            JSONObject jsonObject = new JSONObject(resonseString);
            code = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            if (code.equals("0")) {
                String dataString = jsonObject.optString("data");
                // optString hands Gson the data object as JSON text; a Gson syntax error is caught
                // below, turns the code into "-1" and leaves the bean null.
                eventCommentBean = new Gson().fromJson(dataString, EventCommentBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = "-1";
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onSaveReplyFinish(code, message, eventCommentBean);
        }
    }

    public interface SaveTopicReplyListener {
        void onSaveReplyFinish(String code, String message, EventCommentBean eventCommentBean);
    }
}
