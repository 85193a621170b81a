/*
 * Fetches one page of a user's orders. getUserOrderList stores the page number in a field and
 * posts userId, source, orderStatus, startDate, endDate, pageNo, pageSize and version "1.0".
 * praseResoneString reads data.records into ResourceOrderBean items and stamps each with that
 * stored page. The list goes to GetUserOrderListListener with the server code and message, or with
 * "-1" and a fixed message when parsing throws.
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevel.wisdom.bean.ResourceOrderBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GetUserOrderListEntry extends BaseEntry {
    private GetUserOrderListListener listener;
    /**
     * Shared between request and parse: -1 until the first request, then the page of the latest
     * getUserOrderList call, which is the value records get tagged with when parsed.
     */
    private int pageNo = -1;

    public GetUserOrderListEntry(Activity activity, GetUserOrderListListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void getUserOrderList(String userId, String source, String status, String startDate, String endDate, int page, int pageSize) {
        pageNo = page;
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("source", source);
        map.put("orderStatus", status);
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        // Integers are sent as strings; page 3 with pageSize 20 posts pageNo "3" and pageSize
        // "20".
        map.put("pageNo", pageNo + "");
        map.put("pageSize", pageSize + "");
        map.put("version", "1.0");
        postUrl("https://m.example/", "hyun/user/getUserOrderList", map, "data");
    }

    @Override
    public void praseResoneString(String result) {
        String resultCode, message;
        List<ResourceOrderBean> orderBeanList = new ArrayList<>();
        try {
            JSONObject resultObj = new JSONObject(result);
            resultCode = resultObj.optString("resultCode");
            message = resultObj.optString("message");

            if (resultCode.equals("0")) {
                Gson gson = new Gson();
                String dataString = resultObj.optString("data");
                JSONObject dataObj = new JSONObject(dataString);
                // A missing records key gives "", Gson turns that into null and the loop below
                // throws, so the listener gets "-1" with a null list.
                String recordString = dataObj.optString("records");
                orderBeanList = gson.fromJson(recordString, new TypeToken<List<ResourceOrderBean>>() {
                }.getType());
                for (ResourceOrderBean temp : orderBeanList) {
                    temp.setPageNo(pageNo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onGetOrderListFinish(resultCode, message, orderBeanList);
        }

    }

    public interface GetUserOrderListListener {
        void onGetOrderListFinish(String resultCode, String message, List<ResourceOrderBean> orderBeanList);
    }

}
