/*
 * Fetches the hot search words for poetry and reports them as HotWordBean objects. The request
 * carries only a version parameter. Unlike the flat list replies, the data field here is an object
 * whose records field holds the array. praseResoneString unwraps both levels, converts records
 * with Gson, and calls the listener once with the code, the message and the list.
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevel.wisdom.bean.HotWordBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GetPoetryHotWordListEntry extends BaseEntry {

    private GetPoetryHotWordListListener listener;

    public GetPoetryHotWordListEntry(Activity activity, GetPoetryHotWordListListener listener) {
        super(activity);
        this.listener = listener;
    }

    /**
     * Takes no filter, so every call sends the same parameters.
     */
    public void getPoetryHotWordList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("version", "1.0");
        postUrl("https://m.learning.example/", "hyun/poetry/getPoetryHotWordList", params, "data");
    }

    @Override
    public void praseResoneString(String jsonStr) {
        List<HotWordBean> hotWordBeanList = new ArrayList<>();
        String resultCode = "";
        String message = "";
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonStr);
            resultCode = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            if (resultCode.equals("0")) {
                Gson gson = new Gson();
                String dataString = jsonObject.optString("data");
                // data is re-parsed as an object. If it is missing, optString gives "" and the
                // JSONObject constructor throws, which the catch turns into -1.
                jsonObject = new JSONObject(dataString);
                String resutlString = jsonObject.optString("records");
                // An object with no records field gives "", so Gson returns null and the listener
                // gets a null list with code "0".
                hotWordBeanList = gson.fromJson(resutlString,
                        new TypeToken<List<HotWordBean>>() {
                        }.getType());
            }
        } catch (Exception e) {
            // -1 is a code produced on this side. It covers both the outer and the nested parse
            // failing.
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
            e.printStackTrace();
        }
        if (listener != null) {
            listener.onGetHotWordListFinish(resultCode, message, hotWordBeanList);
        }
    }

    public interface GetPoetryHotWordListListener {
        void onGetHotWordListFinish(String resultCode, String message, List<HotWordBean> hotWordBeanList);
    }
}
