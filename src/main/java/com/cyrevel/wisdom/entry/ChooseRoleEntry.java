/*
 * Sends a user's role choice at a school to the hyun/auth/chooseRole endpoint through
 * BaseEntry.postUrl and reports the parsed reply to a ChooseRoleListener. praseResoneString reads
 * only resultCode and message. A reply that is not valid JSON becomes code "-1" with a fixed
 * timeout message.
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;

import java.util.HashMap;

import org.json.JSONObject;

public class ChooseRoleEntry extends BaseEntry {

    private ChooseRoleListener listener;

    public ChooseRoleEntry(Activity activity, ChooseRoleListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void chooseRole(String schoolId, String userId, String userType) {
        HashMap<String, String> subMap = new HashMap<>();
        subMap.put("schoolId", schoolId);
        subMap.put("userId", userId);
        subMap.put("userType", userType);
        subMap.put("version", "1.0");
        postUrl("https://m.learnapp.example/", "hyun/auth/chooseRole", subMap, "data");
    }

    /**
     * Missing keys come back from optString as empty strings, so the listener can receive "" but
     * never null for either value.
     */
    @Override
    public void praseResoneString(String resstring) {
        String resultCode;
        String message;
        try {
            JSONObject dataObject = new JSONObject(resstring);
            resultCode = dataObject.optString("resultCode");
            message = dataObject.optString("message");
        } catch (Exception e) {
            e.printStackTrace();
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
        }
        // A null listener means the result is dropped.
        if (listener != null) {
            listener.onChooseFinish(resultCode, message);
        }
    }

    public interface ChooseRoleListener {
        void onChooseFinish(String resultCode, String message);
    }
}
