/*
 * Stores boolean flags under caller-given keys in the private "bindMobile" preferences file, and
 * reads them back with a default of true when the key is absent.
 */
package com.cyrevel.wisdom.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class StudentBindMobilePreferences {
    public static final String BindMobile = "bindMobile";

    /**
     * Writes synchronously with commit; any exception is only printed, so a failed write leaves
     * the old value in place.
     */
    public static void catchStudentId(Context context, String key, boolean value) {
        try {
            SharedPreferences spl = context.getSharedPreferences(BindMobile,
                                                                 Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = spl.edit();
            editor.putBoolean(key, value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static Boolean getBindByStudentId(Context context, String key) {
        boolean needBind = true;
        try {
            SharedPreferences spl = context.getSharedPreferences(BindMobile,
                                                                 Context.MODE_PRIVATE);
            // The default of true means a key that was never written reads as needing a bind.
            needBind = spl.getBoolean(key, true);
        } catch (Exception e) {
            e.printStackTrace();
            // A read that throws returns false, the opposite of the absent-key default.
            needBind = false;
        }
        return needBind;
    }

}
