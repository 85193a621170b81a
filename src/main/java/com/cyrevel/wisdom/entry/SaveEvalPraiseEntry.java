/*
 * Records a user's like on an evaluation and reports the server's result code and message to a
 * listener. saveEvalPraise posts both ids through BaseEntry, and praseResoneString handles the
 * reply. A body that does not parse becomes code -1 with a fixed timeout message.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

public class SaveEvalPraiseEntry extends BaseEntry {

    private SaveEvalPraiseListener listener;

    public interface SaveEvalPraiseListener {
        void onSaveFinish(String code, String message);
    }

    public SaveEvalPraiseEntry(Context context, SaveEvalPraiseListener listener) {
        super(context);
        this.listener = listener;
    }

    public void saveEvalPraise(String evalId, String userId) {
        HashMap<String, String> pamars = new HashMap<String, String>();
        pamars.put("userId", userId);
        pamars.put("evalId", evalId);
        pamars.put("version", "1.0");
        postUrl("https://m.eduapp.example/", "hyun/homework/saveOralPraise", pamars, "");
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
        // The listener may be null; the reply is then parsed and dropped.
        if (listener != null) {
            listener.onSaveFinish(code, message);
        }
    }


}
