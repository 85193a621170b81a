/*
 * Looks up a class by its invite code and returns its teachers and students as two lists of
 * ClassNumberBean. getClassNumber sends the code; on result "0" praseResoneString parses data as
 * an object and converts its teacherList and studentList arrays with one shared Gson list type.
 * Both lists start empty, and the listener receives both together, even on failure.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevel.wisdom.bean.ClassNumberBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Lists the members of the class with the given invite code: data.teacherList and
 * data.studentList.
 */
public class GetCMClassNumberEntry extends BaseEntry {

    private ClassNumberListener listener;

    public GetCMClassNumberEntry(Context context, ClassNumberListener listener) {
        super(context);
        this.listener = listener;
    }

    public void getClassNumber(String activeCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("activeCode", activeCode);
        params.put("version", "1.0");
        postUrl("https://m.learnapp.example/", "hyun/class/getCMClassNumber", params, "data");
    }

    @Override
    public void praseResoneString(String resonseString) {
        String code;
        String message;
        List<ClassNumberBean> teacherList = new ArrayList<>();
        List<ClassNumberBean> studentList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(resonseString);
            code = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            if (code.equals("0")) {
                // data is read as text and parsed again; if it is missing, optString gives "" and
                // the JSONObject constructor throws, so the callback gets code "-1".
                JSONObject dataObject = new JSONObject(jsonObject.optString("data"));
                Gson gson = new Gson();
                // One Type serves both lists, since both hold ClassNumberBean.
                Type type = new TypeToken<List<ClassNumberBean>>() {
                }.getType();
                // A missing list stays empty rather than null.
                if (dataObject.has("teacherList")) {
                    teacherList = gson.fromJson(dataObject.optString("teacherList"), type);
                }
                if (dataObject.has("studentList")) {
                    studentList = gson.fromJson(dataObject.optString("studentList"), type);
                }
            }
        } catch (Exception e) {
            // If teacherList was already converted before a later step threw, that list is still
            // passed on, now with code "-1".
            e.printStackTrace();
            code = "-1";
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onClassNumberFinish(code, message, teacherList, studentList);
        }
    }

    public interface ClassNumberListener {
        void onClassNumberFinish(String resultCode, String msg, List<ClassNumberBean> teacherList, List<ClassNumberBean> studentList);
    }
}
