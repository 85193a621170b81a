/*
 * Requests one page of a user's poetry records from the server and hands the parsed list to a
 * listener. getUserPoetryList remembers the requested page and posts the query through
 * BaseEntry.postUrl. The reply later reaches praseResoneString, which checks the result code,
 * deserializes the records with Gson and stamps each one with the remembered page before calling
 * back. Any parse failure is reported as code -1 with a fixed network-timeout message.
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevel.wisdom.bean.PoetryRecordsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GetUserPoetryListEntry extends BaseEntry {

    private GetUserPoetryListListener listener;
    /**
     * Page of the latest request on this instance; it is -1 until getUserPoetryList runs, and
     * every parsed record is stamped with it.
     */
    private int pageNo=-1;

    public interface GetUserPoetryListListener {
        void onGetPoetryListFinish(String code, String message, List<PoetryRecordsBean> recordList);
    }

    public GetUserPoetryListEntry(Activity activity, GetUserPoetryListListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void getUserPoetryList(String userId,int pageNo, int pageSize) {
        // Stored here because the reply does not return the page, and praseResoneString needs it
        // later.
        this.pageNo=pageNo;
        HashMap<String, String> pamars = new HashMap<String, String>();
        pamars.put("userId", userId);
        // Numbers are sent as strings, so pageNo 2 is sent as "2".
        pamars.put("pageNo", pageNo+"");
        pamars.put("pageSize", pageSize+"");
        pamars.put("version", "1.0");
        postUrl("https://m.eduapp.example/", "hyun/poetry/getUserPoetryList", pamars, "");
    }

    @Override
    public void praseResoneString(String resonseString) {
        String code = "";
        String message = "";
        List<PoetryRecordsBean> recordList=new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(resonseString);
            code = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            // Records are parsed only for result code "0"; any other code reaches the listener
            // with an empty list.
            if (code.equals("0")) {
                Gson gson = new Gson();

                String dataString = jsonObject.optString("data");
                // The records array sits inside the data object; if data is absent, optString
                // yields "" and this parse throws, which leads to the -1 branch.
                String recordsString = new JSONObject(dataString).optString("records");
                recordList = gson.fromJson(recordsString, new TypeToken<List<PoetryRecordsBean>>() {
                }.getType());
                // Lets the listener tell which requested page each record belongs to.
                for (PoetryRecordsBean bean:recordList){
                    bean.setPageNo(pageNo);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            code = "-1";
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onGetPoetryListFinish(code, message, recordList);
        }
    }
}
