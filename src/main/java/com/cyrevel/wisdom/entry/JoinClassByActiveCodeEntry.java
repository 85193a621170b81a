/*
 * Sends a join request carrying a user id, an invite code and subject codes. The response carries
 * only a result, and the listener receives its resultCode and message. Nothing is decoded from
 * data.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Joins the class with the given invite code. disciplineCode is a JSON array of subject codes
 * for a teacher and "" for a student.
 */
public class JoinClassByActiveCodeEntry extends BaseEntry {

    private JoinClassListener listener;

    public JoinClassByActiveCodeEntry(Context context, JoinClassListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * All three values are forwarded as strings without checks. The caller serializes
     * disciplineCode.
     */
    public void joinClass(String userId, String activeCode, String disciplineCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("activeCode", activeCode);
        params.put("disciplineCode", disciplineCode);
        params.put("version", "1.0");
        // Unlike the fetch entries, an empty fourth argument is passed here.
        postUrl("https://m.learnapp.example/", "hyun/class/joinClassByActiveCode", params, "");
    }

    @Override
    public void praseResoneString(String resonseString) {
        String code;
        String message;
        try {
            // Only resultCode and message are read. Any data in the response is ignored.
            JSONObject jsonObject = new JSONObject(resonseString);
            code = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
        } catch (Exception e) {
            e.printStackTrace();
            // Malformed response text is reported as code "-1" with a fixed timeout message.
            code = "-1";
            message = "无法获取数据,网络连接超时";
        }
        // The listener hears every outcome, so callers branch on code.
        if (listener != null) {
            listener.onJoinClassFinish(code, message);
        }
    }

    public interface JoinClassListener {
        void onJoinClassFinish(String code, String message);
    }
}
