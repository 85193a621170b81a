/*
 * Fetches the classes a user belongs to, each with its invite code, and passes them as
 * ClassActiveCodeBean objects to a listener. The request carries the user id; the reply's data
 * array is converted with Gson only when resultCode is "0", and otherwise the list stays empty.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevel.wisdom.bean.ClassActiveCodeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Lists the user's classes with their invite codes.
 */
public class GetClassActiveCodeListEntry extends BaseEntry {

    private ClassActiveCodeListener listener;

    public GetClassActiveCodeListEntry(Context context, ClassActiveCodeListener listener) {
        super(context);
        this.listener = listener;
    }

    public void getClassActiveCode(String userId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("version", "1.0");
        postUrl("https://m.learnapp.example/", "hyun/class/getClassActiveCodeList", params, "data");
    }

    @Override
    public void praseResoneString(String resonseString) {
        String code;
        String message;
        // This empty default is what the listener gets on any non-zero code or any exception.
        List<ClassActiveCodeBean> dataList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(resonseString);
            code = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            if (code.equals("0")) {
                // "data" is the array itself.
                String dataString = jsonObject.optString("data");
                // Gson returns null for an empty string, so a success reply with no data field
                // hands the listener null rather than an empty list.
                dataList = new Gson().fromJson(dataString, new TypeToken<List<ClassActiveCodeBean>>() {
                }.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = "-1";
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onGetActiveCodeFinish(code, message, dataList);
        }
    }

    public interface ClassActiveCodeListener {
        void onGetActiveCodeFinish(String code, String message, List<ClassActiveCodeBean> classActiveCodeBeenList);
    }
}
