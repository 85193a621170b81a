/*
 * Posts the student's answers for one homework task and record, then reports the reply's result
 * code and message to the listener without reading any payload.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Submits the answers of an objective homework or exam. items is a JSON array of
 * {itemId, subId?, userDuration, answer}.
 */
public class StudentSubmitHomeworkEntry extends BaseEntry {

    private StudentSubmitHomeworkListener listener;

    public StudentSubmitHomeworkEntry(Context context, StudentSubmitHomeworkListener listener) {
        super(context);
        this.listener = listener;
    }

    public void submitHomework(String userId, String recordId, String taskId, String items) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("recordId", recordId);
        params.put("taskId", taskId);
        // items is the caller-built JSON array text; it is forwarded as a single string parameter
        // with no parsing or validation here.
        params.put("items", items);
        params.put("version", "1.0");
        postUrl("https://m.learnapp.example/", "hyun/homework/submitHomework", params, "");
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
            // Any exception while reading the reply yields code "-1" and the fixed Chinese timeout
            // message, whatever the real cause.
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onSubmitFinish(code, message);
        }
    }

    public interface StudentSubmitHomeworkListener {
        void onSubmitFinish(String code, String message);
    }
}
