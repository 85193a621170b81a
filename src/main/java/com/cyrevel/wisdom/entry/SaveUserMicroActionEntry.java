/*
 * Reports the result of a learning-log request to a listener. praseResoneString reads resultCode
 * and message from the reply and calls onSaveActionFinish with them. A reply that fails to parse
 * yields code -1 and a fixed timeout message, and absent keys come back as empty strings. The
 * listener is optional; with none set, the reply is parsed and dropped.
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;

import java.util.HashMap;

import org.json.JSONObject;

public class SaveUserMicroActionEntry extends BaseEntry {

    private SaveUserMicroActionListener listener;

    public interface SaveUserMicroActionListener {
        void onSaveActionFinish(String code, String message);
    }

    public SaveUserMicroActionEntry(Activity context, SaveUserMicroActionListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * 保存个人学习日志
     */
    private void saveMicroLog(String objectId, String duration, String startTime, String content) {
        HashMap<String, String> pamars = new HashMap<String, String>();
        pamars.put("objectId", objectId);
        pamars.put("duration", duration);
        pamars.put("startTime", startTime);
        pamars.put("content", content);
        postUrl("https://m.eduapp.example/", "hyun/log/saveMicroLog", pamars, "");
    }


    @Override
    public void praseResoneString(String resonseString) {
        String code = "";
        String message = "";
        try {
            JSONObject jsonObject = new JSONObject(resonseString);
            code = jsonObject.optString("resultCode");
            // The message is forwarded as the server sent it, with no local mapping.
            message = jsonObject.optString("message");
        } catch (Exception e) {
            e.printStackTrace();
            code = "-1";
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onSaveActionFinish(code, message);
        }
    }


}
