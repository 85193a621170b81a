/*
 * Posts a user code to the invite-info endpoint. When the response is parsed, data.url is read out
 * and the listener receives resultCode, message and that url.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Asks for the user's invite page; data.url is its address, already carrying a query.
 */
public class GetInviteInfoEntry extends BaseEntry {

    /**
     * The only state shared between the request and the parse step. It may be null, and the parse
     * step checks for that.
     */
    private GetInviteInfoListener listener;

    public GetInviteInfoEntry(Context context, GetInviteInfoListener listener) {
        super(context);
        this.listener = listener;
    }

    public void getInviteInfo(String userCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userCode", userCode);
        params.put("version", "1.0");
        postUrl("https://m.learnapp.example/", "hyun/user/getInviteInfo", params, "data");
    }

    @Override
    public void praseResoneString(String resonseString) {
        String code;
        String message;
        // Stays "" unless the code is "0" and data parses, so the listener never receives a null
        // url.
        String url = "";
        try {
            JSONObject jsonObject = new JSONObject(resonseString);
            code = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            if (code.equals("0")) {
                // data arrives as text and is parsed a second time. If data is missing, optString
                // yields "", the JSONObject constructor throws, and control lands in the catch.
                url = new JSONObject(jsonObject.optString("data")).optString("url");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Every failure, including malformed JSON, is reported as code "-1" with one fixed
            // timeout message, whatever the real cause.
            code = "-1";
            message = "无法获取数据,网络连接超时";
        }
        // The listener runs on success and failure alike, and callers tell the two apart by code.
        if (listener != null) {
            listener.onGetInfoFinish(code, message, url);
        }
    }

    public interface GetInviteInfoListener {
        void onGetInfoFinish(String code, String message, String url);
    }
}
