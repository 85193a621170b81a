/*
 * Loads one self-test paper by examId and passes it to a listener as a SelfTestingBean. The bean
 * is built with Gson only when resultCode is "0"; on any other code or a parse error it is null.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import com.google.gson.Gson;
import com.cyrevel.wisdom.bean.SelfTestingBean;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Loads one self-test paper (its questions, and the answers once it is submitted).
 */
public class GetExaminationSelfInfoByIdEntry extends BaseEntry {

    private ExamSelfInfoByIdListener listener;

    public GetExaminationSelfInfoByIdEntry(Context context, ExamSelfInfoByIdListener listener) {
        super(context);
        this.listener = listener;
    }

    public void getExaminationSelfInfoById(String examId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("examId", examId);
        params.put("version", "1.0");
        postUrl("https://m.learnapp.example/", "hyun/selftest/getExaminationSelfInfoById", params, "data");
    }

    @Override
    public void praseResoneString(String resonseString) {
        String code;
        String message;
        SelfTestingBean selfTestingBean = null;
        try {
            JSONObject jsonObject = new JSONObject(resonseString);
            code = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            if (code.equals("0")) {
                String dataString = jsonObject.optString("data");
                // If data is absent, optString gives "" and Gson returns null, so a "0" reply can
                // still deliver a null bean.
                selfTestingBean = new Gson().fromJson(dataString, SelfTestingBean.class);
            }
        } catch (Exception e) {
            // A Gson mismatch between data and SelfTestingBean also ends here, so the listener
            // cannot tell it from a network failure by the code alone.
            e.printStackTrace();
            code = "-1";
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onGetExamSelfInfoFinish(code, message, selfTestingBean);
        }
    }

    public interface ExamSelfInfoByIdListener {
        void onGetExamSelfInfoFinish(String code, String message, SelfTestingBean selfTestingBean);
    }
}
