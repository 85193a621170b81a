/*
 * Requests either the number of new topic tips or the tip replies themselves. Which one it is
 * depends on the type given to getTopicTipList. That type is kept in a field, and the parse step
 * reads the field to choose both how data is read and which listener method is called. A second
 * request issued before the first response is parsed therefore changes how that earlier response
 * is handled.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevel.wisdom.bean.EventReplyBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * New replies and mentions on the user's class-event topics. Type 1 asks only for their number
 * ("data" is the count, reported through onGetTipsNumber); type 2 for the replies themselves
 * ("data" is their array, reported through onGetListFinish).
 */
public class GetTopicTipListEntry extends BaseEntry {

    private GetTopicTipListListener listener;
    /**
     * Defaults to 1, the count mode, until getTopicTipList sets it.
     */
    private int type = 1;

    public GetTopicTipListEntry(Context context, GetTopicTipListListener listener) {
        super(context);
        this.listener = listener;
    }

    public void getTopicTipList(String userId, int type) {
        // Saved before posting, because praseResoneString decides its branch from this field.
        this.type = type;
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        // The int is turned into its decimal text, so 2 is sent as "2".
        params.put("type", type + "");
        params.put("version", "1.0");
        postUrl("https://m.learnapp.example/", "hyun/class/getTopicTipList", params, "data");
    }

    @Override
    public void praseResoneString(String resonseString) {
        String code;
        String message;
        // Defaults to 0, the count reported for failures and non-"0" codes.
        int tipNumber = 0;
        List<EventReplyBean> replyList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(resonseString);
            code = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            if (code.equals("0")) {
                if (type == 1) {
                    // optInt gives 0 when data is missing or cannot be read as a number.
                    tipNumber = jsonObject.optInt("data");
                } else {
                    // The TypeToken keeps the List<EventReplyBean> element type for Gson.
                    replyList = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<EventReplyBean>>() {
                    }.getType());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = "-1";
            // Errors are reported as code "-1" with a fixed message, still through the method that
            // matches the stored type.
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            // Exactly one listener method fires per response: type 1 goes to onGetTipsNumber and
            // every other type to onGetListFinish.
            if (type == 1) {
                listener.onGetTipsNumber(code, message, tipNumber);
            } else {
                listener.onGetListFinish(code, message, replyList);
            }
        }
    }

    public interface GetTopicTipListListener {
        void onGetListFinish(String code, String message, List<EventReplyBean> eventReplyBeanList);

        void onGetTipsNumber(String code, String message, int tipNumber);
    }
}
