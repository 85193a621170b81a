/*
 * Builds the oral-model reading leaderboard for a catalog within a school, grade and class.
 * getOralRankingList posts those filters with userId, rowNum and a fixed version.
 * praseResoneString reads three separate arrays from the data object, f3list, meOral and f96list,
 * and joins them into one list in that order. It then reports code, message and the joined list to
 * the listener.
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevel.wisdom.bean.EvaluationRankBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取口语-模型朗读的排行榜
 */
public class GetOralRankingListEntry extends BaseEntry {

    /**
     * Receives the joined ranking list; when null, the result is discarded.
     */
    private GetOralRankingListListener listener;

    public GetOralRankingListEntry(Activity context, GetOralRankingListListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * All six arguments, including rowNum, are strings and are sent unchanged.
     */
    public void getOralRankingList(String userId, String catalogId, String schoolId, String grade, String classId, String rowNum) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("catalogId", catalogId);
        params.put("schoolId", schoolId);
        params.put("grade", grade);
        params.put("classId", classId);
        params.put("rowNum", rowNum);
        params.put("version", "1.0");
        postUrl("https://m.service.example/", "hyun/homework/getOralRankingList", params, "data");
    }

    /**
     * Only rankList reaches the listener. The three part lists are local and start as null.
     */
    @Override
    public void praseResoneString(String result) {
        String resultCode;
        String message;
        List<EvaluationRankBean> rankList = new ArrayList<>();
        List<EvaluationRankBean> meOralList = null;
        List<EvaluationRankBean> f3List = null;
        List<EvaluationRankBean> f96List = null;
        try {
            JSONObject json = new JSONObject(result);
            resultCode = json.optString("resultCode");
            message = json.optString("message");
            if (resultCode.equals("0")) {
                Gson gson = new Gson();
                String dataList = json.optString("data");

                // Unlike the other requests, data here must be a JSON object. If data is absent or
                // not an object, this constructor throws and the reply is reported as "-1" with an
                // empty rankList.
                JSONObject jsonData = new JSONObject(dataList);
                String meOralString = jsonData.optString("meOral");
                // Each part is read independently. A missing key gives an empty string, which Gson
                // maps to null, and the null checks below then skip that part.
                meOralList = gson.fromJson(meOralString,
                        new TypeToken<List<EvaluationRankBean>>() {
                        }.getType());
                String f3listString = jsonData.optString("f3list");
                f3List = gson.fromJson(f3listString,
                        new TypeToken<List<EvaluationRankBean>>() {
                        }.getType());
                String f96listString = jsonData.optString("f96list");
                f96List = gson.fromJson(f96listString,
                        new TypeToken<List<EvaluationRankBean>>() {
                        }.getType());
                // All three parts are parsed before anything is added, so a failure in any one of
                // them leaves rankList empty instead of partly filled.
                if (null != f3List && f3List.size() != 0) {
                    rankList.addAll(f3List);
                }
                // The meOral part goes between the two others. With 2 f3list entries, 1 meOral
                // entry and 5 f96list entries, the result has 8 entries, and the meOral entry sits
                // at index 2.
                if (null != meOralList && meOralList.size() != 0) {
                    rankList.addAll(meOralList);
                }
                // f96list entries come last. Null or empty parts add nothing, so the total is the
                // sum of the non-empty part sizes.
                if (null != f96List && f96List.size() != 0) {
                    rankList.addAll(f96List);
                }
            }
        } catch (Exception e) {
            // Any exception, including invalid JSON in data or in a part, reaches the listener as
            // code "-1" with the fixed message.
            e.printStackTrace();
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null)
            listener.onGetListFinish(resultCode, message, rankList);
    }

    public interface GetOralRankingListListener {
        void onGetListFinish(String resultCode, String message, List<EvaluationRankBean> rankList);
    }
}
