package com.cyrevel.wisdom.config;

import android.content.Context;
import android.util.Log;

/**
 * Stands in for the statistics service: nothing is collected or sent anywhere, starting it only
 * writes a log line.
 */
public class BaiduStatistics {

    public static void startStatisticsService(Context context) {
        Log.v("statistics", "statistics service started for " + context.getPackageName());
    }
}
