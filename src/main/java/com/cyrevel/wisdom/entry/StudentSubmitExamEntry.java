/*
 * Submits a finished self-test (userId, examId, topicArray, duration) and reports the server's
 * code, message and score as an integer percentage to a listener.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

public class StudentSubmitExamEntry extends BaseEntry {
    private StudentSubmitExamListener listener;


    public StudentSubmitExamEntry(Context activity, StudentSubmitExamListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void submitExam(String userId,
                           String examId,
                           String topicArray,
                           String duration) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("examId", examId);
        params.put("topicArray", topicArray);
        params.put("duration", duration);
        params.put("version", "1.0");
        // Posts with an empty last argument, where the search entries pass "data".
        postUrl("https://m.edu-platform.example/", "hyun/selftest/examSubmit", params, "");
    }

    @Override
    public void praseResoneString(String resonseString) {
        // Stays 0 when parsing throws before the score is computed.
        int star = 0;
        String errorcode;
        String errorMessage;
        try {
            JSONObject jsonObject = new JSONObject(resonseString);
            errorcode = jsonObject.optString("resultCode");
            errorMessage = jsonObject.optString("message");
            // optDouble yields NaN when correctRate is absent, and casting NaN to int gives 0; the
            // cast truncates, so 0.876 becomes 87. The score is computed whatever resultCode says.
            double rate = jsonObject.optDouble("correctRate");
            star = (int) (rate * 100);
        } catch (Exception e) {
            e.printStackTrace();
            errorcode = "-1";
            errorMessage = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onSubmitFinish(errorcode, errorMessage, star);
        }
    }

    public interface StudentSubmitExamListener {
        void onSubmitFinish(String errorcode, String errorMessage, int starNum);
    }
}
