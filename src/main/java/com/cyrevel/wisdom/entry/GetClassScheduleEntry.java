/*
 * Loads the user's timetable and delivers it as a ScheduleBean. On code "0", praseResoneString
 * makes sure data and data.courseHashMap are objects, lets Gson build the bean, then splits each
 * cell key to fill in the day and lesson number of its course. Any other code, or any exception,
 * leaves the bean null.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import com.google.gson.Gson;
import com.cyrevel.wisdom.bean.ScheduleBean;
import com.cyrevel.wisdom.bean.ScheduleCourseBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Loads the user's timetable. data.courseHashMap maps a cell key (day, "0", lesson number, e.g.
 * "103") to {"text", "color"}, as SaveClassScheduleEntry stores it.
 */
public class GetClassScheduleEntry extends BaseEntry {

    private GetClassScheduleListener listener;

    public GetClassScheduleEntry(Context context, GetClassScheduleListener listener) {
        super(context);
        this.listener = listener;
    }

    public void getClassSchedule(String userId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("version", "1.0");
        postUrl("https://m.learnapp.example/", "hyun/user/getClassSchedule", params, "data");
    }

    @Override
    public void praseResoneString(String resonseString) {
        String code;
        String message;
        ScheduleBean scheduleBean = null;
        try {
            JSONObject jsonObject = new JSONObject(resonseString);
            code = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            if (code.equals("0")) {
                // optJSONObject returns null when data is missing or not an object; an empty
                // object takes its place so Gson still builds a bean.
                JSONObject dataObject = jsonObject.optJSONObject("data");
                if (dataObject == null) {
                    dataObject = new JSONObject();
                }
                // An empty timetable still gets a map, which the screen edits in place.
                if (dataObject.optJSONObject("courseHashMap") == null) {
                    dataObject.put("courseHashMap", new JSONObject());
                }
                // The JSON is rebuilt from the patched object rather than the raw reply text, so
                // the added empty map reaches Gson.
                scheduleBean = new Gson().fromJson(dataObject.toString(), ScheduleBean.class);
                for (Map.Entry<String, ScheduleCourseBean> entry : scheduleBean.getCourseHashMap().entrySet()) {
                    String key = entry.getKey();
                    // Keys of two characters or fewer are left without a day and lesson number.
                    if (key.length() > 2) {
                        // For key "1010" the day is "1" (the first character) and the lesson
                        // number is "10" (from index 2 on), skipping the character at index 1.
                        entry.getValue().setDay(key.substring(0, 1));
                        entry.getValue().setCourseNum(key.substring(2));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = "-1";
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onGetScheduleFinish(code, message, scheduleBean);
        }
    }

    public interface GetClassScheduleListener {
        void onGetScheduleFinish(String code, String message, ScheduleBean scheduleBean);
    }
}
