/*
 * Loads the list of exercise error-correcting types from
 * hyun/product/getExerciseCorrectingTypeList, sending only the version field. The types reach a
 * GetErrorCorrectingTypeListener as TopicErrorTypeBean objects. The reply's data field is read as
 * a JSON array and turned into the list by Gson only when resultCode equals "0".
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevel.wisdom.bean.TopicErrorTypeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GetErrorCorrectingTypeListEntry extends BaseEntry {

    private GetErrorCorrectingTypeListener listener;

    public GetErrorCorrectingTypeListEntry(Activity activity, GetErrorCorrectingTypeListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void getErrorCorrectingType() {
        HashMap<String, String> subMap = new HashMap<>();
        subMap.put("version", "1.0");
        // The last argument here is an empty string, while some other requests in this package
        // pass "data".
        postUrl("https://m.learnapp.example/", "hyun/product/getExerciseCorrectingTypeList", subMap, "");
    }

    @Override
    public void praseResoneString(String resultString) {
        String resultCode;
        String message;
        List<TopicErrorTypeBean> errorTypeList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(resultString);
            resultCode = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            // For any other code the listener gets the empty list created above, alongside the
            // server's message.
            if (resultCode.equals("0")) {
                Gson gson = new Gson();
                String dataString = jsonObject.optString("data");
                errorTypeList = gson.fromJson(dataString, new TypeToken<List<TopicErrorTypeBean>>() {
                }.getType());
            }
        } catch (Exception e) {
            // Malformed JSON or a Gson failure ends here and is reported as code "-1" with the
            // fixed timeout message.
            e.printStackTrace();
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onGetTypeFinish(resultCode, message, errorTypeList);
        }
    }

    public interface GetErrorCorrectingTypeListener {
        void onGetTypeFinish(String resultCode, String message, List<TopicErrorTypeBean> errorTypeList);
    }
}
