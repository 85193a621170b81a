/*
 * Posts a reply to one class event, identified by eventId, and passes the reply's result code and
 * message to the listener without reading any payload.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Replies to a class event with text and attachments (JSON text).
 */
public class SaveClassBigEventReplyEntry extends BaseEntry {

    private ClassBigEventReplyListener listener;

    public SaveClassBigEventReplyEntry(Context context, ClassBigEventReplyListener listener) {
        super(context);
        this.listener = listener;
    }

    public void saveClassDynamicReply(String userId, String eventId, String topic, String attachUrl) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("eventId", eventId);
        params.put("topic", topic);
        // attachUrl is a plain string parameter; any JSON inside it is neither built nor validated
        // here.
        params.put("attachUrl", attachUrl);
        params.put("version", "1.0");
        postUrl("https://m.learnapp.example/", "hyun/class/saveClassBigEventReply", params, "");
    }

    @Override
    public void praseResoneString(String resonseString) {
        String code;
        String message;
        try {
            JSONObject jsonObject = new JSONObject(resonseString);
            // A missing resultCode gives "" rather than an exception, so only text that fails to
            // parse as a JSON object produces "-1".
            code = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
        } catch (Exception e) {
            e.printStackTrace();
            code = "-1";
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onReplyFinish(code, message);
        }
    }

    public interface ClassBigEventReplyListener {
        void onReplyFinish(String code, String message);
    }
}
