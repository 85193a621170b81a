/*
 * Uploads a user's poetry record, including its audio address, score, duration and detail, and
 * returns the server's reply to a listener as a PoemShareBean. saveUserPoetryInfo posts the fields
 * through BaseEntry. praseResoneString maps the whole reply onto the bean with Gson only when
 * resultCode is "0". Otherwise the bean stays null, so listeners check it before use. A parse
 * failure gives code -1 with a fixed timeout message.
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;

import com.google.gson.Gson;
import com.cyrevel.wisdom.bean.PoemShareBean;

import java.util.HashMap;

import org.json.JSONObject;

public class SaveUserPoetryInfoEntry extends BaseEntry {

    private SaveUserPoetryInfoListener listener;

    public interface SaveUserPoetryInfoListener {
        void onSavePoetryInfoFinish(String code, String message, PoemShareBean poemShareBean);
    }

    public SaveUserPoetryInfoEntry(Activity context, SaveUserPoetryInfoListener listener) {
        super(context);
        this.listener = listener;
    }


    public void saveUserPoetryInfo(String userId, String poetryId, String poetryTitle, String poemMp3, String score, String duration, String detail) {
        HashMap<String, String> pamars = new HashMap<String, String>();
        pamars.put("poetryId", poetryId);
        pamars.put("userId", userId);
        pamars.put("poetryTitle", poetryTitle);
        pamars.put("poemMp3", poemMp3);
        pamars.put("score", score);
        pamars.put("duration", duration);
        pamars.put("detail", detail);
        pamars.put("version", "1.0");
        postUrl("https://m.eduapp.example/", "hyun/poetry/saveUserPoetryInfo", pamars, "data");
    }


    @Override
    public void praseResoneString(String resonseString) {
        String code = "";
        String message = "";
        // Stays null, not an empty bean, for any non-"0" code or failure.
        PoemShareBean poemShareBean = null;
        try {
            JSONObject jsonObject = new JSONObject(resonseString);
            code = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            if (code.equals("0")) {
                Gson gson = new Gson();
                // Maps the top-level JSON keys onto the bean, not the contents of the data field.
                poemShareBean = gson.fromJson(resonseString, PoemShareBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = "-1";
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onSavePoetryInfoFinish(code, message, poemShareBean);
        }
    }

}
