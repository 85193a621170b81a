/*
 * Requests one page of resource packages for the home page from hyun/product/getHomeDataList,
 * filtered by discipline, grade, source type and keyword. The packages reach a
 * GetHomeDataListListener as ResourcePackageBean objects. The page number passed to
 * getHomeDataList is kept in a field and written onto every package parsed by praseResoneString,
 * so callers can tell which page each item belongs to.
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevel.wisdom.bean.ResourcePackageBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GetHomeDataListEntry extends BaseEntry {

    private GetHomeDataListListener listener;
    /**
     * Holds -1 before any request. Each getHomeDataList call overwrites it with that call's page.
     */
    private int pageNo = -1;

    public GetHomeDataListEntry(Activity activity, GetHomeDataListListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void getHomeDataList(String disciplineCode, String grade, String sourceType, String keyword, int pageNo, int pageSize) {
        this.pageNo = pageNo;
        HashMap<String, String> subMap = new HashMap<>();
        subMap.put("disciplineCode", disciplineCode);
        subMap.put("sourceType", sourceType);

        subMap.put("grade", grade);
        subMap.put("keyword", keyword);
        // pageNo and pageSize go out as decimal strings, e.g. 1 and 20 become "1" and "20".
        subMap.put("pageNo", pageNo + "");
        subMap.put("pageSize", pageSize + "");
        subMap.put("version", "1.0");
        postUrl("https://m.learnapp.example/", "hyun/product/getHomeDataList", subMap, "data");
    }

    @Override
    public void praseResoneString(String resultString) {
        String resultCode;
        String message;
        List<ResourcePackageBean> resourcePackageBeen = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(resultString);
            resultCode = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            if (resultCode.equals("0")) {
                Gson gson = new Gson();
                String dataString = jsonObject.optString("data");
                // The packages sit in data.records, so data is parsed as an object before Gson
                // reads the records array.
                JSONObject dataObject = new JSONObject(dataString);
                String recordString = dataObject.optString("records");
                resourcePackageBeen = gson.fromJson(recordString, new TypeToken<List<ResourcePackageBean>>() {
                }.getType());
                // Stamps the stored page on each package, e.g. all items from page 2 carry pageNo
                // 2.
                for (ResourcePackageBean resourcePackageBean : resourcePackageBeen) {
                    resourcePackageBean.setPageNo(pageNo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onGetDataListFinish(resultCode, message, resourcePackageBeen);
        }
    }

    public interface GetHomeDataListListener {
        void onGetDataListFinish(String resultCode, String message, List<ResourcePackageBean> resourcePackageBeen);
    }
}
