/*
 * Asks for the child regions of one parent id. The data array is decoded with Gson into
 * RegionAreaFirstLetterBean groups and handed, with resultCode and message, to the listener.
 * Sending and parsing share only the listener field.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevel.wisdom.bean.RegionAreaFirstLetterBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Lists the regions under one parent region, grouped by first letter.
 */
public class GetRegionInfoListByPidEntry extends BaseEntry {

    private GetRegionInfoListListener listener;

    public GetRegionInfoListByPidEntry(Context context, GetRegionInfoListListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * pid is sent as the string given. Nothing here validates it.
     */
    public void getRegionInfoListByPid(String pid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pid", pid);
        params.put("version", "1.0");
        postUrl("https://m.learnapp.example/", "hyun/school/getRegionInfoListByPid", params, "data");
    }

    @Override
    public void praseResoneString(String resonseString) {
        String code;
        String message;
        // Empty by default, so a failed or non-"0" response still delivers a non-null list.
        List<RegionAreaFirstLetterBean> dataList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(resonseString);
            code = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            // Only "0" triggers decoding. Other codes reach the listener with whatever message the
            // server sent.
            if (code.equals("0")) {
                // "data" is the array itself.
                String dataString = jsonObject.optString("data");
                // The anonymous TypeToken keeps the element type, so each group becomes a
                // RegionAreaFirstLetterBean.
                dataList = new Gson().fromJson(dataString, new TypeToken<List<RegionAreaFirstLetterBean>>() {
                }.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Malformed text from either parser is reported as code "-1" with a fixed timeout
            // message.
            code = "-1";
            message = "无法获取数据,网络连接超时";
        }
        // The result is dropped when the listener is null.
        if (listener != null) {
            listener.onGetListFinish(code, message, dataList);
        }
    }

    public interface GetRegionInfoListListener {
        void onGetListFinish(String code, String message, List<RegionAreaFirstLetterBean> dataList);
    }
}
