/*
 * Fetches the catalog of one oral-model textbook by its bookId. getOralModelCatalogByBookId posts
 * the bookId and a fixed version. praseResoneString maps the reply's data array to
 * ResourceCatalogBean entries and passes code, message and list to the listener from construction.
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevel.wisdom.bean.ResourceCatalogBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取口语-模型朗读，根据bookId返回目录
 */
public class GetOralModelCatalogByBookIdEntry extends BaseEntry {

    /**
     * Callback for the parsed catalog; a null listener drops it.
     */
    private GetOralModelCatalogByBookIdListener listener;

    public GetOralModelCatalogByBookIdEntry(Activity context, GetOralModelCatalogByBookIdListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * bookId is the only filter. It is sent as given, alongside version "1.0".
     */
    public void getOralModelCatalogByBookId(String bookId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("bookId", bookId);
        params.put("version", "1.0");
        postUrl("https://m.service.example/", "hyun/product2/getOralModelCatalogByBookId", params, "data");
    }

    /**
     * The catalog list starts empty, so a non-"0" code delivers an empty list. A "0" reply without
     * data can still yield null, because Gson maps the empty string from optString to null.
     */
    @Override
    public void praseResoneString(String result) {
        String resultCode;
        String message;
        List<ResourceCatalogBean> catalogBeanList = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(result);
            resultCode = json.optString("resultCode");
            message = json.optString("message");
            if (resultCode.equals("0")) {
                Gson gson = new Gson();
                String dataList = json.optString("data");
                // The anonymous TypeToken subclass carries the generic element type to Gson, so
                // each entry is a ResourceCatalogBean.
                catalogBeanList = gson
                        .fromJson(dataList, new TypeToken<List<ResourceCatalogBean>>() {
                        }.getType());

            }
        } catch (Exception e) {
            // Any exception is reported as "-1". A list that was already assigned before the
            // failure is still passed on.
            e.printStackTrace();
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onCatalogDetailFinish(resultCode, message, catalogBeanList);
        }
    }

    public interface GetOralModelCatalogByBookIdListener {
        void onCatalogDetailFinish(String resultCode, String message, List<ResourceCatalogBean> catalogBeanList);
    }
}
