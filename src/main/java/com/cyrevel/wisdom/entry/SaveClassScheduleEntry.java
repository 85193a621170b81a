/*
 * Uploads the user's timetable as one content string and reports the reply's result code and
 * message to the listener.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Saves the whole timetable: content is a JSON object of cell key to {"text", "color"}.
 */
public class SaveClassScheduleEntry extends BaseEntry {

    private SaveClassScheduleListener listener;

    public SaveClassScheduleEntry(Context context, SaveClassScheduleListener listener) {
        super(context);
        this.listener = listener;
    }

    public void saveClassSchedule(String userId, String content) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        // The content JSON is passed through as text; this class neither builds nor checks it, so
        // its shape is the caller's responsibility.
        params.put("content", content);
        params.put("version", "1.0");
        postUrl("https://m.learnapp.example/", "hyun/user/saveClassSchedule", params, "");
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
            // On a reply that is not a JSON object the listener gets code "-1" and the fixed
            // Chinese timeout message instead of the server's text.
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onSaveScheduleFinish(code, message);
        }
    }

    public interface SaveClassScheduleListener {
        void onSaveScheduleFinish(String code, String message);
    }
}
