/*
 * Sends the account, the hashed new password, the verification code and its identifier in one
 * POST, and reports only the reply's result code and message to the listener.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import com.cyrevel.utils.MD5Util;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Sets a new password after an SMS check. The password goes out as its MD5, as login sends it.
 */
public class ResetPasswordEntry extends BaseEntry {

    private ResetPasswordListener listener;

    public ResetPasswordEntry(Context context, ResetPasswordListener listener) {
        super(context);
        this.listener = listener;
    }

    public void resetPassword(String account, String password, String randCode, String identifier) {
        HashMap<String, String> params = new HashMap<>();
        params.put("account", account);
        // Only the getMD5Code result goes into params, so the request never carries the plain
        // password.
        params.put("password", MD5Util.getMD5Code(password));
        params.put("randCode", randCode);
        // identifier is passed through unchanged alongside randCode, and neither is checked here
        // for emptiness.
        params.put("identifier", identifier);
        params.put("version", "1.0");
        postUrl("https://m.learnapp.example/", "hyun/auth/resetPassword", params, "");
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
        // With a null listener the reply is still parsed, but the outcome is dropped.
        if (listener != null) {
            listener.onResetPasswordFinish(code, message);
        }
    }

    public interface ResetPasswordListener {
        void onResetPasswordFinish(String code, String message);
    }
}
