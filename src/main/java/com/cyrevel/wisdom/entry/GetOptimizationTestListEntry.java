/*
 * Pages through optimized test resources for a school, discipline, grade and textbook.
 * getOptimizationTestList stores the requested page and posts all filters, the page, the size and
 * a fixed version to the homework endpoint. praseResoneString maps the reply to ResourceBean
 * items, tags each with the stored page number, and passes code, message and list to the listener.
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

public class GetOptimizationTestListEntry extends BaseEntry {
	/**
	 * Page number shared between request and parse. It is set by getOptimizationTestList and is -1
	 * until that method runs.
	 */
	private int pageNo=-1;
    private GetOptimizationTestListListener listener;

    public GetOptimizationTestListEntry(Activity context, GetOptimizationTestListListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * The four filter strings go through unchanged. pageNo and pageSize become text, so page 1 of
     * size 15 sends "1" and "15".
     */
    public void getOptimizationTestList(String schoolId, String disciplineCode, String grade, String textBook, int pageNo, int pageSize) {
        this.pageNo=pageNo;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("schoolId", schoolId);
        params.put("disciplineCode", disciplineCode);
        params.put("grade", grade);
        params.put("textBook", textBook);
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");
        params.put("version", "1.0");
        postUrl("https://m.service.example/", "hyun/homework/getOptimizationTestList", params, "data");
    }

    /**
     * The list is pre-filled as empty, so the listener never gets null for a non-"0" code.
     */
    @Override
    public void praseResoneString(String result) {
        String resultCode;
        String message;
        List<ResourceBean> optimizationTestList = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(result);
            resultCode = json.optString("resultCode");
            message = json.optString("message");
            if (resultCode.equals("0")) {
                Gson gson = new Gson();
                String dataList = json.optString("data");
                // optString returns the data array as JSON text, and Gson rebuilds it as a list of
                // ResourceBean. An absent data field gives an empty string and a null list.
                optimizationTestList = gson.fromJson(dataList, new TypeToken<List<ResourceBean>>() {
                }.getType());
                // Every resource is tagged with the page it was requested for. For example, page 4
                // gives pageNo 4 on each item.
                for (ResourceBean resourceBean : optimizationTestList)
                	resourceBean.setPageNo(pageNo);
            }
        } catch (Exception e) {
            // Exceptions, including the one a null list causes in the loop above, become code
            // "-1".
            e.printStackTrace();
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null)
            listener.onGetListFinish(resultCode, message, optimizationTestList);
    }

    public interface GetOptimizationTestListListener {
        void onGetListFinish(String resultCode, String message, List<ResourceBean> optimizationTestList);
    }
}
