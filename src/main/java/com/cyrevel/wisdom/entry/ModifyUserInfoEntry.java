/*
 * Sends a single-field profile change as a POST with the user id, the chosen field and a fixed
 * version. It then reduces the reply to a result code and message for the listener, and a parse
 * failure becomes code "-1" with a fixed Chinese timeout message.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Changes one field of the user's profile: the field name key (e.g. "logoUrl", "schoolId") is
 * sent with value as its value.
 */
public class ModifyUserInfoEntry extends BaseEntry {

    private ModifyUserInfoListener listener;

    public ModifyUserInfoEntry(Context context, ModifyUserInfoListener listener) {
        super(context);
        this.listener = listener;
    }

    public void modifyUserInfo(String userId, String key, String value) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        // This put comes after userId and before version, so a key of "userId" replaces the id,
        // while a key of "version" is itself overwritten with "1.0".
        params.put(key, value);
        params.put("version", "1.0");
        postUrl("https://m.learnapp.example/", "hyun/user/modifyUserInfo", params, "");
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
            listener.onModifyFinish(code, message);
        }
    }

    public interface ModifyUserInfoListener {
        void onModifyFinish(String code, String message);
    }
}
