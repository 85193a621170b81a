/*
 * Builds one POST from nine caller-supplied fields plus a fixed version, and after the reply
 * passes only the result code and message to the listener, with no payload parsed.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Posts a class event (notification or topic) with its attachments as JSON text.
 */
public class PostClassBigEventEntry extends BaseEntry {

    private ClassBigEventListener listener;

    public PostClassBigEventEntry(Context context, ClassBigEventListener listener) {
        super(context);
        this.listener = listener;
    }

    public void saveClassBigEvent(String userId, String userName, String classId, String grade, String schoolId, String topic, String content, String eventType, String attachUrl) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("userName", userName);
        params.put("classId", classId);
        params.put("grade", grade);
        params.put("schoolId", schoolId);
        params.put("topic", topic);
        params.put("content", content);
        params.put("eventType", eventType);
        // attachUrl is sent as given; nothing here checks that it is JSON, so malformed attachment
        // text is forwarded unchanged.
        params.put("attachUrl", attachUrl);
        params.put("version", "1.0");
        postUrl("https://m.learnapp.example/", "hyun/class/saveClassBigEvent", params, "");
    }

    @Override
    public void praseResoneString(String resonseString) {
        String code;
        String message;
        // optString yields "" for a missing resultCode or message, so the listener can receive an
        // empty code rather than "0"; "-1" comes only from the catch, when the reply does not
        // parse as a JSON object.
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
            listener.onPostFinish(code, message);
        }
    }

    public interface ClassBigEventListener {
        void onPostFinish(String code, String message);
    }
}
