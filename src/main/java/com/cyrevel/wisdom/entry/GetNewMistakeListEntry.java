/*
 * Pages through a user's mistake topics for one discipline. getNewMistakeList remembers the
 * requested page and posts the user, discipline, page, page size and a fixed version.
 * praseResoneString maps the reply to TopicBean items, passes them through
 * CommonUtils.initDataBaseTopicBeanList, stamps the page number on the resulting list and reports
 * to the listener.
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.bean.TopicBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GetNewMistakeListEntry extends BaseEntry {
	/**
	 * Holds the page number of the last request so parsing can tag its items. It is -1 before any
	 * request.
	 */
	private int pageNo=-1;
    private GetNewMistakeListListener listener;

    public GetNewMistakeListEntry(Activity context, GetNewMistakeListListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Numbers are converted with string concatenation, so page 2 with size 10 posts "2" and "10".
     */
    public void getNewMistakeList(String userId, String disciplineCode, int pageNo, int pageSize) {
        this.pageNo=pageNo;
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("disciplineCode", disciplineCode);
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");
        params.put("version", "1.0");
        postUrl("https://m.service.example/", "hyun/selftest/getNewMistakeList", params, "");
    }

    /**
     * Only code "0" fills the list. Other codes deliver the server message with the initially
     * empty list.
     */
    @Override
    public void praseResoneString(String result) {
        String resultCode;
        String message;
        List<TopicBean> topicList = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(result);
            resultCode = json.optString("resultCode");
            message = json.optString("message");
            if (resultCode.equals("0")) {
                Gson gson = new Gson();
                String dataList = json.optString("data");
                topicList = gson.fromJson(dataList, new TypeToken<List<TopicBean>>() {
                }.getType());
                // The list returned by this helper replaces the parsed one, and the page stamp
                // below applies to that returned list, not to the original.
                topicList = CommonUtils.initDataBaseTopicBeanList(topicList, 1);
                // Each topic receives the remembered page number. A request for page 2 yields
                // topics with pageNo 2.
                for (TopicBean temp : topicList)
                	temp.setPageNo(pageNo);
            }
        } catch (Exception e) {
            // Any failure, including a null list reaching the loop, is reported as code "-1" with
            // a fixed message.
            e.printStackTrace();
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null)
            listener.onGetListFinish(resultCode, message, topicList);
    }

    public interface GetNewMistakeListListener {
        void onGetListFinish(String resultCode, String message, List<TopicBean> topicList);
    }

}
