/*
 * Loads the list of hot search words from hyun/user/getHotWordList and passes them to a
 * GetHotWordListListener as HotWordBean objects. Only the version field is sent. The words are
 * read from the records array inside the reply's data object when resultCode is "0".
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

public class GetHotWordListEntry extends BaseEntry {

    private GetHotWordListListener listener;

    public GetHotWordListEntry(Activity activity, GetHotWordListListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void getHotWordlList() {
        HashMap<String, String> subMap = new HashMap<>();
        subMap.put("version", "1.0");
        postUrl("https://m.learnapp.example/", "hyun/user/getHotWordList", subMap, "data");
    }

    @Override
    public void praseResoneString(String resultString) {
        String resultCode;
        String message;
        // Starts as an empty list so a non-success reply still delivers a list.
        List<HotWordBean> hotWordListList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(resultString);
            resultCode = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            if (resultCode.equals("0")) {
                Gson gson = new Gson();
                String dataString = jsonObject.optString("data");
                // data must be a JSON object. Otherwise the parse throws and the listener gets
                // code "-1" with the timeout message.
                JSONObject dataObject = new JSONObject(dataString);
                String recordString = dataObject.optString("records");
                hotWordListList = gson.fromJson(recordString, new TypeToken<List<HotWordBean>>() {
                }.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
        }
        // If no listener was given, the result is silently dropped.
        if (listener != null) {
            listener.onGetListFinish(resultCode, message, hotWordListList);
        }
    }


    public interface GetHotWordListListener {
        void onGetListFinish(String resultCode, String message, List<HotWordBean> hotWordListList);
    }
}
