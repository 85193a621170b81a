/*
 * Reports whether the device has a usable network by asking the system connectivity service for
 * its active network; a null context, a missing service or no active network each give false.
 */
package com.cyrevel.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtils {

    /**
     * True when the active network is connected or about to be.
     */
    public static boolean isConnectedOrConnecting(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }
}
