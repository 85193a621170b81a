/*
 * Posts a teacher's correction of one student record, with its text, attachment url, score and the
 * record's next status, and reports the server's result code and message to the listener.
 * saveCorrectInfo sends every argument as a form field, and praseResoneString turns the JSON reply
 * into the two strings.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Saves a teacher's correction of a student record: id is the earlier correction ("" for a new
 * one), recordStatus the state the record moves to.
 */
public class TeacherCorrectOralHomeworkEntry extends BaseEntry {

    private CorrectOralHomeworkListener listener;

    public TeacherCorrectOralHomeworkEntry(Context context, CorrectOralHomeworkListener listener) {
        super(context);
        this.listener = listener;
    }

    public void saveCorrectInfo(String id, String recordId, String userId, String userName, String content, String attachUrl, String score, String recordStatus, String taskId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("recordId", recordId);
        params.put("userId", userId);
        params.put("userName", userName);
        params.put("content", content);
        params.put("attachUrl", attachUrl);
        params.put("score", score);
        params.put("recordStatus", recordStatus);
        params.put("taskId", taskId);
        params.put("version", "1.0");
        postUrl("https://m.learnapp.example/", "hyun/homework/correctOralHomework", params, "");
    }

    @Override
    public void praseResoneString(String resonseString) {
        String code;
        String message;
        try {
            JSONObject jsonObject = new JSONObject(resonseString);
            // optString gives "" for a missing key, so a reply without resultCode reaches the
            // listener with code "" rather than null.
            code = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
        } catch (Exception e) {
            e.printStackTrace();
            code = "-1";
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onCorrectOralFinish(code, message);
        }
    }

    public interface CorrectOralHomeworkListener {
        void onCorrectOralFinish(String code, String message);
    }
}
