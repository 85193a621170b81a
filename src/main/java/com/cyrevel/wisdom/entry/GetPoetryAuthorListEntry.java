/*
 * Fetches the poem authors for one poetry type and hands them to a listener as PoemAuthorBean
 * objects. getPoetryAuthorList builds the form parameters and passes them to the inherited
 * postUrl. praseResoneString turns jsonStr into a result code, a message and an author list, then
 * reports all three through the listener given to the constructor.
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevel.wisdom.bean.PoemAuthorBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GetPoetryAuthorListEntry extends BaseEntry {

    /**
     * May be null; parsing still runs, but no one is notified.
     */
    private GetPoetryAuthorListListener listener;

    public GetPoetryAuthorListEntry(Activity activity, GetPoetryAuthorListListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void getPoetryAuthorList(String poetryType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("poetryType", poetryType);
        params.put("version", "1.0");
        postUrl("https://m.learning.example/", "hyun/poetry/getPoetryAuthorList", params, "");
    }

    @Override
    public void praseResoneString(String jsonStr) {
        List<PoemAuthorBean> authorBeanList = new ArrayList<>();
        String resultCode = "";
        String message = "";
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonStr);
            resultCode = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            // Only the code "0" fills the list. A reply with no resultCode reads as "" through
            // optString, so the empty list goes out with whatever message came back.
            if (resultCode.equals("0")) {
                Gson gson = new Gson();
                String dataString = jsonObject.optString("data");
                // The data field must hold a JSON array. If it is absent, Gson gets "" and returns
                // null, so the listener can receive null rather than an empty list.
                authorBeanList = gson.fromJson(dataString,
                        new TypeToken<List<PoemAuthorBean>>() {
                        }.getType());
            }
        } catch (Exception e) {
            // Every exception lands here, a malformed reply as well as a failed conversion, and
            // each is reported as -1 with this fixed text.
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
            e.printStackTrace();
        }
        // The call sits outside the try, so an exception thrown by the listener propagates instead
        // of becoming -1.
        if (listener != null) {
            listener.onGetAuthorFinish(resultCode, message, authorBeanList);
        }
    }

    public interface GetPoetryAuthorListListener {
        void onGetAuthorFinish(String resultCode, String message, List<PoemAuthorBean> authorBeanList);
    }
}
