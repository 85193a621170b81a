/*
 * Stand-in for the XG push SDK's XGPushManager (com.tencent.android.tpush). This build has no push
 * service, so the device is never registered and unregistering has nothing to undo.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.util.Log;

public class XGPushManager {

    public static void unregisterPush(Context context) {
        Log.i("XGPushManager", "unregisterPush: no push service, nothing registered");
    }
}
