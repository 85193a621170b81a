/*
 * Requests a teacher's classes for a grade and subject code and delivers them as ClassInfoBean
 * objects decoded by Gson, together with the result code and message. Decoding runs only when
 * resultCode is "0", so any other code reaches the listener with an empty list.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevel.wisdom.bean.ClassInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Lists a teacher's classes with their students; an empty grade or subject does not filter.
 */
public class QueryStudentsByTeacherIdEntry extends BaseEntry {

    private TeacherQueryStudentsListener listener;

    public QueryStudentsByTeacherIdEntry(Context context, TeacherQueryStudentsListener listener) {
        super(context);
        this.listener = listener;
    }

    public void getTeacherQueryStudentsList(String userId, String grade, String disciplineCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        // grade and disciplineCode are put even when empty, so the request carries both keys with
        // empty values rather than leaving them out.
        params.put("grade", grade);
        params.put("disciplineCode", disciplineCode);
        params.put("version", "1.0");
        postUrl("https://m.learnapp.example/", "hyun/class/queryStudentsByTeacherId", params, "data");
    }

    @Override
    public void praseResoneString(String resonseString) {
        String code;
        String message;
        List<ClassInfoBean> dataList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(resonseString);
            code = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            if (code.equals("0")) {
                // "data" is the array itself.
                String dataString = jsonObject.optString("data");
                // The anonymous TypeToken subclass keeps the List element type at runtime; with
                // plain List.class Gson would have no element type from which to build
                // ClassInfoBean.
                dataList = new Gson().fromJson(dataString, new TypeToken<List<ClassInfoBean>>() {
                }.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = "-1";
            // A failure inside the try, including a Gson syntax error after a "0" code, replaces
            // that code with "-1" and leaves the list empty.
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onGetListFinish(code, message, dataList);
        }
    }

    public interface TeacherQueryStudentsListener {
        void onGetListFinish(String code, String message, List<ClassInfoBean> classList);
    }
}
