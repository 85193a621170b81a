/*
 * Deletes a homework task by taskId on behalf of the teacher who posted it, and reports the
 * server's code and message to a listener.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Deletes a homework task the teacher posted.
 */
public class DeleteTaskInfoEntry extends BaseEntry {

    private DeleteTaskInfoListener listener;

    public DeleteTaskInfoEntry(Context context, DeleteTaskInfoListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Both ids go into the map unchecked; a null id is still stored, since HashMap accepts null
     * values.
     */
    public void deleteTaskInfo(String taskId, String teacherId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("taskId", taskId);
        params.put("teacherId", teacherId);
        params.put("version", "1.0");
        postUrl("https://m.learnapp.example/", "hyun/homework/deleteTaskInfo", params, "");
    }

    @Override
    public void praseResoneString(String resonseString) {
        String code;
        String message;
        try {
            JSONObject jsonObject = new JSONObject(resonseString);
            code = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
        } catch (Exception e) {
            e.printStackTrace();
            code = "-1";
            // This fixed text replaces the server's message on any exception, so callers cannot
            // tell a timeout from a malformed reply by the message.
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onDeleteFinish(code, message);
        }
    }

    public interface DeleteTaskInfoListener {
        void onDeleteFinish(String code, String message);
    }
}
