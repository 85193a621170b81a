/*
 * Posts a self-test paper's answers with its exam, catalog and source ids, then reads the star
 * grade from the reply's data object and reports it to the listener with the result code and
 * message.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Submits the answers of a self-test paper. items is a JSON array of
 * {id, exerciseSid?, userDuration, answer}; data.star (0-3) is the grade the listener gets.
 */
public class StudentSubmitSelfTestingEntry extends BaseEntry {

    private StudentSubmitSelfTestingListener listener;

    public StudentSubmitSelfTestingEntry(Context context, StudentSubmitSelfTestingListener listener) {
        super(context);
        this.listener = listener;
    }

    public void submitSelfTesting(String examId, String catalogId, String userId, String items,
                                  String sourceId, String examSource) {
        HashMap<String, String> params = new HashMap<>();
        params.put("examId", examId);
        params.put("catalogId", catalogId);
        params.put("userId", userId);
        params.put("items", items);
        params.put("sourceId", sourceId);
        params.put("examSource", examSource);
        params.put("version", "1.0");
        postUrl("https://m.learnapp.example/", "hyun/selftest/submitSelfTesting", params, "data");
    }

    @Override
    public void praseResoneString(String resonseString) {
        String code;
        String message;
        // 0 is the default grade, kept when the code is not "0", when data is missing, or when
        // parsing fails.
        int star = 0;
        try {
            JSONObject jsonObject = new JSONObject(resonseString);
            code = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            // Unlike the entries that read data with optString, optJSONObject returns null unless
            // data is a nested object, so data sent as a quoted JSON string leaves star at 0
            // instead of throwing.
            JSONObject dataObject = jsonObject.optJSONObject("data");
            if (code.equals("0") && dataObject != null) {
                // optInt with no default returns 0 for a missing star, so data {"star":2} gives 2
                // and {} gives 0.
                star = dataObject.optInt("star");
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = "-1";
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onSubmitFinish(code, message, star);
        }
    }

    public interface StudentSubmitSelfTestingListener {
        void onSubmitFinish(String code, String message, int star);
    }
}
