/*
 * Requests one page of a user's score history. data.records is decoded into UserScoreBean items
 * and passed to the listener with resultCode and message. Nothing other than the listener is
 * carried from the request to the parse step.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevel.wisdom.bean.UserScoreBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Loads one page of a user's score changes, newest first: data.records is a list of
 * {scoreName, score, createTime}.
 */
public class GetUserScoreListEntry extends BaseEntry {

    private GetUserScoreListListener listener;

    public GetUserScoreListEntry(Context context, GetUserScoreListListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * The int page arguments become decimal strings, so page 1 of size 20 is sent as "1" and "20".
     * No range check is applied.
     */
    public void getUserScoreList(String userId, int pageNo, int pageSize) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");
        params.put("version", "1.0");
        postUrl("https://m.learnapp.example/", "hyun/user/getUserScoreList", params, "data");
    }

    @Override
    public void praseResoneString(String resonseString) {
        String code;
        String message;
        // Initialized empty, so the listener receives a non-null list whenever decoding is skipped
        // or fails.
        List<UserScoreBean> scoreList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(resonseString);
            code = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            if (code.equals("0")) {
                // data is parsed as an object and its records text is extracted. If data is
                // missing, the JSONObject constructor throws and control goes to the catch.
                String recordString = new JSONObject(jsonObject.optString("data")).optString("records");
                // The TypeToken keeps List<UserScoreBean> so that Gson builds typed entries.
                scoreList = new Gson().fromJson(recordString, new TypeToken<List<UserScoreBean>>() {
                }.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = "-1";
            // Every failure is reported as code "-1" with a fixed timeout message.
            message = "无法获取数据,网络连接超时";
        }
        // Called for success and failure alike.
        if (listener != null) {
            listener.onGetScoreListFinish(code, message, scoreList);
        }
    }

    public interface GetUserScoreListListener {
        void onGetScoreListFinish(String code, String message, List<UserScoreBean> scoreList);
    }
}
