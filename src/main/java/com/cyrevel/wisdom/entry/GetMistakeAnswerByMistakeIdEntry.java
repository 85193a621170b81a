/*
 * Fetches the stored answer for one mistake record of a user and passes it to a listener as a
 * TopicBean. getMistakeAnswerByMistakeId posts userId, mistakeId and a fixed version to the
 * selftest endpoint. praseResoneString decodes the reply and passes the code, message and bean to
 * the listener given at construction.
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;

import com.google.gson.Gson;
import com.cyrevel.wisdom.bean.TopicBean;

import java.util.HashMap;

import org.json.JSONObject;

public class GetMistakeAnswerByMistakeIdEntry extends BaseEntry {

    /**
     * Receives the outcome of each parse; a null listener means results are discarded.
     */
    private GetMistakeAnswerByMistakeIdListener listener;

    public GetMistakeAnswerByMistakeIdEntry(Activity context, GetMistakeAnswerByMistakeIdListener listener) {
        super(context);
        this.listener = listener;
    }

    public void getMistakeAnswerByMistakeId(String userId, String mistakeId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("mistakeId", mistakeId);
        params.put("version", "1.0");
        postUrl("https://m.service.example/", "hyun/selftest/getMistakeAnswerByMistakeId", params, "data");
    }

    /**
     * Success means resultCode equals "0", and only then is data mapped to a TopicBean. If data is
     * absent, optString yields an empty string, which Gson turns into null, so the listener can
     * still get a null bean with code "0".
     */
    @Override
    public void praseResoneString(String result) {
        String resultCode;
        String message;
        TopicBean topicBean = null;
        try {
            JSONObject json = new JSONObject(result);
            resultCode = json.optString("resultCode");
            message = json.optString("message");
            if (resultCode.equals("0")) {
                Gson gson = new Gson();
                String dataList = json.optString("data");
                topicBean = gson.fromJson(dataList, TopicBean.class);
            }
        } catch (Exception e) {
            // Parse or mapping failures are reported as "-1" with a fixed message, and the bean
            // stays null.
            e.printStackTrace();
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onMistakeDetailFinish(resultCode, message, topicBean);
        }
    }

    public interface GetMistakeAnswerByMistakeIdListener {
        void onMistakeDetailFinish(String resultCode, String message, TopicBean topicBean);
    }
}
