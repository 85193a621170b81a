/*
 * Loads one page of homework tasks, either for a student or for a teacher, and passes them to a
 * single listener as HomeworkTaskInfoBean objects. Each public method builds its own filter
 * parameters, then getTaskInfoList adds paging and version, records the page in a field and calls
 * postUrl with the chosen path. praseResoneString reads data.records on code "0" and writes the
 * recorded page onto every task. Both requests share that field and the listener, so tasks carry
 * the page of the most recent request made on this object.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevel.wisdom.bean.HomeworkTaskInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Loads one page of homework tasks: those given to a student, or those a teacher posted. searchDate
 * ("y-M-d") or dataNum (last N days) narrow the dates; "" leaves them open. Each task is tagged
 * with the page it came from.
 */
public class GetHomeworkTaskInfoListEntry extends BaseEntry {

    private TeacherTaskInfoListListener listener;
    /**
     * Page of the latest request; -1 until one is made.
     */
    private int pageNo = -1;

    public GetHomeworkTaskInfoListEntry(Context context, TeacherTaskInfoListListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * keyword, isEmphases and the other filters are forwarded unchanged; this method adds no
     * checks of its own.
     */
    public void getStudentTaskInfoList(String userId, String disciplineCode, String keyword, String searchDate,
                                       String dataNum, String isEmphases, String pageNo, String pageSize) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("disciplineCode", disciplineCode);
        params.put("keyword", keyword);
        params.put("searchDate", searchDate);
        params.put("dataNum", dataNum);
        params.put("isEmphases", isEmphases);
        getTaskInfoList("hyun/homework/getStudentTaskInfoList", params, pageNo, pageSize);
    }

    /**
     * The teacher variant filters by isDraft and searchContent instead of subject, keyword and
     * emphasis, and sends the user as teacherId.
     */
    public void getTeacherTaskInfoList(String teacherId, String isDraft, String searchContent, String searchDate,
                                       String dataNum, String pageNo, String pageSize) {
        HashMap<String, String> params = new HashMap<>();
        params.put("teacherId", teacherId);
        params.put("isDraft", isDraft);
        params.put("searchContent", searchContent);
        params.put("searchDate", searchDate);
        params.put("dataNum", dataNum);
        getTaskInfoList("hyun/homework/getTeacherTaskInfoList", params, pageNo, pageSize);
    }

    /**
     * Both callers put their own keys first; this method then adds the shared paging and version
     * keys, which would overwrite any caller key of the same name.
     */
    private void getTaskInfoList(String path, HashMap<String, String> params, String pageNo, String pageSize) {
        this.pageNo = toPageNo(pageNo);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("version", "1.0");
        postUrl("https://m.learnapp.example/", path, params, "data");
    }

    @Override
    public void praseResoneString(String resonseString) {
        String code;
        String message;
        List<HomeworkTaskInfoBean> taskList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(resonseString);
            code = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            if (code.equals("0")) {
                // The page sits under data.records.
                String dataString = jsonObject.optString("data");
                String recordString = new JSONObject(dataString).optString("records");
                taskList = new Gson().fromJson(recordString, new TypeToken<List<HomeworkTaskInfoBean>>() {
                }.getType());
                // If records is missing, Gson yields null and this loop throws, so the listener
                // gets code "-1" and the empty list.
                for (HomeworkTaskInfoBean temp : taskList) {
                    temp.setPageNo(pageNo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = "-1";
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            listener.onGetTaskListFinish(code, message, taskList);
        }
    }

    public interface TeacherTaskInfoListListener {
        void onGetTaskListFinish(String code, String message, List<HomeworkTaskInfoBean> taskList);
    }
}
