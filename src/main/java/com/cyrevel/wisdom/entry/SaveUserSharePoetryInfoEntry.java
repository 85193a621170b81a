/*
 * Records that a user shared a poem and reports the server's result code and message to a
 * listener. saveUserSharePoetryInfo posts the user id, poem id and caller's code through
 * BaseEntry. praseResoneString turns a reply that fails to parse into code -1 with a fixed timeout
 * message.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

public class SaveUserSharePoetryInfoEntry extends BaseEntry {

    private SaveUserSharePoetryInfoListener listener;

    public interface SaveUserSharePoetryInfoListener {
        void onSaveFinish(String code, String message);
    }

    public SaveUserSharePoetryInfoEntry(Context context, SaveUserSharePoetryInfoListener listener) {
        super(context);
        this.listener = listener;
    }


    /**
     * The code argument here is unrelated to the result code read in praseResoneString.
     */
    public void saveUserSharePoetryInfo(String userId, String poetryId, String code) {
        HashMap<String, String> pamars = new HashMap<String, String>();
        pamars.put("userId", userId);
        pamars.put("poetryId", poetryId);
        // The caller's code is sent under the key puid, not code.
        pamars.put("puid", code);
        pamars.put("version", "1.0");
        postUrl("https://m.eduapp.example/", "hyun/poetry/saveUserSharePoetryInfo", pamars, "");
    }


    @Override
    public void praseResoneString(String resonseString) {
        String code = "";
        String message = "";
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
            listener.onSaveFinish(code, message);
        }
    }

}
