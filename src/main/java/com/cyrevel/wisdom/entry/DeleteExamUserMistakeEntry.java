/*
 * Removes one entry from the user's wrong-answer collection by its mistakeId and reports the
 * outcome through a listener. Only the id and a fixed version are sent; no user id is included in
 * the request.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Removes one question from the user's wrong-answer collection.
 */
public class DeleteExamUserMistakeEntry extends BaseEntry {

    /**
     * Held for the object's lifetime; a null listener means the reply is parsed and then dropped.
     */
    private DeleteExamUserMistakeListener listener;

    public DeleteExamUserMistakeEntry(Context context, DeleteExamUserMistakeListener listener) {
        super(context);
        this.listener = listener;
    }

    public void deleteExamUserMistake(String mistakeId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mistakeId", mistakeId);
        params.put("version", "1.0");
        postUrl("https://m.learnapp.example/", "hyun/selftest/deleteExamUserMistake", params, "");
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
        // Success is not checked here; the listener gets the raw code and must decide for itself
        // whether it means success.
        if (listener != null) {
            listener.onDeleteFinish(code, message);
        }
    }

    public interface DeleteExamUserMistakeListener {
        void onDeleteFinish(String code, String message);
    }
}
