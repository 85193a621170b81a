/*
 * Loads a single class event by id and delivers it as an EventBriefBean to a listener. On any code
 * other than "0", or on a parse error, the bean passed on is null, so callers must check it before
 * use.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import com.google.gson.Gson;
import com.cyrevel.wisdom.bean.EventBriefBean;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Loads one class event by its id.
 */
public class GetClassBigEventByIdEntry extends BaseEntry {

    private GetClassBigEventByIdListener listener;

    public GetClassBigEventByIdEntry(Context context, GetClassBigEventByIdListener listener) {
        super(context);
        this.listener = listener;
    }

    public void getClassBigEventById(String eventId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("eventId", eventId);
        params.put("version", "1.0");
        postUrl("https://m.learnapp.example/", "hyun/class/getClassBigEventById", params, "data");
    }

    @Override
    public void praseResoneString(String resonseString) {
        String code;
        String message;
        EventBriefBean eventBriefBean = null;
        try {
            JSONObject jsonObject = new JSONObject(resonseString);
            code = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            if (code.equals("0")) {
                String dataString = jsonObject.optString("data");
                // data must be a JSON object here; if it is absent, the empty string makes Gson
                // return null even though the code is "0".
                eventBriefBean = new Gson().fromJson(dataString, EventBriefBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = "-1";
            message = "无法获取数据,网络连接超时";
        }
        // The callback runs on the failure path as well, as long as a listener was given.
        if (listener != null) {
            listener.onGetEventFinish(code, message, eventBriefBean);
        }
    }

    public interface GetClassBigEventByIdListener {
        void onGetEventFinish(String code, String message, EventBriefBean eventBriefBean);
    }
}
