/*
 * Requests one product's detail by posting productId, productType and a fixed version "1.0"
 * through the inherited postUrl, and turns a JSON reply string into a ResourceBean for
 * ResourceDetailListener. On resultCode "0" the data object becomes the bean, the top-level
 * purchase value is copied onto it, and the fineRecommend and correlativeRecommend arrays become
 * its recommend and relative lists. Any exception while parsing replaces the code with "-1" and a
 * fixed message, and the listener, when set, gets one callback either way.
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

public class GetResourceDetailEntry extends BaseEntry {
    private ResourceDetailListener listener;

    public GetResourceDetailEntry(Activity activity, ResourceDetailListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void getResourceDetail(String productId, String productType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("productId", productId);
        map.put("productType", productType);
        map.put("version", "1.0");
        postUrl("https://m.example/", "hyun/product/getProductDetail", map, "data");
    }

    /**
     * Missing keys read as "" through optString and as 0 through optInt, so a reply without
     * resultCode never enters the "0" branch and the listener gets that empty code with a null
     * bean.
     */
    @Override
    public void praseResoneString(String result) {
        String resultCode, message;
        ResourceBean resourceBean = null;
        List<ResourceBean> recommendList = new ArrayList<>();
        List<ResourceBean> relativeList = new ArrayList<>();
        try {
            JSONObject resultObj = new JSONObject(result);
            resultCode = resultObj.optString("resultCode");
            message = resultObj.optString("message");
            int purchase = resultObj.optInt("purchase");

            if (resultCode.equals("0")) {
                Gson gson = new Gson();
                String dataString = resultObj.optString("data");
                resourceBean = gson.fromJson(dataString, ResourceBean.class);
                // If data is absent, Gson turns "" into null and this call throws, so the catch
                // reports "-1" with a null bean.
                resourceBean.setPurchase(purchase);

                String recommendString = resultObj.optString("fineRecommend");
                recommendList = gson.fromJson(recommendString, new TypeToken<List<ResourceBean>>() {
                }.getType());
                if (recommendList != null && recommendList.size() != 0) {
                    for (ResourceBean temp : recommendList) {
                        // Each recommended item's id is overwritten with its own productId.
                        temp.setId(temp.getProductId());
                    }
                    // A list that is null because its key is missing, or empty, is not attached,
                    // leaving whatever the bean already holds.
                    resourceBean.setRecommendList(recommendList);
                }

                String relativeString = resultObj.optString("correlativeRecommend");
                relativeList = gson.fromJson(relativeString, new TypeToken<List<ResourceBean>>() {
                }.getType());
                if (relativeList != null && relativeList.size() != 0) {
                    for (ResourceBean temp : relativeList) {
                        temp.setId(temp.getProductId());
                    }
                    resourceBean.setRelativeList(relativeList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // resourceBean may already be set when a later step fails, for example a malformed
            // correlativeRecommend, so the listener can receive "-1" together with a partly filled
            // bean.
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onGetResourceDetailFinish(resultCode, message, resourceBean);
        }

    }

    public interface ResourceDetailListener {
        void onGetResourceDetailFinish(String resultCode, String message, ResourceBean bean);
    }

}
