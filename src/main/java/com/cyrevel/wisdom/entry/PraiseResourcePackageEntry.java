/*
 * Sends a user's like for a resource package and reports the server's result code, message and
 * updated like count to a listener. saveProductPraise posts the request through BaseEntry, and
 * praseResoneString handles the reply. A reply that fails to parse yields code -1, a fixed timeout
 * message and a count of 0.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

public class PraiseResourcePackageEntry extends BaseEntry {

    private SaveProductPraiseListener listener;

    public interface SaveProductPraiseListener {
        void onSavePraiseFinish(String code, String message, int praiseNum);
    }

    public PraiseResourcePackageEntry(Context context, SaveProductPraiseListener listener) {
        super(context);
        this.listener = listener;
    }

    public void saveProductPraise(String userId, String packageId) {
        HashMap<String, String> pamars = new HashMap<String, String>();
        pamars.put("userId", userId);
        pamars.put("packageId", packageId);
        pamars.put("version", "1.0");
        postUrl("https://m.eduapp.example/", "hyun/product/saveProductPraise", pamars, "");
    }

    @Override
    public void praseResoneString(String resonseString) {
        String code = "";
        String message = "";
        // Stays 0 when the reply cannot be parsed.
        int praiseNum = 0;
        try {
            JSONObject jsonObject = new JSONObject(resonseString);
            code = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            // optInt returns 0 when praiseNum is absent or not numeric, so a reply without a count
            // reads as zero likes.
            praiseNum = jsonObject.optInt("praiseNum");
        } catch (Exception e) {
            e.printStackTrace();
            code = "-1";
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onSavePraiseFinish(code, message, praiseNum);
        }
    }
}
