/*
 * Builds a paged product search request, posts it through BaseEntry.postUrl, and turns the JSON
 * reply into ResourceBean objects for a listener. searchProductList records the requested page in
 * a field before posting. praseResoneString is the BaseEntry override that receives the reply
 * text. It reads resultCode and message, pulls the list from data.records on success, and tags
 * each bean with that stored page. Each reply, success or failure, reaches the listener through
 * onSearchProductFinish when a listener was given.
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

public class SearchProductListEntry extends BaseEntry {

    private SearchProductListListener listener;

    /**
     * Stays -1 until searchProductList runs; after that it holds the page of the latest request,
     * and parsed beans carry that page.
     */
    private int pageNo = -1;


    public SearchProductListEntry(Activity context, SearchProductListListener listener) {
        super(context);
        this.listener = listener;
    }

    public void searchProductList(String productType,
                                  String grade,
                                  String disciplineCode,
                                  String textBook,
                                  String keyword,
                                  String schoolId,
                                  String sourceType,
                                  String isFine,
                                  int pageNo,
                                  int pageSize) {
        // Kept so the parser can tag each result with the page it was requested for.
        this.pageNo = pageNo;

        HashMap<String, String> params = new HashMap<>();
        params.put("productType", productType);
        params.put("grade", grade);
        params.put("disciplineCode", disciplineCode);
        params.put("textBook", textBook);
        params.put("keyword", keyword);
        params.put("schoolId", schoolId);
        params.put("sourceType", sourceType);
        params.put("isFine", isFine);
        // Numeric arguments go out as decimal strings, e.g. pageNo 3 becomes "3".
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");
        params.put("version", "1.0");
        postUrl("https://m.edu-platform.example/", "hyun/product/searchProductList", params, "data");

    }


    @Override
    public void praseResoneString(String resonseString) {
        // Starts empty so a non-"0" resultCode, or a failure before the Gson assignment, hands the
        // listener an empty list.
        List<ResourceBean> resourceBeanList = new ArrayList<>();
        String errorcode;
        String errorMessage;
        try {
            JSONObject jsonObject = new JSONObject(resonseString);
            errorcode = jsonObject.optString("resultCode");
            errorMessage = jsonObject.optString("message");
            // Only "0" means success; a missing resultCode reads as an empty string via optString
            // and falls through with no records.
            if (errorcode.equals("0")) {
                Gson gson = new Gson();
                String dataString = jsonObject.optString("data");
                // The list sits one level down, at data.records, so data is read as text and
                // parsed again as an object.
                String contentString = new JSONObject(dataString).optString("records");
                resourceBeanList = gson.fromJson(contentString, new TypeToken<List<ResourceBean>>() {
                }.getType());
                for (ResourceBean temp : resourceBeanList) {
                    temp.setPageNo(pageNo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while parsing is reported as code "-1" with a fixed network-timeout
            // message, whatever its real cause.
            errorcode = "-1";
            errorMessage = "无法获取数据,网络连接超时";
        }
        // With no listener the parsed result is simply dropped.
        if (listener != null) {
            listener.onSearchProductFinish(errorcode, errorMessage, resourceBeanList);
        }
    }

    public interface SearchProductListListener {
        void onSearchProductFinish(String errorcode, String errorMessage, List<ResourceBean> resourceBeanList);
    }
}
