/*
 * Creates an account from a user name, mobile number, password, user type and SMS code by posting
 * them to the register endpoint, then passes the reply's result code and message to the listener.
 * identifier is sent beside randCode exactly as given.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import com.cyrevel.utils.MD5Util;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Registers an account by mobile number and SMS code. The password goes out as its MD5, as login
 * sends it.
 */
public class UserRegisterEntry extends BaseEntry {

    private UserRegisterListener listener;

    public UserRegisterEntry(Context context, UserRegisterListener listener) {
        super(context);
        this.listener = listener;
    }

    public void register(String userName, String mobile, String password, String userType, String randCode, String identifier) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userName", userName);
        params.put("mobile", mobile);
        // Only the MD5 of the password leaves the device; the plain text is not sent.
        params.put("password", MD5Util.getMD5Code(password));
        params.put("userType", userType);
        params.put("randCode", randCode);
        params.put("identifier", identifier);
        params.put("version", "1.0");
        postUrl("https://m.learnapp.example/", "hyun/auth/register", params, "");
    }

    @Override
    public void praseResoneString(String resonseString) {
        String code;
        String message;
        try {
            JSONObject jsonObject = new JSONObject(resonseString);
            // Missing keys become "", so the listener never gets null from a parsed reply.
            code = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
        } catch (Exception e) {
            e.printStackTrace();
            code = "-1";
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onRegisterFinish(code, message);
        }
    }

    public interface UserRegisterListener {
        void onRegisterFinish(String code, String message);
    }
}
