/*
 * Requests one small-quiz task's detail for a student and passes the result to a listener.
 * getExamDetail posts taskId, studentId and a fixed version to the homework endpoint.
 * praseResoneString then turns the reply text into a HomeworkTaskInfoBean and hands the code,
 * message and bean to the listener supplied at construction.
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;

import com.google.gson.Gson;
import com.cyrevel.wisdom.bean.HomeworkTaskInfoBean;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 获取小测验详情
 */
public class GetLittleExamDetailEntry extends BaseEntry {

    /**
     * Gets the single callback at the end of each parse; when null, the parsed result is simply
     * dropped.
     */
    private GetLittleExamDetailListener listener;

    public GetLittleExamDetailEntry(Activity context, GetLittleExamDetailListener listener) {
        super(context);
        this.listener = listener;
    }

    public void getExamDetail(String taskId, String studentId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("taskId", taskId);
        params.put("studentId", studentId);
        params.put("version", "1.0");
        postUrl("https://m.service.example/", "hyun/homework/getExamTaskDetail", params, "data");
    }

    /**
     * A bean is built only when resultCode is exactly "0". Any other code reaches the listener
     * with the server's own message and a null bean. optString gives the data object back as JSON
     * text, which Gson then maps.
     */
    @Override
    public void praseResoneString(String result) {
        String resultCode;
        String message;
        HomeworkTaskInfoBean mTaskBean = null;
        try {
            JSONObject json = new JSONObject(result);
            resultCode = json.optString("resultCode");
            message = json.optString("message");
            if (resultCode.equals("0")) {
                Gson gson = new Gson();
                String dataList = json.optString("data");
                mTaskBean = gson.fromJson(dataList, HomeworkTaskInfoBean.class);
            }
        } catch (Exception e) {
            // Any exception, including reply text that is not JSON, becomes code "-1" with a fixed
            // timeout message, whatever the real cause.
            e.printStackTrace();
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onExamDetailFinish(resultCode, message, mTaskBean);
        }
    }

    public interface GetLittleExamDetailListener {
        void onExamDetailFinish(String resultCode, String message, HomeworkTaskInfoBean mTaskBean);
    }
}
