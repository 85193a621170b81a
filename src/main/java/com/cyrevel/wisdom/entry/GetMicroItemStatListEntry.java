/*
 * Requests per-question statistics for one class and source. The data array in the response is
 * decoded with Gson into TopicStatisticBean items and passed, with resultCode and message, to the
 * listener. The request method and the parse step share only the listener field.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevel.wisdom.bean.TopicStatisticBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Per-question statistics of one class for the practice of one source (micro-class item).
 */
public class GetMicroItemStatListEntry extends BaseEntry {

    private GetMicroItemStatListListener listener;

    public GetMicroItemStatListEntry(Context context, GetMicroItemStatListListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * classId and sourceId are sent unchanged as strings, and nothing here checks them.
     */
    public void getMicroItemStatList(String classId, String sourceId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("classId", classId);
        params.put("sourceId", sourceId);
        params.put("version", "1.0");
        postUrl("https://m.learnapp.example/", "hyun/selftest/getMicroItemStatList", params, "data");
    }

    @Override
    public void praseResoneString(String resonseString) {
        String code;
        String message;
        // Starts empty so that a non-"0" code, or a parse error thrown before the Gson call, still
        // yields a non-null empty list.
        List<TopicStatisticBean> dataList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(resonseString);
            code = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            // Only the exact text "0" counts as success. A missing resultCode reads as "" through
            // optString and skips decoding.
            if (code.equals("0")) {
                // "data" is the array itself.
                String dataString = jsonObject.optString("data");
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // TopicStatisticBean objects instead of untyped maps.
                dataList = new Gson().fromJson(dataString, new TypeToken<List<TopicStatisticBean>>() {
                }.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A syntax error from org.json or Gson ends up here as code "-1". The list keeps its
            // initial empty value.
            code = "-1";
            message = "无法获取数据,网络连接超时";
        }
        // Called for both outcomes, so the listener must check code before using the list.
        if (listener != null) {
            listener.onGetListFinish(code, message, dataList);
        }
    }

    public interface GetMicroItemStatListListener {
        void onGetListFinish(String code, String message, List<TopicStatisticBean> topicStatisticBeanList);
    }
}
