/*
 * Requests one page of recommended products for a model type, subject and user type. The page lies
 * one level down, in data.records, and is decoded into ResourceBean items for the listener. The
 * listener is the only state kept between request and parse.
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
 * Loads one page of the products recommended for a model type (e.g. "active") and user type.
 */
public class GetRecommendListEntry extends BaseEntry {

    private GetRecommendListListener listener;

    public GetRecommendListEntry(Context context, GetRecommendListListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * pageNo and pageSize are strings passed through as-is, so no range or number check happens
     * here.
     */
    public void getRecommendList(String modelType, String disciplineCode, String userType, String pageNo, String pageSize) {
        HashMap<String, String> params = new HashMap<>();
        params.put("modelType", modelType);
        params.put("disciplineCode", disciplineCode);
        params.put("userType", userType);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("version", "1.0");
        postUrl("https://m.learnapp.example/", "hyun/product/getRecommendList", params, "data");
    }

    @Override
    public void praseResoneString(String resonseString) {
        String code;
        String message;
        // Stays an empty list unless decoding succeeds, which keeps the listener's argument
        // non-null on failure.
        List<ResourceBean> dataList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(resonseString);
            code = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            if (code.equals("0")) {
                // The page sits under data.records.
                String dataString = jsonObject.optString("data");
                // data is parsed as an object and only records is read back as text. Any other
                // field inside data is ignored.
                String recordString = new JSONObject(dataString).optString("records");
                // The TypeToken preserves the List<ResourceBean> element type for Gson.
                dataList = new Gson().fromJson(recordString, new TypeToken<List<ResourceBean>>() {
                }.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Failures while parsing data or records both end here, reported as code "-1" with a
            // fixed timeout message.
            code = "-1";
            message = "无法获取数据,网络连接超时";
        }
        // The listener is called for every outcome, so callers must branch on code.
        if (listener != null) {
            listener.onGetListFinish(code, message, dataList);
        }
    }

    public interface GetRecommendListListener {
        void onGetListFinish(String code, String message, List<ResourceBean> resourceBeanList);
    }
}
