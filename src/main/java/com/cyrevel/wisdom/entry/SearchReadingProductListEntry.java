/*
 * Posts a product query by type, grade, discipline and source type, and parses the reply into a
 * list of ResourceEditionBean for a listener. Unlike the paged search, the list is read straight
 * from the data field. There is no paging state, so the instance keeps nothing between calls but
 * its listener.
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevel.wisdom.bean.ResourceEditionBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SearchReadingProductListEntry extends BaseEntry {


    private SearchReadingProductListListener listener;


    public SearchReadingProductListEntry(Activity context, SearchReadingProductListListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Sends only four filters plus the fixed version "1.0"; there is no keyword, page number or
     * page size.
     */
    public void searchReadingProductList(String productType,
                                         String grade,
                                         String disciplineCode,
                                         String sourceType) {

        HashMap<String, String> params = new HashMap<>();
        params.put("productType", productType);
        params.put("grade", grade);
        params.put("disciplineCode", disciplineCode);
        params.put("sourceType", sourceType);
        params.put("version", "1.0");
        postUrl("https://m.edu-platform.example/", "hyun/product2/searchProductList", params, "data");

    }

    @Override
    public void praseResoneString(String resonseString) {
        // Stays empty when resultCode is not "0" or an exception is thrown before the Gson
        // assignment.
        List<ResourceEditionBean> editionList = new ArrayList<>();
        String errorcode;
        String errorMessage;
        try {
            JSONObject jsonObject = new JSONObject(resonseString);
            errorcode = jsonObject.optString("resultCode");
            errorMessage = jsonObject.optString("message");
            if (errorcode.equals("0")) {
                Gson gson = new Gson();
                String dataString = jsonObject.optString("data");
                // Here data itself must be a JSON array; an object in data makes Gson throw, which
                // lands in the catch block.
                editionList = gson.fromJson(dataString, new TypeToken<List<ResourceEditionBean>>() {
                }.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Every parsing failure maps to code "-1" and the fixed timeout text.
            errorcode = "-1";
            errorMessage = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onSearchReadingProductFinish(errorcode, errorMessage, editionList);
        }
    }

    public interface SearchReadingProductListListener {
        void onSearchReadingProductFinish(String errorcode, String errorMessage, List<ResourceEditionBean> editionList);
    }
}
