/*
 * Fetches one user by id and decodes the reply's data object into a UserModule with Gson, handing
 * it to the listener with the result code and message.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import com.google.gson.Gson;
import com.cyrevel.wisdom.bean.UserModule;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Loads another user's public information.
 */
public class QueryUserInfoByIdEntry extends BaseEntry {

    private QueryUserInfoByIdListener listener;

    public QueryUserInfoByIdEntry(Context context, QueryUserInfoByIdListener listener) {
        super(context);
        this.listener = listener;
    }

    public void queryUserInfoById(String userId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("version", "1.0");
        postUrl("https://m.learnapp.example/", "hyun/user/queryUserInfoById", params, "data");
    }

    @Override
    public void praseResoneString(String resonseString) {
        String code;
        String message;
        // Stays null unless resultCode is "0" and Gson decodes data, so listeners must handle a
        // null user on each non-success path, including parse failures.
        UserModule userModule = null;
        try {
            JSONObject jsonObject = new JSONObject(resonseString);
            code = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            if (code.equals("0")) {
                String dataString = jsonObject.optString("data");
                // data is read with optString, which returns a nested object as its JSON text;
                // Gson then maps that text onto UserModule's fields.
                userModule = new Gson().fromJson(dataString, UserModule.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = "-1";
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onQueryUserInfoFinish(code, message, userModule);
        }
    }

    public interface QueryUserInfoByIdListener {
        void onQueryUserInfoFinish(String code, String message, UserModule userModule);
    }
}
