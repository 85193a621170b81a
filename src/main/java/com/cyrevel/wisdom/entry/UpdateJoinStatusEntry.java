/*
 * Changes whether a class can be joined by its invite code and reports the server's result code
 * and message to the listener. updateJoinStatus posts the class id and the status, and
 * praseResoneString reads the JSON reply.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Allows ("1") or forbids ("0") joining the class by its invite code.
 */
public class UpdateJoinStatusEntry extends BaseEntry {

    private JoinClassStatusListener listener;

    public UpdateJoinStatusEntry(Context context, JoinClassStatusListener listener) {
        super(context);
        this.listener = listener;
    }

    public void updateJoinStatus(String classId, String joinStatus) {
        HashMap<String, String> params = new HashMap<>();
        params.put("classId", classId);
        params.put("joinStatus", joinStatus);
        params.put("version", "1.0");
        postUrl("https://m.learnapp.example/", "hyun/class/updateJoinStatus", params, "");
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
        // Without a listener the result is dropped. A parse failure still reaches the listener, as
        // code "-1" with the timeout message.
        if (listener != null) {
            listener.onUpdateFinish(code, message);
        }
    }

    public interface JoinClassStatusListener {
        void onUpdateFinish(String code, String message);
    }
}
