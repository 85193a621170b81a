/*
 * Fetches one page of a user's collected items for a product type as ResourceCatalogSubBean
 * objects. The request method keeps pageNo on the instance and posts userId, productType, paging
 * and version. praseResoneString unwraps data.records, marks every returned item and stamps it
 * with that pageNo, then calls onGetListFinish once.
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevel.wisdom.bean.ResourceCatalogSubBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GetProductSubCollectionListEntry extends BaseEntry {

    private GetProductSubCollectionListener listener;
    /**
     * Starts at -1 and is overwritten by each request. The parser copies its current value onto
     * every returned bean.
     */
    private int pageNo = -1;

    public GetProductSubCollectionListEntry(Activity activity, GetProductSubCollectionListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void getProductSubCollectionList(String userId, String productType, int pageNo, int pageSize) {
        // Must be set before postUrl so the parser sees the requested page. For example, pageNo 4
        // yields beans whose page is 4.
        this.pageNo = pageNo;
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("productType", productType);
        params.put("pageNo", "" + pageNo);
        params.put("pageSize", "" + pageSize);
        params.put("version", "1.0");
        postUrl("https://m.learning.example/", "hyun/product2/getProductCollectionList", params, "data");
    }

    @Override
    public void praseResoneString(String jsonStr) {
        List<ResourceCatalogSubBean> subCollectionBeanList = new ArrayList<>();
        String resultCode = "";
        String message = "";
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonStr);
            resultCode = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            if (resultCode.equals("0")) {
                String dataString = jsonObject.optString("data");
                jsonObject = new JSONObject(dataString);
                // The array is nested under data.records. A missing data field makes the
                // constructor above throw and leads to -1.
                dataString = jsonObject.optString("records");
                Gson gson = new Gson();
                subCollectionBeanList = gson.fromJson(dataString,
                        new TypeToken<List<ResourceCatalogSubBean>>() {
                        }.getType());
                // every entry of this list is a collected one
                for (ResourceCatalogSubBean subBean : subCollectionBeanList) {
                    // Status 1 is set regardless of the value in the reply.
                    subBean.setMarkStatus(1);
                    subBean.setPageNo(pageNo);
                }
            }
        } catch (Exception e) {
            // If the marking loop failed on a null list, the code becomes -1 and the list passed
            // on is whatever Gson returned.
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
            e.printStackTrace();
        }
        if (listener != null) {
            listener.onGetListFinish(resultCode, message, subCollectionBeanList);
        }
    }

    public interface GetProductSubCollectionListener {
        void onGetListFinish(String resultCode, String message, List<ResourceCatalogSubBean> subCollectionBeanList);
    }
}
