/*
 * Posts classId, the student id, year, season, month, week and version "1.0" through postUrl, then
 * deserializes the reply's data object into an STRptDetailBean for GetHomeworkReportListener. Only
 * resultCode "0" fills the bean; otherwise the server code and message go out with null, and parse
 * exceptions become "-1" with a fixed message.
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;

import com.google.gson.Gson;
import com.cyrevel.wisdom.bean.STRptDetailBean;

import java.util.HashMap;

import org.json.JSONObject;

public class GetSelfTestReportEntry extends BaseEntry {
    private GetHomeworkReportListener listener;

    public GetSelfTestReportEntry(Activity activity, GetHomeworkReportListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void getSelfTestReport(String classId, String studentId, String selectYear, String selectSeason, String selectMonth, String selectWeek) {
        HashMap<String, String> map = new HashMap<>();
        map.put("classId", classId);
        // The studentId parameter is sent under the key userId.
        map.put("userId", studentId);
        map.put("year", selectYear);
        map.put("season", selectSeason);
        map.put("month", selectMonth);
        map.put("week", selectWeek);
        map.put("version", "1.0");
        postUrl("https://m.example/", "hyun/homework/getSelfInfoDetailRpt", map, "data");
    }

    @Override
    public void praseResoneString(String result) {
        String resultCode, message;
        STRptDetailBean recordsBean = null;
        try {
            JSONObject resultObj = new JSONObject(result);
            resultCode = resultObj.optString("resultCode");
            message = resultObj.optString("message");

            if (resultCode.equals("0")) {
                Gson gson = new Gson();
                String dataString = resultObj.optString("data");
                // A JSON syntax error here lands in the catch, so the listener sees "-1" and a
                // null bean, while an absent data key just yields null with code "0".
                recordsBean = gson.fromJson(dataString, STRptDetailBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onGetReportFinish(resultCode, message, recordsBean);
        }

    }

    public interface GetHomeworkReportListener {
        void onGetReportFinish(String resultCode, String message, STRptDetailBean recordsBean);
    }

}
