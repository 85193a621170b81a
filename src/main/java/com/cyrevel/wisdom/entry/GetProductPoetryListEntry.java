/*
 * Searches poems with up to seven filters and one page of results, delivering PoemBriefBean
 * objects that each carry their page number. getProductPoetryList records pageNo on the instance,
 * fills the parameter map and posts it. praseResoneString unwraps data.records, converts it,
 * stamps each bean with the stored pageNo, and reports the list through the single listener.
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevel.wisdom.bean.PoemBriefBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GetProductPoetryListEntry extends BaseEntry {
    private GetProductPoetryListListener listener;
    /**
     * Shared between the request method and the parser. Its value at parse time is what gets
     * stamped on the beans.
     */
    private int pageNo = 0;

    public GetProductPoetryListEntry(Activity activity, GetProductPoetryListListener listener) {
        super(activity);
        this.listener = listener;
    }

    /**
     * Every filter is put into the map as given, so a null filter is stored as a null value and an
     * empty string as "".
     */
    public void getProductPoetryList(String poetryType, String grade, String semester, String dynasty, String author, String clCode, String content, int pageNo, int pageSize) {
        this.pageNo = pageNo;
        HashMap<String, String> params = new HashMap<>();
        params.put("poetryType", poetryType);
        params.put("grade", grade);
        params.put("semester", semester);
        params.put("dynasty", dynasty);
        params.put("author", author);
        params.put("clCode", clCode);
        params.put("content", content);
        // Sent as text, e.g. pageNo 1 and pageSize 15 become "1" and "15"; the int is also kept in
        // the field for stamping.
        params.put("pageNo", "" + pageNo);
        params.put("pageSize", "" + pageSize);
        params.put("version", "1.0");
        postUrl("https://m.learning.example/", "hyun/poetry/getProductPoetryList", params, "");
    }

    @Override
    public void praseResoneString(String jsonStr) {
        List<PoemBriefBean> poemBriefBeanList = new ArrayList<>();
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
                // data must be an object wrapping records. If it is absent or not an object, the
                // constructor throws and the listener gets -1.
                jsonObject = new JSONObject(dataString);
                dataString = jsonObject.optString("records");
                poemBriefBeanList = gson.fromJson(dataString,
                        new TypeToken<List<PoemBriefBean>>() {
                        }.getType());

                // Stamping lets beans from different pages be told apart once lists are merged. A
                // null list from a missing records field throws here and ends in the catch.
                for (PoemBriefBean temp : poemBriefBeanList) {
                    temp.setPageNo(pageNo);
                }
            }
        } catch (Exception e) {
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
            e.printStackTrace();
        }
        if (listener != null) {
            listener.onProductPoetryListFinish(resultCode, message, poemBriefBeanList);
        }
    }

    public interface GetProductPoetryListListener {
        void onProductPoetryListFinish(String resultCode, String message, List<PoemBriefBean> poemBriefBeanList);
    }
}
