package com.cyrevel.wisdom.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Marks per student whether the registration is still to be finished (set when the role is
 * chosen, cleared once the prompt was shown). A student never marked gives false.
 */
public class StudentRegisterPreferences {
    public static final String NewStudentRegister = "StudentRegisterPreferences";

    public static void catchNewStudentRegister(Context context, String key, boolean isNew) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(NewStudentRegister,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(key, isNew);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean getNewStudentRegister(Context context, String key) {
        boolean isNew = false;
        try {
            SharedPreferences preferences = context.getSharedPreferences(NewStudentRegister,
                    Context.MODE_PRIVATE);
            isNew = preferences.getBoolean(key, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isNew;
    }
}
