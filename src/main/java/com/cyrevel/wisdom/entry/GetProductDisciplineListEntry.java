/*
 * Fetches the disciplines available for a product type and grade, and reports them as
 * DisciplineBean objects. The request posts productType, grade and version. praseResoneString
 * reads resultCode and message, converts the flat data array only when the code is "0", and calls
 * onGetDisciplineListFinish exactly once if a listener is set.
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevel.wisdom.bean.DisciplineBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GetProductDisciplineListEntry extends BaseEntry {
    private GetProductDisciplineListListener listener;

    public GetProductDisciplineListEntry(Activity activity, GetProductDisciplineListListener listener) {
        super(activity);
        this.listener = listener;
    }

    /**
     * Both filters go into the map unchanged. An empty string is sent as an empty value, not
     * omitted.
     */
    public void getProductDisciplineList(String productType, String grade) {
        HashMap<String, String> params = new HashMap<>();
        params.put("productType", productType);
        params.put("grade", grade);
        params.put("version", "1.0");
        postUrl("https://m.learning.example/", "hyun/product/getProductDisciplineList", params, "data");
    }

    @Override
    public void praseResoneString(String jsonStr) {
        List<DisciplineBean> disciplineBeanList = new ArrayList<>();
        String resultCode = "";
        String message = "";
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonStr);
            resultCode = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            // Only code "0" replaces the empty list, so a server error still reaches the listener
            // with an empty list and the server's message.
            if (resultCode.equals("0")) {
                Gson gson = new Gson();
                String dataString = jsonObject.optString("data");
                // Here data is the array itself, with no records wrapper. An absent data field
                // yields "" and a null list.
                disciplineBeanList = gson.fromJson(dataString,
                        new TypeToken<List<DisciplineBean>>() {
                        }.getType());
            }
        } catch (Exception e) {
            // Covers a malformed top-level reply as well as a data value Gson cannot map to
            // DisciplineBean.
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
            e.printStackTrace();
        }
        if (listener != null) {
            listener.onGetDisciplineListFinish(resultCode, message, disciplineBeanList);
        }
    }

    public interface GetProductDisciplineListListener {
        void onGetDisciplineListFinish(String resultCode, String message, List<DisciplineBean> disciplineBeanList);
    }
}
