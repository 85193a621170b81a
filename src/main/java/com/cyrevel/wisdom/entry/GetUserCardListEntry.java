/*
 * Requests one page of a user's cards. The data.records array is decoded into UserCardBean items
 * and handed to the listener with resultCode and message. Only the listener is shared between
 * request and parse.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevel.wisdom.bean.UserCardBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Loads one page of the cards held by the user (found by userCode or mobile).
 */
public class GetUserCardListEntry extends BaseEntry {

    private GetUserCardListListener listener;

    public GetUserCardListEntry(Context context, GetUserCardListListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * pageNo and pageSize arrive as ints and are sent as decimal text. No range check is made, so
     * values such as 0 or negatives are forwarded unchanged.
     */
    public void getUserCardList(String userCode, String mobile, int pageNo, int pageSize) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userCode", userCode);
        params.put("mobile", mobile);
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");
        params.put("version", "1.0");
        postUrl("https://m.learnapp.example/", "hyun/user/getUserCardList", params, "data");
    }

    @Override
    public void praseResoneString(String resonseString) {
        String code;
        String message;
        // Empty by default, so the listener gets a non-null list on any failure.
        List<UserCardBean> userCardBeanList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(resonseString);
            code = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            // Decoding happens only when resultCode is exactly "0".
            if (code.equals("0")) {
                // The page sits under data.records.
                String dataString = jsonObject.optString("data");
                // data is an object that is parsed again, and only its records field is decoded.
                // Any other field inside data is ignored.
                String recordString = new JSONObject(dataString).optString("records");
                // The TypeToken preserves the UserCardBean element type for Gson.
                userCardBeanList = new Gson().fromJson(recordString, new TypeToken<List<UserCardBean>>() {
                }.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = "-1";
            // A parse or decode error becomes code "-1" with a fixed timeout message.
            message = "无法获取数据,网络连接超时";
        }
        // Runs for every outcome when a listener exists, so callers must branch on code.
        if (listener != null) {
            listener.onGetCardsFinish(code, message, userCardBeanList);
        }
    }

    public interface GetUserCardListListener {
        void onGetCardsFinish(String code, String message, List<UserCardBean> userCardBeanList);
    }
}
