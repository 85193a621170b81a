/*
 * Posts a single search keyword with the fixed version and reports the reply's result code and
 * message to the listener; no payload is read.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Sends a keyword that search found nothing for, so the operator can add such resources.
 */
public class SaveSearchKeywordEntry extends BaseEntry {

    private SaveSearchKeywordListener listener;

    public SaveSearchKeywordEntry(Context context, SaveSearchKeywordListener listener) {
        super(context);
        this.listener = listener;
    }

    public void saveSearchKeyword(String keyword) {
        HashMap<String, String> params = new HashMap<>();
        // The keyword is sent exactly as given; nothing here trims it, rejects an empty one or
        // removes duplicates, so repeated calls send repeated requests.
        params.put("keyword", keyword);
        params.put("version", "1.0");
        postUrl("https://m.learnapp.example/", "hyun/user/saveSearchKeyword", params, "");
    }

    @Override
    public void praseResoneString(String resonseString) {
        String code;
        String message;
        try {
            JSONObject jsonObject = new JSONObject(resonseString);
            code = jsonObject.optString("resultCode");
            // optString returns "" for absent keys, so a reply that lacks resultCode reaches the
            // listener as an empty code, not "-1".
            message = jsonObject.optString("message");
        } catch (Exception e) {
            e.printStackTrace();
            code = "-1";
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onSaveKeywordFinish(code, message);
        }
    }

    public interface SaveSearchKeywordListener {
        void onSaveKeywordFinish(String code, String message);
    }
}
