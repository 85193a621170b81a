/*
 * Fetches one page of the replies to a class event, as EventReplyBean objects, and passes them to
 * a listener. getClassBigEventDetail stores the requested page in a field before handing the
 * request to postUrl; praseResoneString later reads data.records and writes that page onto each
 * reply, so every item carries the page it was requested with.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevel.wisdom.bean.EventReplyBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Loads one page of the replies (with their comments) of a class event.
 */
public class GetClassBigEventDetailEntry extends BaseEntry {

    private GetClassBigEventDetailListener listener;
    /**
     * Page of the latest request, written onto every item of a reply.
     */
    private int pageNo = -1;

    public GetClassBigEventDetailEntry(Context context, GetClassBigEventDetailListener listener) {
        super(context);
        this.listener = listener;
    }

    public void getClassBigEventDetail(String userId, String eventId, String pageNo, String pageSize) {
        // Stored before postUrl is called, because praseResoneString reads this field when the
        // reply is parsed; the raw string is still what is sent to the server.
        this.pageNo = toPageNo(pageNo);
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("eventId", eventId);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("version", "1.0");
        postUrl("https://m.learnapp.example/", "hyun/class/getClassBigEventDetail", params, "data");
    }

    @Override
    public void praseResoneString(String resonseString) {
        String code;
        String message;
        List<EventReplyBean> dataList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(resonseString);
            code = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            if (code.equals("0")) {
                // The page sits under data.records.
                String dataString = jsonObject.optString("data");
                // A data value that is missing or not an object makes this constructor throw,
                // which is reported as code "-1".
                String recordString = new JSONObject(dataString).optString("records");
                dataList = new Gson().fromJson(recordString, new TypeToken<List<EventReplyBean>>() {
                }.getType());
                // If records is absent, Gson returns null and this loop throws a
                // NullPointerException, which the catch turns into code "-1".
                for (EventReplyBean temp : dataList) {
                    temp.setPageNo(pageNo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = "-1";
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onGetEventDetailFinish(code, message, dataList);
        }
    }

    public interface GetClassBigEventDetailListener {
        void onGetEventDetailFinish(String code, String message, List<EventReplyBean> eventReplyBeanList);
    }
}
