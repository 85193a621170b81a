/*
 * Fetches one page of the events of the user's classes and hands them to a listener as
 * EventBriefBean objects. The requested page is kept in a field, and each parsed event is given
 * that page number, so every event records the page it was loaded with. Success requires
 * resultCode "0", and the list is read from data.records.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevel.wisdom.bean.EventBriefBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Loads one page of the events of the user's classes.
 */
public class GetClassBigEventEntry extends BaseEntry {

    private GetClassBigEventListener listener;
    /**
     * Page of the latest request, written onto every item of a reply.
     */
    private int pageNo = -1;

    public GetClassBigEventEntry(Context context, GetClassBigEventListener listener) {
        super(context);
        this.listener = listener;
    }

    public void getClassBigEvent(String userId, String pageNo, String pageSize) {
        // The field holds only the latest request's page; praseResoneString reads it, so it has to
        // be set before postUrl is called.
        this.pageNo = toPageNo(pageNo);
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("version", "1.0");
        postUrl("https://m.learnapp.example/", "hyun/class/getClassBigEvent", params, "data");
    }

    @Override
    public void praseResoneString(String resonseString) {
        String code;
        String message;
        // Stays empty unless the code is "0" and the records convert without error.
        List<EventBriefBean> dataList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(resonseString);
            code = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            // Any other code leaves dataList empty and passes the server's message on unchanged.
            if (code.equals("0")) {
                // The page sits under data.records.
                String dataString = jsonObject.optString("data");
                String recordString = new JSONObject(dataString).optString("records");
                dataList = new Gson().fromJson(recordString, new TypeToken<List<EventBriefBean>>() {
                }.getType());
                for (EventBriefBean temp : dataList) {
                    temp.setPageNo(pageNo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = "-1";
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onGetClassBigEventFinish(code, message, dataList);
        }
    }

    public interface GetClassBigEventListener {
        void onGetClassBigEventFinish(String code, String message, List<EventBriefBean> eventBriefBeanList);
    }
}
