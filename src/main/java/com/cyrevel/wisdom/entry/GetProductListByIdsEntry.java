/*
 * Fetches products by id. The data array is decoded into ResourceBean items, and the listener
 * receives them with resultCode and message. Only the listener field is shared between sending and
 * parsing.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevel.wisdom.bean.ResourceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Loads the products whose ids are given as a JSON array, e.g. ["1","2"].
 */
public class GetProductListByIdsEntry extends BaseEntry {

    private GetProductListByIdsListener listener;

    public GetProductListByIdsEntry(Context context, GetProductListByIdsListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * productIds is forwarded as text exactly as given, so the caller builds the JSON array
     * string.
     */
    public void getProductListByIds(String productIds) {
        HashMap<String, String> params = new HashMap<>();
        params.put("productIds", productIds);
        params.put("version", "1.0");
        postUrl("https://m.learnapp.example/", "hyun/product/getProductListByIds", params, "data");
    }

    @Override
    public void praseResoneString(String resonseString) {
        String code;
        String message;
        // The default empty list is what the listener sees on any failure or non-"0" code.
        List<ResourceBean> dataList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(resonseString);
            code = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            // Success is the literal string "0". A missing resultCode gives "" and is treated as
            // failure.
            if (code.equals("0")) {
                // "data" is the array itself.
                String dataString = jsonObject.optString("data");
                // The TypeToken captures List<ResourceBean> so that Gson knows the element class.
                dataList = new Gson().fromJson(dataString, new TypeToken<List<ResourceBean>>() {
                }.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from either parser becomes code "-1" with one fixed message.
            code = "-1";
            message = "无法获取数据,网络连接超时";
        }
        // Runs after both success and failure, and is skipped only for a null listener.
        if (listener != null) {
            listener.onGetListFinish(code, message, dataList);
        }
    }

    public interface GetProductListByIdsListener {
        void onGetListFinish(String code, String message, List<ResourceBean> resourceBeanList);
    }
}
