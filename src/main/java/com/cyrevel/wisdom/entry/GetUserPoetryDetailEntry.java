/*
 * Posts a single record id with version "1.0" through postUrl and deserializes the reply's data
 * object into a PoetryRecordsBean for GetUserPoetryDetailListener. The server's code and message
 * pass through unless parsing throws, which swaps in "-1" and a fixed message.
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;

import com.google.gson.Gson;
import com.cyrevel.wisdom.bean.PoetryRecordsBean;

import java.util.HashMap;

import org.json.JSONObject;

public class GetUserPoetryDetailEntry extends BaseEntry {
    private GetUserPoetryDetailListener listener;

    public GetUserPoetryDetailEntry(Activity activity, GetUserPoetryDetailListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void getUserPoetryDetail(String selectId) {

        HashMap<String, String> map = new HashMap<>();
        // selectId is sent under the key id.
        map.put("id", selectId);
        map.put("version", "1.0");
        postUrl("https://m.example/", "hyun/poetry/getUserPoetryDetail", map, "data");
    }

    @Override
    public void praseResoneString(String result) {
        String resultCode, message;
        // Null unless a "0" reply carries data; parse exceptions keep it null and report "-1" with
        // a fixed message.
        PoetryRecordsBean recordsBean = null;
        try {
            JSONObject resultObj = new JSONObject(result);
            resultCode = resultObj.optString("resultCode");
            message = resultObj.optString("message");

            if (resultCode.equals("0")) {
                Gson gson = new Gson();
                String dataString = resultObj.optString("data");
                recordsBean = gson.fromJson(dataString, PoetryRecordsBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onPoetryDetailFinish(resultCode, message, recordsBean);
        }

    }

    public interface GetUserPoetryDetailListener {
        void onPoetryDetailFinish(String resultCode, String message, PoetryRecordsBean recordsBean);
    }

}
