/*
 * Posts a user's evaluation to the server with its catalog id, attachment address and score, and
 * relays the result code and message to a listener. The score is a string and is sent as given.
 * praseResoneString turns a body that does not parse into code -1 with a fixed timeout message,
 * and absent keys into empty strings.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

public class SaveEvaluationToRankEntry extends BaseEntry {

    private SaveEvaluationToRankListener listener;

    public interface SaveEvaluationToRankListener {
        void onSaveRankFinish(String code, String message);
    }

    public SaveEvaluationToRankEntry(Context context, SaveEvaluationToRankListener listener) {
        super(context);
        this.listener = listener;
    }

    public void saveEvaluationToRank(String userId, String catalogId, String attachUrl, String score) {
        HashMap<String, String> pamars = new HashMap<String, String>();
        pamars.put("userId", userId);
        pamars.put("catalogId", catalogId);
        pamars.put("attachUrl", attachUrl);
        // No range or format check happens here; the caller must pass the score in the form the
        // server expects.
        pamars.put("score", score);
        pamars.put("version", "1.0");
        postUrl("https://m.eduapp.example/", "hyun/homework/saveOralEvaluation", pamars, "");
    }

    @Override
    public void praseResoneString(String resonseString) {
        String code = "";
        String message = "";
        try {
            JSONObject jsonObject = new JSONObject(resonseString);
            code = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
        } catch (Exception e) {
            e.printStackTrace();
            code = "-1";
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onSaveRankFinish(code, message);
        }
    }


}
