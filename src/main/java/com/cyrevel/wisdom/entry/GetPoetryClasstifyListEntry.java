/*
 * Fetches the subject classifications for a poetry type and reports them to a listener as
 * PoemSubjectBean objects. The request method puts poetryType and a fixed version into a map and
 * posts it with postUrl. praseResoneString decodes the top-level reply, converts the data array
 * only when resultCode is "0", and always ends by calling the listener once, if one was supplied.
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevel.wisdom.bean.PoemSubjectBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GetPoetryClasstifyListEntry extends BaseEntry {
    private GetPoetryClasstifyListListener listener;

    public GetPoetryClasstifyListEntry(Activity activity, GetPoetryClasstifyListListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void getPoetryClasstifyList(String poetryType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("poetryType", poetryType);
        params.put("version", "1.0");
        postUrl("https://m.learning.example/", "hyun/poetry/getPoetryClasstifyList", params, "");
    }

    @Override
    public void praseResoneString(String jsonStr) {
        List<PoemSubjectBean> subjectBeanList = new ArrayList<>();
        String resultCode = "";
        String message = "";
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonStr);
            resultCode = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            // A missing or non-"0" code leaves subjectBeanList as the empty list created above.
            // The message is still forwarded, so the listener can show the server's reason.
            if (resultCode.equals("0")) {
                Gson gson = new Gson();
                String dataString = jsonObject.optString("data");
                // Reading data with optString gives its JSON text back as a string, which Gson
                // parses again here. An absent field yields "" and therefore a null list.
                subjectBeanList = gson.fromJson(dataString,
                        new TypeToken<List<PoemSubjectBean>>() {
                        }.getType());
            }
        } catch (Exception e) {
            // Parse errors and conversion errors are both folded into resultCode -1 with this
            // message, so -1 means a local failure rather than a server code.
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
            e.printStackTrace();
        }
        if (listener != null) {
            listener.onGetClasstifyFinish(resultCode, message, subjectBeanList);
        }
    }

    public interface GetPoetryClasstifyListListener {
        void onGetClasstifyFinish(String resultCode, String message, List<PoemSubjectBean> subjectBeanList);
    }
}
