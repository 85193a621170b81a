/*
 * Asks the server for correct-rate statistics for a homework task in one class and delivers them
 * to a listener as a TaskStatisticBean. queryTaskItemCorrectRate posts the task and class ids.
 * praseResoneString reads the result code and, only when it is "0", maps the whole reply onto the
 * bean with Gson. The listener always receives a bean: an empty default for a non-"0" code, or for
 * a parse failure, which also sets code -1 and a fixed timeout message.
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;

import com.google.gson.Gson;
import com.cyrevel.wisdom.bean.TaskStatisticBean;

import java.util.HashMap;

import org.json.JSONObject;

public class QueryTaskItemCorrectRateEntry extends BaseEntry {


    private QueryTaskItemCorrectRateListener listener;

    public interface QueryTaskItemCorrectRateListener {
        void onQueryCorrectFinish(String code, String message, TaskStatisticBean taskStatisticBean);
    }

    public QueryTaskItemCorrectRateEntry(Activity context, QueryTaskItemCorrectRateListener listener) {
        super(context);
        this.listener = listener;
    }


    public void queryTaskItemCorrectRate(String taskId, String classId) {

        HashMap<String, String> pamars = new HashMap<String, String>();
        pamars.put("taskId", taskId);
        pamars.put("classId", classId);
        pamars.put("version", "1.0");
        postUrl("https://m.eduapp.example/", "hyun/homework/queryTaskItemCorrectRate", pamars, "data");
    }

    @Override
    public void praseResoneString(String resonseString) {
        String code = "";
        String message = "";
        // Starts as an empty bean, so the listener gets a non-null object even on failure.
        TaskStatisticBean taskStatisticBean = new TaskStatisticBean();
        try {
            JSONObject jsonObject = new JSONObject(resonseString);
            code = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            if (code.equals("0")) {
                Gson gson = new Gson();
                // The full reply is deserialized, not just its data field, so the bean's fields
                // are matched against the top-level JSON keys.
                taskStatisticBean = gson.fromJson(resonseString, TaskStatisticBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = "-1";
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onQueryCorrectFinish(code, message, taskStatisticBean);
        }
    }
}
