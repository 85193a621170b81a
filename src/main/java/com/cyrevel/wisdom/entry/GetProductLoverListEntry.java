/*
 * Fetches one page of the products a user has marked and stamps each result with the page it was
 * requested for. getProductLoverList stores pageNo on the instance before posting, and
 * praseResoneString reads that field back after converting data.records. Each converted
 * ResourceBean is given the stored pageNo before the list goes to the listener.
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

public class GetProductLoverListEntry extends BaseEntry {
    private ProductLoverListListener listener;
    /**
     * Holds the page of the latest request. The parser copies it into every bean, so whichever
     * call ran last decides the stamp.
     */
    private int pageNo = 0;

    public GetProductLoverListEntry(Activity activity, ProductLoverListListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void getProductLoverList(String userId, int pageNo, int pageSize) {
        // Stored before posting so the parser has it when it runs. For example, a call with pageNo
        // 2 makes every returned bean report page 2.
        this.pageNo = pageNo;
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("pageNo", "" + pageNo);
        params.put("pageSize", "" + pageSize);
        params.put("version", "1.0");
        postUrl("https://m.learning.example/", "hyun/product/getProductLoverList", params, "data");
    }

    @Override
    public void praseResoneString(String jsonStr) {
        List<ResourceBean> resourceBeanList = new ArrayList<>();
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
                jsonObject = new JSONObject(dataString);
                // The array sits under data.records, not directly under data.
                dataString = jsonObject.optString("records");
                resourceBeanList = gson.fromJson(dataString,
                        new TypeToken<List<ResourceBean>>() {
                        }.getType());

                // If records was missing, Gson returned null and this loop throws a
                // NullPointerException. The catch then reports -1.
                for (ResourceBean temp : resourceBeanList) {
                    temp.setPageNo(pageNo);
                }
            }
        } catch (Exception e) {
            // After a failure in the loop, the already converted list is still passed on with code
            // -1.
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
            e.printStackTrace();
        }
        if (listener != null) {
            listener.onGetListFinish(resultCode, message, resourceBeanList);
        }
    }

    public interface ProductLoverListListener {
        void onGetListFinish(String resultCode, String message, List<ResourceBean> resourcBeanList);
    }
}
