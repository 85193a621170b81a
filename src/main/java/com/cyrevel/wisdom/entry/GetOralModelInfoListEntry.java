/*
 * Loads the oral-model reading content of one catalog as TopicModelBean groups, each holding a
 * list of TopicBean items. getOralModelInfoListEntry's request method posts catalogId and a fixed
 * version. praseResoneString maps the reply, copies every nested topic's id into its exerciseId,
 * and reports code, message and groups to the listener.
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

public class GetOralModelInfoListEntry extends BaseEntry {

    /**
     * Receives the grouped result; may be null.
     */
    private GetOralModelInfoListListener listener;

    public GetOralModelInfoListEntry(Activity context, GetOralModelInfoListListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * catalogId is sent unchanged with the fixed version "1.0".
     */
    public void getOralModelInfoList(String catalogId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("catalogId", catalogId);
        params.put("version", "1.0");
        postUrl("https://m.service.example/", "hyun/product2/getOralModelInfoList", params, "data");
    }

    /**
     * A non-"0" code delivers the initially empty group list with the server's message.
     */
    @Override
    public void praseResoneString(String result) {
        String resultCode;
        String message;
        List<TopicModelBean> mTopicContentsList = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(result);
            resultCode = json.optString("resultCode");
            message = json.optString("message");
            if (resultCode.equals("0")) {
                Gson gson = new Gson();
                String dataList = json.optString("data");
                mTopicContentsList = gson.fromJson(dataList, new TypeToken<List<TopicModelBean>>() {
                }.getType());
                // The nested loop walks every group and then every topic in it. With two groups of
                // three topics each, six topics get their id as text in exerciseId, so id 8
                // becomes "8". A group whose getItemlist returns null makes the loop throw, which
                // is caught below.
                for (TopicModelBean temp : mTopicContentsList)
                    for (TopicBean topicBean : temp.getItemlist()) {
                        topicBean.setExerciseId("" + topicBean.getId());
                    }
            }
        } catch (Exception e) {
            // Failures in mapping or in the nested loop are reported as "-1". Topics stamped
            // before the failure keep their exerciseId.
            e.printStackTrace();
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null)
            listener.onExerciseListFinish(resultCode, message, mTopicContentsList);
    }

    public interface GetOralModelInfoListListener {
        void onExerciseListFinish(String resultCode, String message, List<TopicModelBean> mTopicContentsList);
    }
}
