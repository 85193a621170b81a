/*
 * Lists the textbooks available for oral model reading for a grade and discipline.
 * getOralModelBookList posts grade, disciplineCode and a fixed version to the product endpoint.
 * praseResoneString maps the reply's data array to ResourcePackageBean items and hands code,
 * message and list to the listener given at construction, with no further changes to the items.
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevel.wisdom.bean.ResourcePackageBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取口语-模型朗读 全部课本返回
 */
public class GetOralModelBookListEntry extends BaseEntry {

    /**
     * Single consumer of parse results; when null, nothing is reported.
     */
    private GetOralModelBookListListener listener;

    public GetOralModelBookListEntry(Activity context, GetOralModelBookListListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Both arguments are passed as strings without checks, together with the fixed version "1.0".
     */
    public void getOralModelBookList(String grade, String disciplineCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("grade", grade);
        params.put("disciplineCode", disciplineCode);
        params.put("version", "1.0");
        postUrl("https://m.service.example/", "hyun/product2/getOralModelBookList", params, "data");
    }

    /**
     * Non-"0" codes leave the list empty. With code "0", the list is whatever Gson returns. An
     * absent data field gives an empty string, so the listener can receive a null list together
     * with success.
     */
    @Override
    public void praseResoneString(String result) {
        String resultCode;
        List<ResourcePackageBean> oralModelBookList = new ArrayList<>();
        String message;
        try {
            JSONObject json = new JSONObject(result);
            resultCode = json.optString("resultCode");
            message = json.optString("message");
            if (resultCode.equals("0")) {
                Gson gson = new Gson();
                String dataList = json.optString("data");
                // A TypeToken keeps the element type, so Gson builds ResourcePackageBean items
                // instead of generic maps.
                oralModelBookList = gson.fromJson(dataList,
                        new TypeToken<List<ResourcePackageBean>>() {
                        }.getType());
            }
        } catch (Exception e) {
            // Invalid reply text or data of the wrong shape ends here as code "-1" with a fixed
            // message.
            e.printStackTrace();
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null)
            listener.onGetListFinish(resultCode, message, oralModelBookList);
    }

    public interface GetOralModelBookListListener {
        void onGetListFinish(String resultCode, String message, List<ResourcePackageBean> oralModelBookList);
    }
}
