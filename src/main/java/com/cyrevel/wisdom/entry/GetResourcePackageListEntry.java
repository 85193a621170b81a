/*
 * Requests one page of resource packages under six filters. Each decoded ResourcePackageBean is
 * stamped with the page number of the request, and the source type of the request is passed back
 * to the listener. Because the pageNo and sourceType fields are set by getPackageList and read
 * again in praseResoneString, the parse step reports the values from the most recent call to
 * getPackageList.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevel.wisdom.bean.ResourcePackageBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Loads one page of resource packages filtered by grade, subject, textbook, keyword, source type
 * and product type. Each package is tagged with the page it came from, and the listener gets the
 * requested source type back.
 */
public class GetResourcePackageListEntry extends BaseEntry {

    private ResourcePackageListListener listener;
    /**
     * Holds -1 until getPackageList runs. It then holds toPageNo's reading of the requested page
     * string.
     */
    private int pageNo = -1;
    /**
     * Echoed to the listener so that the caller can tell which source type a result list belongs
     * to.
     */
    private String sourceType = "";

    public GetResourcePackageListEntry(Context context, ResourcePackageListListener listener) {
        super(context);
        this.listener = listener;
    }

    public void getPackageList(String grade, String disciplineCode, String textBook, String keyword,
                               String sourceType, String productType, String pageNo, String pageSize) {
        // The values are saved before the post, because the parse step has no other way to learn
        // them.
        this.sourceType = sourceType;
        this.pageNo = toPageNo(pageNo);
        HashMap<String, String> params = new HashMap<>();
        params.put("grade", grade);
        params.put("disciplineCode", disciplineCode);
        params.put("textBook", textBook);
        params.put("keyword", keyword);
        params.put("sourceType", sourceType);
        params.put("productType", productType);
        // The raw pageNo string is sent. Only the stored field goes through toPageNo.
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("version", "1.0");
        postUrl("https://m.learnapp.example/", "hyun/product/getPackageList", params, "data");
    }

    @Override
    public void praseResoneString(String resonseString) {
        String code;
        String message;
        // Empty by default, so no beans are tagged, and the list stays non-null, on any failure.
        List<ResourcePackageBean> packageList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(resonseString);
            code = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            if (code.equals("0")) {
                // The page sits under data.records.
                String dataString = jsonObject.optString("data");
                // The page lies under data.records. data is parsed as an object and records is
                // read back as text for Gson.
                String recordString = new JSONObject(dataString).optString("records");
                packageList = new Gson().fromJson(recordString, new TypeToken<List<ResourcePackageBean>>() {
                }.getType());
                // Each bean in the page gets the same pageNo. For example, a request for page "2"
                // tags every returned package with toPageNo("2").
                for (ResourcePackageBean temp : packageList) {
                    temp.setPageNo(pageNo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse or decode error becomes code "-1" with a fixed message. sourceType is
            // still passed on.
            code = "-1";
            message = "无法获取数据,网络连接超时";
        }
        // Called for every outcome, always with the stored sourceType.
        if (listener != null) {
            listener.onGetListFinish(code, message, packageList, sourceType);
        }
    }

    public interface ResourcePackageListListener {
        void onGetListFinish(String code, String message, List<ResourcePackageBean> resourcePackageBeanList, String sourceType);
    }
}
