/*
 * Fetches the home page icon configuration from hyun/product2/getProductIconConfigList and
 * delivers it to a GetHomeIconListListener as HomeIconCatalogBean objects. An optional modeType
 * narrows the request. The reply's data field is read directly as a JSON array and converted by
 * Gson when resultCode is "0".
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevel.wisdom.bean.HomeIconCatalogBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GetHomeIconListEntry extends BaseEntry {

    private GetHomeIconListListener listener;

    public GetHomeIconListEntry(Activity activity, GetHomeIconListListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void getHomeIconList(String modeType) {
        HashMap<String, String> subMap = new HashMap<>();
        // A null or empty modeType leaves the key out, so only version is sent.
        if (!TextUtils.isEmpty(modeType)) {
            subMap.put("modeType", modeType);
        }
        subMap.put("version", "1.0");
        postUrl("https://m.learnapp.example/", "hyun/product2/getProductIconConfigList", subMap, "data");
    }

    @Override
    public void praseResoneString(String resultString) {
        String resultCode;
        String message;
        List<HomeIconCatalogBean> iconListBeanList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(resultString);
            resultCode = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            // Other codes skip parsing and pass the empty list from above with the server's
            // message.
            if (resultCode.equals("0")) {
                Gson gson = new Gson();
                String dataString = jsonObject.optString("data");
                iconListBeanList = gson.fromJson(dataString, new TypeToken<List<HomeIconCatalogBean>>() {
                }.getType());
            }
        } catch (Exception e) {
            // Bad JSON or a failed Gson conversion reports code "-1" and the fixed timeout
            // message.
            e.printStackTrace();
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onGetIconListFinish(resultCode, message, iconListBeanList);
        }
    }

    public interface GetHomeIconListListener {
        void onGetIconListFinish(String resultCode, String message, List<HomeIconCatalogBean> iconListBeanList);
    }
}
