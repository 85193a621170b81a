/*
 * Requests a homework report for one class and user from hyun/homework/getTaskRpt, over a period
 * given by year, season, month and week. The report reaches a GetHomeworkReportListener as a
 * single HKRptDetailBean. Unlike in the list requests, the data field is parsed as one object.
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;

import com.google.gson.Gson;
import com.cyrevel.wisdom.bean.HKRptDetailBean;

import java.util.HashMap;

import org.json.JSONObject;

public class GetHomeworkReportEntry extends BaseEntry {

    private GetHomeworkReportListener listener;

    public GetHomeworkReportEntry(Activity activity, GetHomeworkReportListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void getHomeworkReport(String classId, String userId, String year, String season, String month, String week) {
        HashMap<String, String> subMap = new HashMap<>();
        subMap.put("classId", classId);
        subMap.put("userId", userId);
        // All six values are put into the map as given, with no check for null or empty ones.
        subMap.put("year", year);
        subMap.put("season", season);
        subMap.put("month", month);
        subMap.put("week", week);
        subMap.put("version", "1.0");
        postUrl("https://m.learnapp.example/", "hyun/homework/getTaskRpt", subMap, "data");
    }

    @Override
    public void praseResoneString(String resultString) {
        String resultCode;
        String message;
        // Stays null unless resultCode is "0", so listeners must handle a null report on every
        // non-success path.
        HKRptDetailBean rptDetailBean = null;
        try {
            JSONObject jsonObject = new JSONObject(resultString);
            resultCode = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            if (resultCode.equals("0")) {
                Gson gson = new Gson();
                String dataString = jsonObject.optString("data");
                rptDetailBean = gson.fromJson(dataString, HKRptDetailBean.class);
            }
        } catch (Exception e) {
            // rptDetailBean is still null here, since it is assigned only by the last step that
            // can throw.
            e.printStackTrace();
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";

        }
        if (listener != null) {
            listener.onGetReportFinish(resultCode, message, rptDetailBean);
        }
    }

    public interface GetHomeworkReportListener {
        void onGetReportFinish(String resultCode, String message, HKRptDetailBean rptDetailBean);
    }
}
