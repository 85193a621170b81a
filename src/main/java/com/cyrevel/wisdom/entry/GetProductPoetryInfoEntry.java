/*
 * Fetches the full details of one poem by id and delivers a single PoemInfoBean instead of a list.
 * getProductPoetryInfo posts poetryId and version. praseResoneString converts the data object with
 * Gson when resultCode is "0" and calls onGetInfoFinish once with the code, the message and the
 * bean.
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;

import com.google.gson.Gson;
import com.cyrevel.wisdom.bean.PoemInfoBean;

import java.util.HashMap;

import org.json.JSONObject;

public class GetProductPoetryInfoEntry extends BaseEntry {
    private ProductPoetryInfoListener listener;

    public GetProductPoetryInfoEntry(Activity activity, ProductPoetryInfoListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void getProductPoetryInfo(String poetryId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("poetryId", poetryId);
        params.put("version", "1.0");
        postUrl("https://m.learning.example/", "hyun/poetry/getProductPoetryInfo", params, "data");
    }

    @Override
    public void praseResoneString(String jsonStr) {
        // Stays null on any non-"0" code and on every exception, so the listener must check for
        // null before using it.
        PoemInfoBean poemInfoBean = null;
        String resultCode = "";
        String message = "";
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonStr);
            resultCode = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            if (resultCode.equals("0")) {
                Gson gson = new Gson();
                String dataString = jsonObject.optString("data");
                // data is expected to be one JSON object. A missing field gives "" and Gson
                // returns null.
                poemInfoBean = gson.fromJson(dataString, PoemInfoBean.class);
            }
        } catch (Exception e) {
            // -1 marks a local failure. The server's own non-zero codes are passed through
            // unchanged.
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
            e.printStackTrace();
        }
        if (listener != null) {
            listener.onGetInfoFinish(resultCode, message, poemInfoBean);
        }
    }

    public interface ProductPoetryInfoListener {
        void onGetInfoFinish(String resultCode, String message, PoemInfoBean poemInfoBean);
    }
}
