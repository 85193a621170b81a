/*
 * Posts a spoken or written homework answer with its attachments, record status and subject, and
 * reports only the reply's result code and message to the listener.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Submits an oral or written homework: id is the student record, recordStatus "1" for a first
 * submission and "2" for a resubmission.
 */
public class StudentSubmitOralHomeworkEntry extends BaseEntry {

    private StudentSubmitOralHomeworkListener listener;

    public StudentSubmitOralHomeworkEntry(Context context, StudentSubmitOralHomeworkListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Each of the eight arguments is put into params as given and none is checked, so an empty id
     * or a recordStatus other than "1" or "2" is still sent.
     */
    public void submitOralHomework(String id, String userId, String taskId, String content, String attachUrl, String recordStatus, String disciplineCode, String disciplineName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("userId", userId);
        params.put("taskId", taskId);
        params.put("content", content);
        // attachUrl is forwarded as plain text; any encoding it needs must be done by the caller.
        params.put("attachUrl", attachUrl);
        params.put("recordStatus", recordStatus);
        params.put("disciplineCode", disciplineCode);
        params.put("disciplineName", disciplineName);
        params.put("version", "1.0");
        postUrl("https://m.learnapp.example/", "hyun/homework/submitOralHomework", params, "");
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
            // A reply that fails to parse as a JSON object reaches the listener as code "-1" with
            // the fixed Chinese timeout message.
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onOralSubmitFinish(code, message);
        }
    }

    public interface StudentSubmitOralHomeworkListener {
        void onOralSubmitFinish(String code, String message);
    }
}
