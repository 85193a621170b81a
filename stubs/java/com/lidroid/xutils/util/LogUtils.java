// Stand-in for xUtils' LogUtils (com.lidroid.xutils.util.LogUtils).
package com.lidroid.xutils.util;

import android.util.Log;

/** android.util.Log with the calling class's simple name as the tag. */
public class LogUtils {

    public static void v(String content) {
        String className = new Throwable().getStackTrace()[1].getClassName();
        Log.v(className.substring(className.lastIndexOf('.') + 1), content);
    }
}
