/*
 * Submits a user's error report on an exercise, with a type id and free-text content, and passes
 * the server's result code and message to a listener. saveErrorCorrecting posts the fields through
 * BaseEntry, and praseResoneString handles the reply. A body that is not valid JSON becomes code
 * -1 with a fixed timeout message.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

public class SaveErrorCorrectingEntry extends BaseEntry {

    private SaveErrorCorrectingListener listener;

    public interface SaveErrorCorrectingListener {
        void onSaveFinish(String code, String message);
    }

    public SaveErrorCorrectingEntry(Context context, SaveErrorCorrectingListener listener) {
        super(context);
        this.listener = listener;
    }

    public void saveErrorCorrecting(String exerciseId, String userId, String typeId, String content) {
        HashMap<String, String> pamars = new HashMap<String, String>();
        pamars.put("exerciseId", exerciseId);
        pamars.put("userId", userId);
        pamars.put("typeId", typeId);
        pamars.put("content", content);
        pamars.put("version", "1.0");
        postUrl("https://m.eduapp.example/", "hyun/product/saveExerciseCorrecting", pamars, "");
    }

    @Override
    public void praseResoneString(String resonseString) {
        String code = "";
        String message = "";
        try {
            JSONObject jsonObject = new JSONObject(resonseString);
            code = jsonObject.optString("resultCode");
            // optString yields "" for an absent key, so a reply without resultCode gives the
            // listener an empty code rather than an error.
            message = jsonObject.optString("message");
        } catch (Exception e) {
            e.printStackTrace();
            code = "-1";
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onSaveFinish(code, message);
        }
    }


}
