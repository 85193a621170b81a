package com.cyrevel.wisdom.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.UserModule;

/**
 * Keeps the logged-in user as one JSON string: the user data of the login reply, or a changed
 * UserModule saved again. No string saved means nobody is logged in, and getUserModule then gives
 * an empty UserModule (never null).
 */
public class UserSharedPreferences {
    public static final String preferencesName = "UserSharedPreferences";
    private static final String UserJson = "UserModuleJson";

    /**
     * 保存登录返回的用户信息
     *
     * @param context  context
     * @param userJson 用户信息的JSON串
     */
    public static void catchUserBean(Context context, String userJson) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(UserJson, userJson);
        editor.commit();
        // The application holds the user it read last; dropping it makes the next
        // getUserModule read the one saved here.
        WisDomApplication.getInstance().clearUserModule();
    }

    public static void catchUserBean(Context context, UserModule userModule) {
        catchUserBean(context, new Gson().toJson(userModule));
    }

    /**
     * 退出登录时清除用户信息
     */
    public static void clearUserBean(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(UserJson);
        editor.commit();
        WisDomApplication.getInstance().clearUserModule();
    }

    /**
     * @return 保存的用户信息JSON串，无用户登录时为空字符串
     */
    public synchronized static String getUserModuleJsonStr(Context context) {
        return context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)
                .getString(UserJson, "");
    }

    public synchronized static UserModule getUserModule(Context context) {
        UserModule result = null;
        String strJson = getUserModuleJsonStr(context);
        if (!strJson.equals("")) {
            try {
                result = new Gson().fromJson(strJson, UserModule.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Nothing saved, "null" or unreadable JSON all mean nobody.
        return result == null ? new UserModule() : result;
    }
}
