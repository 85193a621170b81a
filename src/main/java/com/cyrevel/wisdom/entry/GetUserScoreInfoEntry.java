/*
 * Requests a user's score summary, decodes the data object into one UserScoreInfoBean, and gives
 * it to the listener with resultCode and message. The listener is the only state kept between
 * request and parse.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import com.google.gson.Gson;
import com.cyrevel.wisdom.bean.UserScoreInfoBean;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Loads a user's score summary: data is {userId, totalScore}.
 */
public class GetUserScoreInfoEntry extends BaseEntry {

    private GetUserScoreInfoListener listener;

    public GetUserScoreInfoEntry(Context context, GetUserScoreInfoListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * userId is sent as given, with no check.
     */
    public void getUserScoreInfo(String userId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("version", "1.0");
        postUrl("https://m.learnapp.example/", "hyun/user/getUserScoreInfo", params, "data");
    }

    @Override
    public void praseResoneString(String resonseString) {
        String code;
        String message;
        // Stays null unless the code is "0" and decoding runs, so listeners must handle null.
        UserScoreInfoBean scoreInfoBean = null;
        try {
            JSONObject jsonObject = new JSONObject(resonseString);
            code = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            if (code.equals("0")) {
                // data is a single object, so a plain Class argument suffices for Gson.
                scoreInfoBean = new Gson().fromJson(jsonObject.optString("data"), UserScoreInfoBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = "-1";
            // Any exception while parsing is reported as code "-1" with a fixed timeout message.
            message = "无法获取数据,网络连接超时";
        }
        // The listener fires on both outcomes and is skipped only when it is null.
        if (listener != null) {
            listener.onGetScoreInfoFinish(code, message, scoreInfoBean);
        }
    }

    public interface GetUserScoreInfoListener {
        void onGetScoreInfoFinish(String code, String message, UserScoreInfoBean scoreInfoBean);
    }
}
