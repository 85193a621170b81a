/*
 * Fetches one page of comments on a product and delivers two lists: ordinary comments from records
 * and a second set from finelList. getProductCommentList sends the product id, the paging values
 * and a version through postUrl. praseResoneString opens the data object, converts both arrays
 * with the same Gson instance, and passes both lists to the listener in one callback.
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevel.wisdom.bean.ResourceCommentBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GetProductCommentListEntry extends BaseEntry {
    private GetProductCommentListListener listener;
    private int pageNo = -1;

    public GetProductCommentListEntry(Activity activity, GetProductCommentListListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void getProductCommentList(String productId, int pageNo, int pageSize) {
        this.pageNo = pageNo;
        HashMap<String, String> params = new HashMap<>();
        params.put("productId", productId);
        // Concatenating with "" sends the int as decimal text, e.g. pageNo 3 and pageSize 20
        // become "3" and "20".
        params.put("pageNo", "" + pageNo);
        params.put("pageSize", "" + pageSize);
        params.put("version", "1.0");
        postUrl("https://m.learning.example/", "hyun/product2/getProductCommentList", params, "data");
    }

    @Override
    public void praseResoneString(String jsonStr) {
        List<ResourceCommentBean> commentBeanList = new ArrayList<>();
        List<ResourceCommentBean> finelCommentBeanList = new ArrayList<>();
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
                // data must be a JSON object holding both arrays. Otherwise the constructor
                // throws, and both lists are reported as the empty lists created above.
                jsonObject = new JSONObject(dataString);
                dataString = jsonObject.optString("records");
                commentBeanList = gson.fromJson(dataString,
                        new TypeToken<List<ResourceCommentBean>>() {
                        }.getType());
                // Read from the same data object as records. If finelList is absent, Gson gets ""
                // and the second list arrives as null even though records converted.
                dataString = jsonObject.optString("finelList");
                finelCommentBeanList = gson.fromJson(dataString,
                        new TypeToken<List<ResourceCommentBean>>() {
                        }.getType());
            }
        } catch (Exception e) {
            // If the records conversion succeeded before the exception, commentBeanList keeps that
            // result while the code becomes -1.
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
            e.printStackTrace();
        }
        if (listener != null){
            listener.onGetCommentListFinish(resultCode, message, commentBeanList, finelCommentBeanList);
        }
    }

    public interface GetProductCommentListListener {
        /**
         * The parsing code passes records as the third argument and finelList as the fourth.
         */
        void onGetCommentListFinish(String resultCode, String message, List<ResourceCommentBean> newCommentBeanList, List<ResourceCommentBean> finelCommentBeanList);
    }
}
