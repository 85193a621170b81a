/*
 * Posts a removal request naming the requester, the member and the class, then reports the reply's
 * result code and message to the listener.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Removes a member (userId) from a class; requestId is the user asking.
 */
public class RemoveCMClassNumberEntry extends BaseEntry {

    private RemoveClassNumberListener listener;

    public RemoveCMClassNumberEntry(Context context, RemoveClassNumberListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * requestId and userId go out as separate keys; this method does not compare them or check
     * either one for null or emptiness.
     */
    public void removeActiveClassUser(String requestId, String userId, String classId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("requestId", requestId);
        params.put("userId", userId);
        params.put("classId", classId);
        params.put("version", "1.0");
        postUrl("https://m.learnapp.example/", "hyun/class/removeCMClassNumber", params, "");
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
            // A parse failure reports code "-1" with the fixed Chinese timeout message, even when
            // the cause was a malformed reply rather than a timeout.
            e.printStackTrace();
            code = "-1";
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onRemoveFinish(code, message);
        }
    }

    public interface RemoveClassNumberListener {
        void onRemoveFinish(String code, String message);
    }
}
