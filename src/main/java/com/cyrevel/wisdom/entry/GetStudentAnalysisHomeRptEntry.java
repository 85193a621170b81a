/*
 * Posts userId taken from studentId, classId, year, month, day, week, season and version "1.0"
 * through postUrl, and deserializes the reply's data object into an AnalysisReportHomeBean for
 * GetStudentAnalysisHomeRptListener. Non-zero codes forward the server's code and message with a
 * null bean. Parse exceptions replace them with "-1" and a fixed message.
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;

import com.google.gson.Gson;
import com.cyrevel.wisdom.bean.AnalysisReportHomeBean;

import java.util.HashMap;

import org.json.JSONObject;

public class GetStudentAnalysisHomeRptEntry extends BaseEntry {
    private GetStudentAnalysisHomeRptListener listener;

    public GetStudentAnalysisHomeRptEntry(Activity activity, GetStudentAnalysisHomeRptListener listener) {
        super(activity);
        this.listener = listener;
    }

    /**
     * All seven arguments are positional Strings, so swapping selectDay and selectWeek still
     * compiles but sends each value under the wrong key.
     */
    public void getStudyAnalysisReport(String studentId, String classId, String selectYear, String selectMonth, String selectDay, String selectWeek, String selectSeason) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", studentId);
        map.put("classId", classId);
        map.put("year", selectYear);
        map.put("month", selectMonth);
        map.put("day", selectDay);
        map.put("week", selectWeek);
        map.put("season", selectSeason);
        map.put("version", "1.0");
        postUrl("https://m.example/", "hyun/homework/getStudentAnalysisHomeRpt", map, "data");
    }

    @Override
    public void praseResoneString(String result) {
        String resultCode, message;
        // Null until a "0" reply is parsed; the listener receives null for non-zero codes, for
        // parse failures and for a reply whose data is missing.
        AnalysisReportHomeBean reportHomeBean = null;
        try {
            JSONObject resultObj = new JSONObject(result);
            resultCode = resultObj.optString("resultCode");
            message = resultObj.optString("message");

            if (resultCode.equals("0")) {
                Gson gson = new Gson();
                String dataString = resultObj.optString("data");
                reportHomeBean = gson.fromJson(dataString, AnalysisReportHomeBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onGetRptFinish(resultCode, message, reportHomeBean);
        }

    }

    public interface GetStudentAnalysisHomeRptListener {
        void onGetRptFinish(String resultCode, String message, AnalysisReportHomeBean reportHomeBean);
    }

}
