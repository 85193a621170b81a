/*
 * Requests the schools of one region. The data array is decoded with Gson into SchoolBean items
 * and given to the listener along with resultCode and message. Only the listener is shared between
 * request and parse.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevel.wisdom.bean.SchoolBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Lists the schools of one region.
 */
public class GetSchoolListByRegionIdEntry extends BaseEntry {

    private SchoolListByRegionIdListener listener;

    public GetSchoolListByRegionIdEntry(Context context, SchoolListByRegionIdListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * regionId is forwarded as a string without checks.
     */
    public void getSchoolListByRegionId(String regionId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("regionId", regionId);
        params.put("version", "1.0");
        postUrl("https://m.learnapp.example/", "hyun/school/getSchoolListByRegionId", params, "data");
    }

    @Override
    public void praseResoneString(String resonseString) {
        String code;
        String message;
        // Initialized empty, so failure paths still deliver a non-null list.
        List<SchoolBean> dataList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(resonseString);
            code = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            // Decoding runs only for resultCode "0". A missing code reads as "" and counts as
            // failure.
            if (code.equals("0")) {
                // "data" is the array itself.
                String dataString = jsonObject.optString("data");
                // The TypeToken keeps List<SchoolBean> at runtime for Gson.
                dataList = new Gson().fromJson(dataString, new TypeToken<List<SchoolBean>>() {
                }.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while parsing is reported as code "-1" with one fixed timeout message.
            code = "-1";
            message = "无法获取数据,网络连接超时";
        }
        // Skipped only when no listener was supplied.
        if (listener != null) {
            listener.onGetSchoolListFinish(code, message, dataList);
        }
    }

    public interface SchoolListByRegionIdListener {
        void onGetSchoolListFinish(String code, String message, List<SchoolBean> schoolBeanList);
    }
}
