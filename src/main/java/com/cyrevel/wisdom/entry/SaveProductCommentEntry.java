/*
 * Submits a user's star rating and comment text for a product and reports the server's result code
 * and message to a listener. saveProductComment posts the fields through BaseEntry, and
 * praseResoneString handles the reply. A body that fails to parse gives code -1 with a fixed
 * timeout message.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

public class SaveProductCommentEntry extends BaseEntry {

    private SaveProductCommentListener listener;

    public interface SaveProductCommentListener {
        void onSaveCommentFinish(String code, String message);
    }

    public SaveProductCommentEntry(Context context, SaveProductCommentListener listener) {
        super(context);
        this.listener = listener;
    }

    public void saveProductComment(String userId, String productId, String starLevel, String comments) {
        HashMap<String, String> pamars = new HashMap<String, String>();
        pamars.put("userId", userId);
        pamars.put("productId", productId);
        // starLevel is sent as the caller's string; it is not range-checked here.
        pamars.put("starLevel", starLevel);
        pamars.put("comments", comments);
        pamars.put("version", "1.0");
        postUrl("https://m.eduapp.example/", "hyun/product2/saveProductComment", pamars, "");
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
            listener.onSaveCommentFinish(code, message);
        }
    }


}
