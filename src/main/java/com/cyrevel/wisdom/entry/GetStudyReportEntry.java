/*
 * Posts a study-report query (classId, userId from studentId, year, season, month, week, version
 * "1.0") through postUrl and assembles a StudyRptDetailBean from four sections of the reply's data
 * object. totalStat becomes a StudyRptBean, countStat a list of StudyRptLineChartBean, timeStat a
 * StudyRptTimesChartBean, and ratioStat is kept as raw text. After those are set,
 * initStudyRptPieChartBean is invoked on the bean, and the result goes to GetStudyReportListener.
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevel.wisdom.bean.StudyRptBean;
import com.cyrevel.wisdom.bean.StudyRptDetailBean;
import com.cyrevel.wisdom.bean.StudyRptLineChartBean;
import com.cyrevel.wisdom.bean.StudyRptTimesChartBean;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GetStudyReportEntry extends BaseEntry {
    private GetStudyReportListener listener;

    public GetStudyReportEntry(Activity activity, GetStudyReportListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void getStudyReport(String classId, String studentId, String selectYear, String selectSeason, String selectMonth, String selectWeek) {
        HashMap<String, String> map = new HashMap<>();
        map.put("classId", classId);
        map.put("userId", studentId);
        map.put("year", selectYear);
        map.put("season", selectSeason);
        map.put("month", selectMonth);
        map.put("week", selectWeek);
        map.put("version", "1.0");
        postUrl("https://m.example/", "hyun/homework/getStudyDetailRpt", map, "data");
    }

    @Override
    public void praseResoneString(String result) {
        String resultCode, message;
        // Created up front, so the listener never gets null: non-zero codes deliver an empty bean,
        // and a failure midway delivers a bean holding the sections set before it.
        StudyRptDetailBean recordsBean = new StudyRptDetailBean();
        try {
            JSONObject resultObj = new JSONObject(result);
            resultCode = resultObj.optString("resultCode");
            message = resultObj.optString("message");

            if (resultCode.equals("0")) {
                Gson gson = new Gson();
                String dataString = resultObj.optString("data");
                // Unlike the optString reads, new JSONObject and getString throw on a missing data
                // object or key; a reply without timeStat, for example, leaves totalStat and
                // countStat set and reports "-1".
                JSONObject dataObj = new JSONObject(dataString);

                String totalString = dataObj.getString("totalStat");
                StudyRptBean totalBean = gson.fromJson(totalString, StudyRptBean.class);
                recordsBean.setTotalStat(totalBean);

                String countString = dataObj.getString("countStat");
                List<StudyRptLineChartBean> countList = gson.fromJson(countString, new TypeToken<List<StudyRptLineChartBean>>() {
                }.getType());
                recordsBean.setCountStat(countList);

                String timeString = dataObj.getString("timeStat");
                StudyRptTimesChartBean timeStat = gson.fromJson(timeString, StudyRptTimesChartBean.class);
                recordsBean.setTimeStat(timeStat);

                String ratioString = dataObj.getString("ratioStat");
                // ratioStat is stored as its JSON text rather than deserialized.
                recordsBean.setRatioStat(ratioString);
                // Runs last, after ratioStat is stored, and only when every earlier section parsed
                // without throwing.
                recordsBean.initStudyRptPieChartBean();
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

    public interface GetStudyReportListener {
        void onGetReportFinish(String resultCode, String message, StudyRptDetailBean recordsBean);
    }

}
