/*
 * Picks one of two endpoints by the collect flag and sends the same product and user ids to either
 * one. It stores the flag in a field so the response handler can echo it to the listener with the
 * result code and message.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Adds a product to the user's bookshelf (collect true) or takes it off (collect false). The
 * listener gets the requested collect flag back.
 */
public class SaveProductLoverEntry extends BaseEntry {

    private SaveProductLoveryListener listener;
    /**
     * Holds the flag from the latest saveProductLover call, so a reply handled after a later call
     * reports that later call's flag.
     */
    private boolean collect = false;

    public SaveProductLoverEntry(Context context, SaveProductLoveryListener listener) {
        super(context);
        this.listener = listener;
    }

    public void saveProductLover(String productId, String userId, boolean collect) {
        this.collect = collect;
        HashMap<String, String> params = new HashMap<>();
        params.put("productId", productId);
        params.put("userId", userId);
        params.put("version", "1.0");
        // true posts to saveProductLover and false to deleteProductLover, both with identical
        // parameters.
        if (collect) {
            postUrl("https://m.learnapp.example/", "hyun/product/saveProductLover", params, "");
        } else {
            postUrl("https://m.learnapp.example/", "hyun/product/deleteProductLover", params, "");
        }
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
            listener.onSaveProductLoveryFinish(code, message, collect);
        }
    }

    public interface SaveProductLoveryListener {
        void onSaveProductLoveryFinish(String code, String message, boolean collect);
    }
}
