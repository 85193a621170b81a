/*
 * Lists the books for a grade, subject and product type and hands them to a listener as
 * ResourcePackageBean objects. getBookList sends the three filters; praseResoneString reads
 * resultCode and message and converts the data array with Gson only on code "0".
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevel.wisdom.bean.ResourcePackageBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Lists the books of one grade, subject and product type (e.g. "hmwkTest", "evaluation").
 */
public class GetBookListEntry extends BaseEntry {

    /**
     * May be null, in which case the parsed list is discarded.
     */
    private GetBookListListener listener;

    public GetBookListEntry(Context context, GetBookListListener listener) {
        super(context);
        this.listener = listener;
    }

    public void getBookList(String grade, String disciplineCode, String productType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("grade", grade);
        params.put("disciplineCode", disciplineCode);
        params.put("productType", productType);
        params.put("version", "1.0");
        postUrl("https://m.learnapp.example/", "hyun/product/getBookList", params, "data");
    }

    @Override
    public void praseResoneString(String resonseString) {
        String code;
        String message;
        // Starts empty so that a failed or non-zero reply still reaches the listener with a list
        // rather than null.
        List<ResourcePackageBean> dataList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(resonseString);
            code = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            if (code.equals("0")) {
                // "data" is the array itself.
                String dataString = jsonObject.optString("data");
                dataList = new Gson().fromJson(dataString, new TypeToken<List<ResourcePackageBean>>() {
                }.getType());
            }
        } catch (Exception e) {
            // A Gson error, such as data being an object instead of an array, also lands here and
            // sets the code to "-1"; dataList keeps the empty default because it is only assigned
            // after a successful conversion.
            e.printStackTrace();
            code = "-1";
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onGetListFinish(code, message, dataList);
        }
    }

    public interface GetBookListListener {
        void onGetListFinish(String code, String message, List<ResourcePackageBean> resourcePackageBeanList);
    }
}
