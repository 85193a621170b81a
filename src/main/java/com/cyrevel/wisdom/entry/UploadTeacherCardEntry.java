/*
 * Uploads a teacher's details (userId, userName, disciplineCode, idno and teacherUrl) and reports
 * only the server's result code and message to a listener.
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;

import java.util.HashMap;

import org.json.JSONObject;

public class UploadTeacherCardEntry extends BaseEntry {
    private UploadTeacherCardListener listener;


    public UploadTeacherCardEntry(Activity activity, UploadTeacherCardListener listener) {
        super(activity);
        this.listener = listener;
    }

    /**
     * All values are sent as given; a null argument goes into the map as a null value.
     */
    public void uploadTeacherCard(String userId, String userName, String disciplineCode, String idno, String teacherUrl) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("userName", userName);
        params.put("disciplineCode", disciplineCode);
        params.put("idno", idno);
        params.put("teacherUrl", teacherUrl);
        params.put("version", "1.0");
        postUrl("https://m.edu-platform.example/", "hyun/user/uploadTeacherCard", params, "");
    }

    @Override
    public void praseResoneString(String resonseString) {
        String errorcode;
        String errorMessage;
        try {
            JSONObject jsonObject = new JSONObject(resonseString);
            errorcode = jsonObject.optString("resultCode");
            // Nothing beyond resultCode and message is read, so the caller judges success from the
            // code alone.
            errorMessage = jsonObject.optString("message");
        } catch (Exception e) {
            e.printStackTrace();
            // Parse failures become code "-1" with the fixed timeout message.
            errorcode = "-1";
            errorMessage = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onUploadFinish(errorcode, errorMessage);
        }
    }

    public interface UploadTeacherCardListener {
        void onUploadFinish(String errorcode, String errorMessage);
    }
}
