/*
 * Posts a list of question ids and a class id, then turns the reply's data array into
 * TopicChoiceStatisticBean objects with Gson and hands them to the listener with the result code
 * and message. The list is decoded only when resultCode is "0"; otherwise the listener gets an
 * empty list.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevel.wisdom.bean.TopicChoiceStatisticBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * How often each option of the given choice questions (JSON array of ids) was chosen in a class.
 */
public class QueryOptionChoiceStatEntry extends BaseEntry {

    private GetOptionChoiceStatListener listener;

    public QueryOptionChoiceStatEntry(Context context, GetOptionChoiceStatListener listener) {
        super(context);
        this.listener = listener;
    }

    public void queryOptionChoiceStat(String itemIds, String classId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("itemIds", itemIds);
        params.put("classId", classId);
        params.put("version", "1.0");
        postUrl("https://m.learnapp.example/", "hyun/homework/queryOptionChoiceStat", params, "data");
    }

    @Override
    public void praseResoneString(String resonseString) {
        String code;
        String message;
        // Starts as an empty list, so a non-"0" code or a parse failure still delivers a list, not
        // null, to the listener.
        List<TopicChoiceStatisticBean> dataList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(resonseString);
            code = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            if (code.equals("0")) {
                // "data" is the array itself.
                String dataString = jsonObject.optString("data");
                // optString on an array value returns its JSON text, such as [{...},{...}], which
                // Gson reads back as a List through the TypeToken's generic type; a Gson syntax
                // error lands in the catch below and leaves the list empty.
                dataList = new Gson().fromJson(dataString, new TypeToken<List<TopicChoiceStatisticBean>>() {
                }.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = "-1";
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onGetListFinish(code, message, dataList);
        }
    }

    public interface GetOptionChoiceStatListener {
        void onGetListFinish(String code, String message, List<TopicChoiceStatisticBean> topicStatList);
    }
}
