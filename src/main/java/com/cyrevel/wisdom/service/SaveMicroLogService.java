/*
 * Posts one record of a user watching a micro-lesson to the server for each start intent, on the
 * IntentService worker thread. onStart copies the start id into the intent, and onHandleIntent
 * keeps it in currentStartId. onHandleIntent then reads up to four string extras into fields,
 * builds the request map and posts it through a single BaseEntry created on first use. When that
 * entry reports code "0", its callback calls stopSelf with the stored id.
 */
package com.cyrevel.wisdom.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.entry.BaseEntry;
import com.cyrevel.wisdom.im.QueryDaoEntryCallBack;

import java.util.HashMap;

public class SaveMicroLogService extends IntentService {

    /**
     * Created on the first handled intent and reused afterwards, so its one callback serves every
     * later post.
     */
    private BaseEntry saveMicroLog;
    /**
     * These values persist across intents: an extra missing from a later intent leaves the
     * previous intent's value in place, and the empty default is only sent until some intent
     * supplies the key.
     */
    private String objectId = "";
    private String duration = "";
    private String startTime = "";
    private String content = "";
    /**
     * Volatile so the write on the worker thread is visible to whichever thread runs the BaseEntry
     * callback; the callback reads the value held when the response arrives.
     */
    private volatile int currentStartId;

    public SaveMicroLogService() {
        super("UpdateUserInfomationService");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // onHandleIntent does not receive the start id, so it travels inside the intent before the
        // intent is queued for the worker thread.
        intent.putExtra("startId", startId);
        super.onStart(intent, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        UserModule mUserModule = WisDomApplication.getInstance().getUserModule();
        if (!TextUtils.isEmpty(mUserModule.getUserId() + "")) {
            try {
                // Falls back to 0 when the extra is absent.
                currentStartId = intent.getIntExtra("startId", 0);
                Bundle b = intent.getExtras();
                if (b != null && b.containsKey("objectId")) {
                    objectId = b.getString("objectId");
                }
                if (b != null && b.containsKey("duration")) {
                    duration = b.getString("duration");
                }
                if (b != null && b.containsKey("startTime")) {
                    startTime = b.getString("startTime");
                }
                if (b != null && b.containsKey("content")) {
                    content = b.getString("content");
                }

                if (saveMicroLog == null) {
                    saveMicroLog = new BaseEntry(this, new QueryDaoEntryCallBack() {

                        @Override
                        public void queryDaoFinish(String code, String message, String jsonString) {
                            // stopSelf(int) stops the service only if the id matches its most
                            // recent start, so a later queued start keeps it running.
                            if (code.equals("0")) {
                                Log.v("test", "保存用户观看微课行为成功");
                                stopSelf(currentStartId);
                            }

                        }
                    });
                }
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("objectId", objectId);
                params.put("duration", duration);
                params.put("startTime", startTime);
                params.put("content", content);
                saveMicroLog.postUrl("https://m.learning.example/", "hyun/log/saveMicroLog",
                        params, "data");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
