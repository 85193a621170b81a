/*
 * Fetches the catalog of a book from hyun/product/getBookCatalogDetail and delivers it as a list
 * of ResourceCatalogBean to a BookCatalogDetailListener. getBookCatalogDetail builds the form
 * fields and posts them. praseResoneString turns the JSON reply into the result code, message and
 * list, and deserialises the data array with Gson only when resultCode is "0".
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevel.wisdom.bean.ResourceCatalogBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GetBookCatalogDetailEntry extends BaseEntry {

    private BookCatalogDetailListener listener;

    public GetBookCatalogDetailEntry(Activity activity, BookCatalogDetailListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void getBookCatalogDetail(String bookId, String userId, String modelType) {
        HashMap<String, String> subMap = new HashMap<>();
        subMap.put("bookId", bookId);
        // userId and modelType are optional: null or empty values are left out of the request
        // rather than sent as empty fields.
        if (!TextUtils.isEmpty(userId)) {
            subMap.put("userId", userId);
        }
        if (!TextUtils.isEmpty(modelType)) {
            subMap.put("modelType", modelType);
        }
        subMap.put("version", "1.0");
        postUrl("https://m.learnapp.example/", "hyun/product/getBookCatalogDetail", subMap, "data");
    }

    @Override
    public void praseResoneString(String resultString) {
        String resultCode;
        String message;
        List<ResourceCatalogBean> catalogBeenList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(resultString);
            resultCode = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            // Any other code, including "" when the key is absent, leaves the list as the initial
            // empty ArrayList.
            if (resultCode.equals("0")) {
                Gson gson = new Gson();
                String dataString = jsonObject.optString("data");
                catalogBeenList = gson.fromJson(dataString, new TypeToken<List<ResourceCatalogBean>>() {
                }.getType());
            }
        } catch (Exception e) {
            // On an exception the code becomes "-1". The list is whatever was assigned before the
            // throw, normally the empty list.
            e.printStackTrace();
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onCatalogDetailFinish(resultCode, message, catalogBeenList);
        }
    }

    public interface BookCatalogDetailListener {
        void onCatalogDetailFinish(String resultCode, String message, List<ResourceCatalogBean> catalogBeenList);
    }
}
