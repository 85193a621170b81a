/*
 * Posts the book and the item that a new self-test paper covers, then pulls the paper's numeric id
 * out of the reply's data object for the listener, alongside the result code and message.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Creates a self-test paper for one chapter or item (objectId) of a book; data is the new paper,
 * whose id the listener gets as examId.
 */
public class SaveExaminationSelfInfoEntry extends BaseEntry {

    private SaveExaminationSelfInfoListener listener;

    public SaveExaminationSelfInfoEntry(Context context, SaveExaminationSelfInfoListener listener) {
        super(context);
        this.listener = listener;
    }

    public void saveExaminationSelfInfo(String bookId, String bookName, String objectId, String objectName,
                                        String userId, String examSource) {
        HashMap<String, String> params = new HashMap<>();
        params.put("bookId", bookId);
        params.put("bookName", bookName);
        params.put("objectId", objectId);
        params.put("objectName", objectName);
        params.put("userId", userId);
        params.put("examSource", examSource);
        params.put("version", "1.0");
        postUrl("https://m.learnapp.example/", "hyun/selftest/saveExaminationSelfInfo", params, "data");
    }

    @Override
    public void praseResoneString(String resonseString) {
        String code;
        String message;
        // -1 means no id: it is kept when the code is not "0", when data has no usable id, or when
        // parsing fails.
        int examId = -1;
        try {
            JSONObject jsonObject = new JSONObject(resonseString);
            code = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            if (code.equals("0")) {
                // data is parsed again from its JSON text. If data is missing, optString gives ""
                // and the JSONObject constructor throws, so the catch turns even a "0" code into
                // "-1". With data {"id":42}, optInt yields 42; a non-numeric id yields -1.
                examId = new JSONObject(jsonObject.optString("data")).optInt("id", -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = "-1";
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onGetExamIdFinish(code, message, examId);
        }
    }

    public interface SaveExaminationSelfInfoListener {
        void onGetExamIdFinish(String code, String message, int examId);
    }
}
