/*
 * Adds a product to a user's collection or removes it, choosing between two server endpoints, and
 * reports the outcome to a listener. The flag passed to saveProductSubCollection is kept in a
 * field so that praseResoneString can hand it back with the server's code and message. An
 * unparsable reply becomes code -1 with a fixed timeout message.
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;

import java.util.HashMap;

import org.json.JSONObject;

public class ProductSubCollectionEntry extends BaseEntry {


    private ProductSubCollectionListener listener;
    /**
     * Value from the latest saveProductSubCollection call; it is echoed to the listener exactly as
     * given, whatever the server replies.
     */
    private boolean isCollect = false;

    public interface ProductSubCollectionListener {
        void onSaveFinish(String code, String message, boolean isCollect);
    }

    public ProductSubCollectionEntry(Activity activity, ProductSubCollectionListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void saveProductSubCollection(String id, String userId, String productType, boolean isCollect) {
        this.isCollect = isCollect;
        HashMap<String, String> pamars = new HashMap<String, String>();
        pamars.put("id", id);
        pamars.put("userId", userId);
        pamars.put("productType", productType);
        pamars.put("version", "1.0");
        // true posts to saveProductCollection and false to deleteProductCollection, with the same
        // parameters. For example, isCollect false removes the item, and the listener later
        // receives false.
        if (isCollect) {
            postUrl("https://m.eduapp.example/", "hyun/product2/saveProductCollection", pamars, "");
        } else {
            postUrl("https://m.eduapp.example/", "hyun/product2/deleteProductCollection", pamars, "");
        }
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
            listener.onSaveFinish(code, message, isCollect);
        }
    }


}
