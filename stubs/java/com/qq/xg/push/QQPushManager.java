/*
 * Stand-in for the push wrapper com.qq.xg.push.QQPushManager (over the XG push SDK). There is no
 * push service in this build, so no device token is obtained and no message will arrive.
 */
package com.qq.xg.push;

import android.content.Context;
import android.util.Log;

public class QQPushManager {

    private final Context context;

    public QQPushManager(Context context) {
        this.context = context;
    }

    /** Would register this device for push; without a push service it only logs that it cannot. */
    public void initPushManager() {
        Log.i("QQPushManager", "push service not available, " + context.getPackageName() + " not registered");
    }
}
