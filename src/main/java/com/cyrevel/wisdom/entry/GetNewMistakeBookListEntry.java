/*
 * Pages through a user's mistake books for one discipline. getNewMistakeBookList records the
 * requested page number and posts it with the user, discipline, page size and a fixed version.
 * praseResoneString maps the reply to MistakeBookBean items, stamps each with that recorded page
 * number, and reports to the listener.
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevel.wisdom.bean.MistakeBookBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GetNewMistakeBookListEntry extends BaseEntry {
	/**
	 * Page number of the most recent request, written by getNewMistakeBookList and read while
	 * parsing. It stays -1 until a request has been made.
	 */
	private int pageNo=-1;
    private GetNewMistakeBookListListener listener;

    public GetNewMistakeBookListEntry(Activity context, GetNewMistakeBookListListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * pageNo and pageSize are sent as decimal text. For example, page 3 of size 20 sends "3" and
     * "20", and 3 is kept for stamping the results.
     */
    public void getNewMistakeBookList(String userId, String disciplineCode, int pageNo, int pageSize) {
        this.pageNo=pageNo;
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("disciplineCode", disciplineCode);
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");
        params.put("version", "1.0");
        postUrl("https://m.service.example/", "hyun/selftest/getNewMistakeBookList", params, "");
    }

    /**
     * The result list starts empty, so error codes reach the listener with an empty list.
     */
    @Override
    public void praseResoneString(String result) {
        String resultCode;
        String message;
        List<MistakeBookBean> bookList = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(result);
            resultCode = json.optString("resultCode");
            message = json.optString("message");
            if (resultCode.equals("0")) {
                Gson gson = new Gson();
                String dataList = json.optString("data");
                bookList = gson.fromJson(dataList, new TypeToken<List<MistakeBookBean>>() {
                }.getType());
                // Tags each book with the page it came from. After a request for page 3, every
                // book parsed from the reply carries pageNo 3.
                for (MistakeBookBean mistakeBookBean : bookList)
                	mistakeBookBean.setPageNo(pageNo);
            }
        } catch (Exception e) {
            // Malformed replies and null data lists, which make the loop throw, both end up here
            // as code "-1".
            e.printStackTrace();
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null)
            listener.onGetBookListFinish(resultCode, message, bookList);
    }

    public interface GetNewMistakeBookListListener {
        void onGetBookListFinish(String resultCode, String message, List<MistakeBookBean> bookList);
    }

}
