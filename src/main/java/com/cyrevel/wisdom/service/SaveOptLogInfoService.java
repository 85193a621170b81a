/*
 * Runs on the IntentService worker thread. Each start intent is read for actionCode and the
 * optional keys, which are copied as strings into a parameter map and posted through a BaseEntry.
 * That entry is created on first use and reused for later intents. Intents with no extras or no
 * actionCode are dropped.
 */
package com.cyrevel.wisdom.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.cyrevel.wisdom.entry.BaseEntry;
import com.cyrevel.wisdom.im.QueryDaoEntryCallBack;

import java.util.HashMap;

/**
 * Sends one user action (actionCode, with objectId, objectType and duration when the caller set
 * them) to the server's operation log. Started by saveUserActionInfo.
 */
public class SaveOptLogInfoService extends IntentService {

    private BaseEntry saveOptLog;

    public SaveOptLogInfoService() {
        super("SaveOptLogInfoService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle b = intent.getExtras();
        if (b == null || !b.containsKey("actionCode")) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        // Only keys the caller set are copied, so absent ones are left out of the request instead
        // of being sent empty.
        for (String key : new String[]{"actionCode", "objectId", "objectType", "duration"}) {
            if (b.containsKey(key)) {
                params.put(key, b.getString(key));
            }
        }
        if (saveOptLog == null) {
            saveOptLog = new BaseEntry(this, new QueryDaoEntryCallBack() {

                @Override
                public void queryDaoFinish(String code, String message, String jsonString) {
                    // Only a "0" code is logged; any other outcome is ignored.
                    if (code.equals("0")) {
                        Log.v("test", "保存用户操作行为成功");
                    }
                }
            });
        }
        saveOptLog.postUrl("https://m.learning.example/", "hyun/log/saveOptLogInfo", params, "data");
    }
}
