/*
 * Requests the details of one homework task, optionally narrowed to one student. The data object
 * is decoded with Gson into a single HomeworkTaskInfoBean and handed to the listener with
 * resultCode and message. Only the listener is kept between the two steps.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import com.google.gson.Gson;
import com.cyrevel.wisdom.bean.HomeworkTaskInfoBean;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Loads one homework task: with a studentId that student's record, with "" every class and
 * student of the task.
 */
public class GetTaskDetailEntry extends BaseEntry {

    private TeacherTaskInfoListListener listener;

    public GetTaskDetailEntry(Context context, TeacherTaskInfoListListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * studentId is sent unchanged, so an empty string is forwarded as "" rather than dropped.
     */
    public void getTaskDetail(String taskId, String studentId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("taskId", taskId);
        params.put("studentId", studentId);
        params.put("version", "1.0");
        postUrl("https://m.learnapp.example/", "hyun/homework/getTaskDetail", params, "data");
    }

    @Override
    public void praseResoneString(String resonseString) {
        String code;
        String message;
        // Remains null on any non-"0" code or on failure, so listeners must check for null before
        // using it.
        HomeworkTaskInfoBean homeworkTaskInfoBean = null;
        try {
            JSONObject jsonObject = new JSONObject(resonseString);
            code = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            // Only "0" leads to decoding. Other codes pass the server's message through.
            if (code.equals("0")) {
                String dataString = jsonObject.optString("data");
                // data is an object here rather than an array, so a plain Class argument is enough
                // and no TypeToken is needed.
                homeworkTaskInfoBean = new Gson().fromJson(dataString, HomeworkTaskInfoBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = "-1";
            // A decoding or parsing error is reported as code "-1" with a fixed timeout message.
            message = "无法获取数据,网络连接超时";
        }
        // Called for every outcome unless the listener is null.
        if (listener != null) {
            listener.onGetTaskDetailFinish(code, message, homeworkTaskInfoBean);
        }
    }

    public interface TeacherTaskInfoListListener {
        void onGetTaskDetailFinish(String code, String message, HomeworkTaskInfoBean homeworkTaskInfoBean);
    }
}
