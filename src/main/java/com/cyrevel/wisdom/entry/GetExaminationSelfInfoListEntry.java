/*
 * Requests one page of a user's self-test examination records from
 * hyun/selftest/getExaminationSelfInfoList. Both the records and summary statistics go to an
 * ExaminationSelfInfoListListener. getExaminationSelfInfoList remembers the requested page number
 * in a field. praseResoneString later stamps that number on every parsed record, so the two calls
 * share state through pageNo.
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevel.wisdom.bean.STRecordsStatBean;
import com.cyrevel.wisdom.bean.StudentSTRecordBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GetExaminationSelfInfoListEntry extends BaseEntry {

    private ExaminationSelfInfoListListener listener;
    /**
     * Holds -1 until the first request. After that it holds the page number of the most recent
     * getExaminationSelfInfoList call.
     */
    private int pageNo=-1;

    public GetExaminationSelfInfoListEntry(Activity activity, ExaminationSelfInfoListListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void getExaminationSelfInfoList(String userId, String objectId, String examSource, String disciplineCode, int pageNo, int pageSize) {
        this.pageNo=pageNo;
        HashMap<String, String> subMap = new HashMap<>();
        subMap.put("userId", userId);
        subMap.put("objectId", objectId);
        subMap.put("examSource", examSource);
        subMap.put("disciplineCode", disciplineCode);
        // Integers are sent as decimal strings, e.g. pageNo 2 becomes "2".
        subMap.put("pageNo", "" + pageNo);
        subMap.put("pageSize", "" + pageSize);
        subMap.put("version", "1.0");
        postUrl("https://m.learnapp.example/", "hyun/selftest/getExaminationSelfInfoList", subMap, "data");
    }

    @Override
    public void praseResoneString(String resultString) {
        String resultCode;
        String message;
        List<StudentSTRecordBean> textRecordsList = new ArrayList<>();
        STRecordsStatBean statBean = null;
        try {
            JSONObject jsonObject = new JSONObject(resultString);
            resultCode = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            if (resultCode.equals("0")) {
                Gson gson = new Gson();
                // statData sits at the top level of the reply, beside data, and maps to one
                // STRecordsStatBean. statBean stays null unless the code is "0".
                String statString = jsonObject.optString("statData");
                statBean = gson.fromJson(statString, STRecordsStatBean.class);
                String dataString = jsonObject.optString("data");
                // data is an object, not a list. The records array inside it holds the page of
                // StudentSTRecordBean entries.
                JSONObject dataObject = new JSONObject(dataString);
                String recordString = dataObject.optString("records");
                textRecordsList = gson.fromJson(recordString, new TypeToken<List<StudentSTRecordBean>>() {
                }.getType());
                // Each record learns which page it came from, e.g. with pageNo 3 every record on
                // that page gets 3.
                for (StudentSTRecordBean studentSTRecordBean : textRecordsList) {
                    studentSTRecordBean.setPageNo(pageNo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onGetListFinish(resultCode, message, textRecordsList, statBean);
        }
    }

    public interface ExaminationSelfInfoListListener {
        void onGetListFinish(String resultCode, String message, List<StudentSTRecordBean> textRecordsList, STRecordsStatBean statBean);
    }
}
