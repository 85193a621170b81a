/*
 * Posts userId, activeId and version "1.0" through postUrl and deserializes the reply's data array
 * into SignDayBean items for GetUserPoetryDayListListener. Non-zero codes forward the server code
 * and message with an empty list. Parse exceptions replace them with "-1" and a fixed message.
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevel.wisdom.bean.SignDayBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GetUserPoetryDayListEntry extends BaseEntry {
    private GetUserPoetryDayListListener listener;

    public GetUserPoetryDayListEntry(Activity activity, GetUserPoetryDayListListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void getUserPoetryDayList(String userId, String activeId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("activeId", activeId);
        map.put("version", "1.0");
        postUrl("https://m.example/", "hyun/poetry/getUserPoetryDayList", map, "data");
    }

    @Override
    public void praseResoneString(String result) {
        String resultCode, message;
        // Empty by default, so the listener gets an empty list for a non-zero code, not null.
        List<SignDayBean> dayBeanList = new ArrayList<>();
        try {
            JSONObject resultObj = new JSONObject(result);
            resultCode = resultObj.optString("resultCode");
            message = resultObj.optString("message");

            if (resultCode.equals("0")) {
                Gson gson = new Gson();
                String dataString = resultObj.optString("data");
                // data must be a JSON array here; an object or malformed text makes Gson throw,
                // and a missing key makes it return null.
                dayBeanList = gson.fromJson(dataString, new TypeToken<List<SignDayBean>>() {
                }.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onGetPoetryDayListFinish(resultCode, message, dayBeanList);
        }

    }

    public interface GetUserPoetryDayListListener {
        void onGetPoetryDayListFinish(String resultCode, String message, List<SignDayBean> dayBeanList);
    }

}
