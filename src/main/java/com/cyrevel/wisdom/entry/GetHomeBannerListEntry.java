/*
 * Loads the home page banners from hyun/product/getBannerList and passes them to a
 * GetBannerListListener as ResourceBean objects. The request carries only the version field. The
 * reply's data object wraps a records array, which Gson turns into the list when resultCode is
 * "0".
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevel.wisdom.bean.ResourceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GetHomeBannerListEntry extends BaseEntry {

    private GetBannerListListener listener;

    public GetHomeBannerListEntry(Activity activity, GetBannerListListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void getBannerList() {
        HashMap<String, String> subMap = new HashMap<>();
        subMap.put("version", "1.0");
        postUrl("https://m.learnapp.example/", "hyun/product/getBannerList", subMap, "data");
    }

    @Override
    public void praseResoneString(String resultString) {
        String resultCode;
        String message;
        // Starts empty so a non-zero code still yields a list rather than null.
        List<ResourceBean> resourceBeanList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(resultString);
            resultCode = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            if (resultCode.equals("0")) {
                Gson gson = new Gson();
                String dataString = jsonObject.optString("data");
                // data is first parsed as a JSON object. If it is missing, optString gives "" and
                // the JSONException drops to the catch block, so the code becomes "-1".
                JSONObject dataObject = new JSONObject(dataString);
                String recordString = dataObject.optString("records");
                resourceBeanList = gson.fromJson(recordString, new TypeToken<List<ResourceBean>>() {
                }.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
        }
        // Without a listener the parsed banners are discarded.
        if (listener != null) {
            listener.onGetBannerListFinish(resultCode, message, resourceBeanList);
        }
    }

    public interface GetBannerListListener {
        void onGetBannerListFinish(String resultCode, String message, List<ResourceBean> resourceBeanList);
    }
}
