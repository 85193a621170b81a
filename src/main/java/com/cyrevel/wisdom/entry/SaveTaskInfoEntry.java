/*
 * Sends a whole homework task to the server in one POST and reports the result code and message to
 * a listener. The task includes its grade, catalog, subject, attachment, dates, students and
 * items. Each argument is copied into the form map under its own name, with version "1.0" added.
 * studentJson and items pass through as ready-made strings, so callers serialize them first.
 * praseResoneString turns a reply that fails to parse into code -1 with a fixed timeout message.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

public class SaveTaskInfoEntry extends BaseEntry {

    private SaveTaskListener listener;

    public interface SaveTaskListener {
        void onSaveTaskFinish(String code, String message);
    }

    public SaveTaskInfoEntry(Context context, SaveTaskListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Takes seventeen string arguments, all sent as-is; because they share a type, swapping two at
     * a call site still compiles but sends them under the wrong keys.
     */
    public void saveTaskInfo(String userId, String grade, String gradeName, String title,
                             String catalogId, String catalogName, String content, String disciplineCode,
                             String disciplineName, String attachUrl, String isDraft, String receipt,
                             String taskType, String startDate, String finishDate, String studentJson, String items) {
        HashMap<String, String> pamars = new HashMap<String, String>();
        pamars.put("userId", userId);
        pamars.put("grade", grade);
        pamars.put("gradeName", gradeName);
        pamars.put("title", title);
        pamars.put("catalogId", catalogId);
        pamars.put("catalogName", catalogName);
        pamars.put("content", content);
        pamars.put("disciplineCode", disciplineCode);
        pamars.put("disciplineName", disciplineName);
        pamars.put("attachUrl", attachUrl);
        // isDraft is a string, not a boolean, so the caller decides its exact text.
        pamars.put("isDraft", isDraft);
        pamars.put("receipt", receipt);
        pamars.put("taskType", taskType);
        pamars.put("startDate", startDate);
        pamars.put("finishDate", finishDate);
        pamars.put("studentJson", studentJson);
        pamars.put("items", items);
        pamars.put("version", "1.0");
        postUrl("https://m.eduapp.example/", "hyun/homework/saveTaskInfo", pamars, "");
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
            listener.onSaveTaskFinish(code, message);
        }
    }


}
