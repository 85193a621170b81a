/*
 * Sends a user, class, grade, school and a set of exercise ids, and receives per-exercise
 * wrong-answer statistics. The data array is decoded with Gson into TopicWrongNumStatBean items
 * and passed to the listener together with resultCode and message. The request and parse steps
 * share only the listener.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevel.wisdom.bean.TopicWrongNumStatBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Wrong-answer counts (class, grade, school) of the given exercises; exerciseIds is a JSON array.
 */
public class GetMistakeItemStatListEntry extends BaseEntry {

    private GetMistakeItemStatListListener listener;

    public GetMistakeItemStatListEntry(Context context, GetMistakeItemStatListListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Every argument is sent as a string unchanged. exerciseIds must already be serialized by the
     * caller, because no JSON is built here.
     */
    public void getMistakeItemStatList(String userId, String classId, String grade, String schoolId, String exerciseIds) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("classId", classId);
        params.put("grade", grade);
        params.put("schoolId", schoolId);
        params.put("exerciseIds", exerciseIds);
        params.put("version", "1.0");
        postUrl("https://m.learnapp.example/", "hyun/selftest/getMistakeItemStatList", params, "data");
    }

    @Override
    public void praseResoneString(String resonseString) {
        String code;
        String message;
        // Initialized to an empty list, so any non-success path still hands the listener a
        // non-null list.
        List<TopicWrongNumStatBean> dataList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(resonseString);
            code = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            // Decoding happens only for resultCode "0". Any other code passes through to the
            // listener with the server's message.
            if (code.equals("0")) {
                // "data" is the array itself.
                String dataString = jsonObject.optString("data");
                // The TypeToken keeps the List element type at runtime, so each entry becomes a
                // TopicWrongNumStatBean.
                dataList = new Gson().fromJson(dataString, new TypeToken<List<TopicWrongNumStatBean>>() {
                }.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Both bad response text and a decoding error map to code "-1" with a fixed timeout
            // message.
            code = "-1";
            message = "无法获取数据,网络连接超时";
        }
        // The result is dropped silently when no listener was given.
        if (listener != null) {
            listener.onGetItemStatFinish(code, message, dataList);
        }
    }

    public interface GetMistakeItemStatListListener {
        void onGetItemStatFinish(String code, String message, List<TopicWrongNumStatBean> statList);
    }
}
