/*
 * Fetches the exercises under one catalog entry from hyun/product/getExerciseListByCatalogId for a
 * given modelType. They reach an ExerciseListListener as grouped TopicModelBean objects. Each
 * group holds a list of TopicBean items. After Gson parsing, every item's id is copied into its
 * exerciseId as a string.
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevel.wisdom.bean.TopicBean;
import com.cyrevel.wisdom.bean.TopicModelBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GetExerciseListEntry extends BaseEntry {

    private ExerciseListListener listener;

    public GetExerciseListEntry(Activity activity, ExerciseListListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void getExerciseList(String catalogId, String modelType) {
        HashMap<String, String> subMap = new HashMap<>();
        subMap.put("catalogId", catalogId);
        // Unlike in getBookCatalogDetail, catalogId and modelType are put in the map even when
        // they are empty or null.
        subMap.put("modelType", modelType);
        subMap.put("version", "1.0");
        postUrl("https://m.learnapp.example/", "hyun/product/getExerciseListByCatalogId", subMap, "data");
    }

    @Override
    public void praseResoneString(String resultString) {
        String resultCode;
        String message;
        List<TopicModelBean> topicContentsList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(resultString);
            resultCode = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            if (resultCode.equals("0")) {
                Gson gson = new Gson();
                String dataString = jsonObject.optString("data");
                topicContentsList = gson.fromJson(dataString, new TypeToken<List<TopicModelBean>>() {
                }.getType());
                for (TopicModelBean topicModelBean : topicContentsList) {
                    for (TopicBean topicBean : topicModelBean.getItemlist()) {
                        // getId() is concatenated with "" so the id becomes its string form, e.g.
                        // id 42 gives exerciseId "42".
                        topicBean.setExerciseId(topicBean.getId() + "");
                    }
                }
            }
        } catch (Exception e) {
            // An exception in the copy loop also lands here. The listener then gets code "-1" with
            // whatever list was assigned before the throw.
            e.printStackTrace();
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onExerciseListFinish(resultCode, message, topicContentsList);
        }
    }

    public interface ExerciseListListener {
        void onExerciseListFinish(String resultCode, String message, List<TopicModelBean> topicContentsList);
    }
}
