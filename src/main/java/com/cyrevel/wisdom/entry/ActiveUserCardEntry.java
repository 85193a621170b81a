/*
 * Posts the card id with version "1.0" through BaseEntry.postUrl, which adds the common device and
 * user fields. It passes the reply's resultCode and message to the listener, or "-1" and a fixed
 * text when the reply cannot be parsed.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Activates one of the user's cards. Only the result code and message are read back.
 */
public class ActiveUserCardEntry extends BaseEntry {

    private ActiveUserCardListener listener;

    public ActiveUserCardEntry(Context context, ActiveUserCardListener listener) {
        super(context);
        this.listener = listener;
    }

    public void activeUserCard(String cardId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("cardId", cardId);
        params.put("version", "1.0");
        // The empty key is never used, because this class parses the body itself.
        postUrl("https://m.learnapp.example/", "hyun/user/activeUserCard", params, "");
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
            listener.onActiveFinish(code, message);
        }
    }

    public interface ActiveUserCardListener {
        void onActiveFinish(String code, String message);
    }
}
