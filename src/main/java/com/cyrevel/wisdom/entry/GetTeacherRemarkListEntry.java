/*
 * Posts schoolId, disciplineCode and version "1.0" through postUrl and deserializes the reply's
 * data array into TeacherRemarkBean items for TeacherRemarkListListener. The server's code and
 * message pass through unless parsing throws, which turns them into "-1" and a fixed message.
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevel.wisdom.bean.TeacherRemarkBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GetTeacherRemarkListEntry extends BaseEntry {
    private TeacherRemarkListListener listener;

    public GetTeacherRemarkListEntry(Activity activity, TeacherRemarkListListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void getTeacherCommentsList(String schoolId, String disciplineCode) {
        HashMap<String, String> map = new HashMap<>();
        map.put("schoolId", schoolId);
        map.put("disciplineCode", disciplineCode);
        map.put("version", "1.0");
        postUrl("https://m.example/", "hyun/homework/getTeacherCommentsList", map, "data");
    }

    @Override
    public void praseResoneString(String result) {
        String resultCode, message;
        // Empty unless resultCode is "0"; then it becomes whatever Gson returns, which is null for
        // a missing data key.
        List<TeacherRemarkBean> remarkList = new ArrayList<>();
        try {
            JSONObject resultObj = new JSONObject(result);
            resultCode = resultObj.optString("resultCode");
            message = resultObj.optString("message");

            if (resultCode.equals("0")) {
                Gson gson = new Gson();
                String dataString = resultObj.optString("data");
                remarkList = gson.fromJson(dataString, new TypeToken<List<TeacherRemarkBean>>() {
                }.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
        }
        // One callback per parse, after the try/catch; with a null listener the result is dropped.
        if (listener != null) {
            listener.onRemarkListFinish(resultCode, message, remarkList);
        }

    }

    public interface TeacherRemarkListListener {
        void onRemarkListFinish(String resultCode, String message, List<TeacherRemarkBean> remarkList);
    }

}
