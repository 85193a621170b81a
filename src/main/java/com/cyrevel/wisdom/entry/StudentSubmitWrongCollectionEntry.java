/*
 * Sends the redone wrong-collection items to the self-test submit endpoint and turns the JSON
 * reply into a result code, a message and a star grade. submitWrongCollection builds the form
 * parameters and hands them to postUrl, and praseResoneString reads the reply string and passes
 * all three values to the listener, if one is set.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Submits redone wrong-collection questions for the logged-in user. items is a JSON array of
 * {id, subId?, userDuration, answer}; data.star (0-3) is the grade the listener gets.
 */
public class StudentSubmitWrongCollectionEntry extends BaseEntry {

    private StudentSubmitWrongCollectionListener listener;

    public StudentSubmitWrongCollectionEntry(Context context, StudentSubmitWrongCollectionListener listener) {
        super(context);
        this.listener = listener;
    }

    public void submitWrongCollection(String items) {
        HashMap<String, String> params = new HashMap<>();
        params.put("items", items);
        params.put("version", "1.0");
        postUrl("https://m.learnapp.example/", "hyun/selftest/submitWrongCollection", params, "data");
    }

    @Override
    public void praseResoneString(String resonseString) {
        String code;
        String message;
        // Stays 0 unless the reply has resultCode "0" and a data object. For example,
        // {"resultCode":"0","data":{"star":2}} gives 2, while resultCode "1" with the same data
        // still gives 0.
        int star = 0;
        try {
            JSONObject jsonObject = new JSONObject(resonseString);
            code = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            JSONObject dataObject = jsonObject.optJSONObject("data");
            if (code.equals("0") && dataObject != null) {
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

    public interface StudentSubmitWrongCollectionListener {
        void onSubmitFinish(String code, String message, int star);
    }
}
