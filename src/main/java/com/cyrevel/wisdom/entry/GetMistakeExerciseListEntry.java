/*
 * Loads a user's mistake exercises, filtered by source, book and catalog, as a list of TopicBean.
 * The request method posts the four filters plus a fixed version. The override parses the reply,
 * copies each topic's id into its exerciseId, and reports code, message and list to the listener
 * from construction.
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevel.wisdom.bean.TopicBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GetMistakeExerciseListEntry extends BaseEntry {

    /**
     * Callback for the parsed list; may be null, which silences the result.
     */
    private GetMistakeExerciseListListener listener;

    public GetMistakeExerciseListEntry(Activity context, GetMistakeExerciseListListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Every argument is sent as given. A null value is put into the map unchanged, and the shown
     * code does not check for it.
     */
    public void getMistakeExerciseList(String userId, String source, String bookId, String catalogId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("source", source);
        params.put("bookId", bookId);
        params.put("catalogId", catalogId);
        params.put("version", "1.0");
        postUrl("https://m.service.example/", "hyun/selftest/getMistakeExerciseList", params, "data");
    }

    /**
     * The list starts empty, so a non-"0" code delivers an empty list rather than null.
     */
    @Override
    public void praseResoneString(String result) {
        String resultCode;
        String message;
        List<TopicBean> topicModelBeanList = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(result);
            resultCode = json.optString("resultCode");
            message = json.optString("message");
            if (resultCode.equals("0")) {
                Gson gson = new Gson();
                String dataList = json.optString("data");
                topicModelBeanList = gson.fromJson(dataList, new TypeToken<List<TopicBean>>() {
                }.getType());
                // Each topic gets its id as text in exerciseId, so a topic with id 17 gets
                // exerciseId "17". If data was missing, Gson returns null, this loop throws, and
                // the catch below reports "-1" with the list now null.
                for (TopicBean topicBean : topicModelBeanList) {
                    topicBean.setExerciseId("" + topicBean.getId());
                }
            }
        } catch (Exception e) {
            // Any exception ends parsing here. Topics already stamped by the loop are not rolled
            // back.
            e.printStackTrace();
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onGetMistakeExerciseListFinish(resultCode, message, topicModelBeanList);
        }
    }

    public interface GetMistakeExerciseListListener {
        void onGetMistakeExerciseListFinish(String resultCode, String message, List<TopicBean> topicModelBeanList);
    }
}
