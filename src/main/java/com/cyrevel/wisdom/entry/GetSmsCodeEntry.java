/*
 * Requests a texted verification code for a phone number, using either the register path or the
 * reset path. Both public methods funnel into one private sender. The parse step reads
 * data.identifier and passes it to the listener with resultCode and message.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Asks the server to text a verification code to a phone, for registering or for resetting the
 * password. data.identifier names the code sent; it goes back with the code on register/reset.
 */
public class GetSmsCodeEntry extends BaseEntry {

    private GetSMSCodeListener listener;

    public GetSmsCodeEntry(Context context, GetSMSCodeListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Differs from getResetSmsCode only in the path that it passes to the shared sender.
     */
    public void getRegistSmsCode(String mobile) {
        getSmsCode(mobile, "hyun/auth/getRegistSmsCode");
    }

    public void getResetSmsCode(String mobile) {
        getSmsCode(mobile, "hyun/auth/getResetSmsCode");
    }

    /**
     * Builds the same mobile and version parameters for both code types, so only the path decides
     * which code the server sends.
     */
    private void getSmsCode(String mobile, String path) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("version", "1.0");
        postUrl("https://m.learnapp.example/", path, params, "data");
    }

    @Override
    public void praseResoneString(String resonseString) {
        String code;
        String message;
        // Stays "" unless the code is "0" and data parses, so the listener never gets null.
        String identifier = "";
        try {
            JSONObject jsonObject = new JSONObject(resonseString);
            code = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            if (code.equals("0")) {
                // data is text holding an object and is parsed a second time. A missing data makes
                // the JSONObject constructor throw.
                identifier = new JSONObject(jsonObject.optString("data")).optString("identifier");
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = "-1";
            // Every failure is reported as code "-1" with a fixed timeout message.
            message = "无法获取数据,网络连接超时";
        }
        // The listener is told of both success and failure, so callers check code.
        if (listener != null) {
            listener.onGetCodeFinish(code, message, identifier);
        }
    }

    public interface GetSMSCodeListener {
        void onGetCodeFinish(String code, String message, String identifier);
    }
}
