/*
 * Logs a user in. The MD5 digest of the password is sent, while the plain account and password are
 * kept in fields for the parse step. On a "0" response with a decodable user, the raw data text is
 * saved to UserSharedPreferences, the credentials are saved to AccountLoginPreferences, and the
 * user is placed on the application instance, all before the listener is told. The listener then
 * receives onSuccess for code "0" or onFault otherwise.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;

import com.google.gson.Gson;
import com.cyrevel.utils.MD5Util;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.preferences.AccountLoginPreferences;
import com.cyrevel.wisdom.preferences.UserSharedPreferences;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Logs in with account and password (sent as its MD5). On success "data" is the user: it is
 * stored as the logged-in user, the account and password are kept for the silent re-login, and
 * the listener gets the user.
 */
public class LoginEntry extends BaseEntry {

    private UserLoginListener listener;
    /**
     * Holds the values from the latest login call until the response is parsed. They are then
     * stored as given.
     */
    private String account = "";
    private String password = "";

    public LoginEntry(Context context, UserLoginListener listener) {
        super(context);
        this.listener = listener;
    }

    public void login(String account, String password) {
        this.account = account;
        this.password = password;
        HashMap<String, String> params = new HashMap<>();
        params.put("account", account);
        // Only the request carries the digest. The stored field keeps the text as typed.
        params.put("password", MD5Util.getMD5Code(password));
        params.put("version", "1.0");
        postUrl("https://m.learnapp.example/", "hyun/auth/login", params, "data");
    }

    @Override
    public void praseResoneString(String resonseString) {
        String code;
        String message;
        UserModule userModule = null;
        try {
            JSONObject jsonObject = new JSONObject(resonseString);
            code = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            if (code.equals("0")) {
                String dataString = jsonObject.optString("data");
                userModule = new Gson().fromJson(dataString, UserModule.class);
                // Gson returns null for an empty data string. That case is turned into a failure,
                // so onSuccess never receives a null user.
                if (userModule == null) {
                    code = "-1";
                    message = "无法获取用户信息";
                } else {
                    // The raw data text is stored rather than re-serialized from userModule.
                    UserSharedPreferences.catchUserBean(context, dataString);
                    AccountLoginPreferences.catchAccount(context, account, password);
                    // The in-memory user is set only when the application instance exists. The
                    // preference writes above happen either way.
                    if (WisDomApplication.getInstance() != null) {
                        WisDomApplication.getInstance().setUserModule(userModule);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including one thrown while storing, is reported as code "-1" with a
            // fixed timeout message and leads to onFault.
            code = "-1";
            message = "无法获取数据,网络连接超时";
        }
        // Returning here skips only the notification. The storage steps above have already run.
        if (listener == null) {
            return;
        }
        // Only code "0" reaches onSuccess. The "-1" failures set in this method and any other
        // server code go to onFault.
        if (code.equals("0")) {
            listener.onSuccess(code, message, userModule);
        } else {
            listener.onFault(code, message);
        }
    }

    public interface UserLoginListener {
        void onSuccess(String code, String message, UserModule userModule);

        void onFault(String code, String message);
    }
}
