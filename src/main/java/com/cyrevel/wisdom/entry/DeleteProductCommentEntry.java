/*
 * Asks the hyun/product2/deleteProductComment endpoint to delete the comment with the given id for
 * userId, through BaseEntry.postUrl. The reply's resultCode and message go to a
 * DeleteProductCommentListener. The request passes an empty string as postUrl's last argument.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

public class DeleteProductCommentEntry extends BaseEntry {

    private DeleteProductCommentListener listener;

    public DeleteProductCommentEntry(Context context, DeleteProductCommentListener listener) {
        super(context);
        this.listener = listener;
    }

    public void deleteProductComment(String id, String userId) {
        HashMap<String, String> subMap = new HashMap<>();
        subMap.put("id", id);
        subMap.put("userId", userId);
        subMap.put("version", "1.0");
        postUrl("https://m.learnapp.example/", "hyun/product2/deleteProductComment", subMap, "");
    }

    /**
     * Text that fails to parse as JSON yields code "-1" and a fixed timeout message. Absent keys
     * yield empty strings rather than null.
     */
    @Override
    public void praseResoneString(String resultString) {
        String resultCode;
        String message;
        try {
            JSONObject object = new JSONObject(resultString);
            resultCode = object.optString("resultCode");
            message = object.optString("message");
        } catch (Exception e) {
            e.printStackTrace();
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
        }
        // Without a listener the outcome is discarded.
        if (listener != null) {
            listener.onDeleteFinish(resultCode, message);
        }
    }

    public interface DeleteProductCommentListener {
        void onDeleteFinish(String resultCode, String message);
    }
}
