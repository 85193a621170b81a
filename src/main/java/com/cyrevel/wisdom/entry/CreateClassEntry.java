/*
 * Sends a create-class request with the user, grade, class name and subject codes, and reports the
 * server's result code and message to one listener. createClass builds the form parameters and
 * hands them to postUrl; praseResoneString, the BaseEntry hook, reads the reply and calls the
 * listener.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Creates a class of a grade at the teacher's school, with the teacher in it for the given
 * subjects. disciplineCode is a JSON array of subject codes.
 */
public class CreateClassEntry extends BaseEntry {

    /**
     * May be null; praseResoneString then still parses the reply but notifies no one.
     */
    private CreateClassListener listener;

    public CreateClassEntry(Context context, CreateClassListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * disciplineCode is forwarded exactly as given, so the caller must already have encoded the
     * JSON array as text.
     */
    public void createClass(String userId, String grade, String className, String disciplineCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("grade", grade);
        params.put("className", className);
        params.put("disciplineCode", disciplineCode);
        params.put("version", "1.0");
        postUrl("https://m.learnapp.example/", "hyun/class/createClass", params, "");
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
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onCreateClassFinish(code, message);
        }
    }

    public interface CreateClassListener {
        void onCreateClassFinish(String code, String message);
    }
}
