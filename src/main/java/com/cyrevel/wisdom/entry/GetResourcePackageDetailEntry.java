/*
 * Posts packageId, userId and version "1.0" through postUrl and parses a JSON reply into a
 * ResourcePackageBean handed to ResourcePackageDetailListener. Only resultCode "0" replaces the
 * bean with the deserialized data object and copies the top-level purchase value onto it. Parse
 * exceptions turn the code into "-1" with a fixed message.
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;

import com.google.gson.Gson;
import com.cyrevel.wisdom.bean.ResourcePackageBean;

import java.util.HashMap;

import org.json.JSONObject;

public class GetResourcePackageDetailEntry extends BaseEntry {
    private ResourcePackageDetailListener listener;

    public GetResourcePackageDetailEntry(Activity activity, ResourcePackageDetailListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void getPackageDetail(String packageId, String userId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("packageId", packageId);
        map.put("userId", userId);
        map.put("version", "1.0");
        postUrl("https://m.example/", "hyun/product/getPackageDetail", map, "data");
    }

    @Override
    public void praseResoneString(String result) {
        String resultCode, message;
        // Starts as an empty bean, so a non-zero resultCode still delivers a non-null bean; only
        // the Gson step can leave it null.
        ResourcePackageBean resourcePackageBean = new ResourcePackageBean();
        try {
            JSONObject resultObj = new JSONObject(result);
            resultCode = resultObj.optString("resultCode");
            message = resultObj.optString("message");
            int purchase = resultObj.optInt("purchase");

            if (resultCode.equals("0")) {
                Gson gson = new Gson();
                String dataString = resultObj.optString("data");
                resourcePackageBean = gson.fromJson(dataString, ResourcePackageBean.class);
                // optInt gives 0 when purchase is missing; a missing data key makes Gson return
                // null, so this call throws and the listener gets "-1" with a null bean.
                resourcePackageBean.setPurchase(purchase);
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onGetPackageDetailFinish(resultCode, message, resourcePackageBean);
        }

    }

    public interface ResourcePackageDetailListener {
        void onGetPackageDetailFinish(String resultCode, String message, ResourcePackageBean bean);
    }

}
