/*
 * Registers or logs in a user with third-party credentials. Depending on entryState, it then
 * either hands the returned user data to UserAccountManage or caches it locally and broadcasts an
 * update. thirdPlatformLogin saves the credentials in fields and posts them. praseResoneString
 * reads them back along with entryState, so state set by the request call steers how the reply is
 * used. The listener is told the outcome in both modes.
 */
package com.cyrevel.wisdom.entry;

import android.content.Context;
import android.util.Log;

import com.cyrevel.wisdom.application.UserAccountManage;
import com.cyrevel.wisdom.event.UpdateUserInfoEventMessage;
import com.cyrevel.wisdom.preferences.UserSharedPreferences;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ThirdPlatformLoginEntry extends BaseEntry {
    private String userSource = "";
    private String accessToken = "";
    private String openId = "";
    private ThirdPlatformLoginListener listener;
    private int entryState = 0;//0代表登录以获取其他信息 1代表登录后更新用户信息

    private Context activity;

    public ThirdPlatformLoginEntry(Context activity, ThirdPlatformLoginListener listener) {
        super(activity);
        this.listener = listener;
        this.activity = activity;
    }

    /**
     * 第三方登录后更新本地用户信息
     */
    public void thirdPlatformUpdateInfo(String userSource, String access_token, String openId) {
        // Set before posting so the reply takes the update path; nothing resets it, so later calls
        // on this instance also update instead of logging in.
        this.entryState = 1;
        thirdPlatformLogin(userSource, access_token, openId);
    }

    /**
     * 第三方登录（如果user表中不存在，创建成功user,如果user表中存在，进行登录）
     */
    public void thirdPlatformLogin(String userSource, String access_token, String openId) {
        // Kept because the login path of the parser passes them on to UserAccountManage.
        this.userSource = userSource;
        this.accessToken = access_token;
        this.openId = openId;
        HashMap<String, String> params = new HashMap<>();

        params.put("userSource", userSource);

        params.put("accessToken", access_token);
        params.put("openid", openId);
        // userType is always sent empty.
        params.put("userType", "");
        params.put("version", "1.0");
        postUrl("https://m.edu-platform.example/", "hyun/auth/thirdRegister", params, "");
    }

    @Override
    public void praseResoneString(String resonseString) {
        String errorcode;
        String errorMessage;
        try {
            JSONObject jsonObject = new JSONObject(resonseString);
            errorcode = jsonObject.optString("resultCode");
            errorMessage = jsonObject.optString("message");
            if (errorcode.equals("0")) {
                String dataString = jsonObject.optString("data");
                // Mode 0 completes a login; mode 1 only refreshes the stored user and notifies
                // subscribers.
                if (entryState == 0) {
                    UserAccountManage.otherPlatformLogin(activity, userSource, accessToken, openId, dataString);
                } else if (entryState == 1) {
                    UserSharedPreferences.catchUserBean(activity, dataString);
                    //发送用户信息更新消息
                    Log.v("test", "EventBus发送更新用户信息message");
                    UpdateUserInfoEventMessage updateUserInfoEventMessage = new UpdateUserInfoEventMessage(0);
                    // Posted on the default EventBus so subscribers to UpdateUserInfoEventMessage
                    // learn that the stored user changed.
                    EventBus.getDefault().post(updateUserInfoEventMessage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            errorcode = "-1";
            errorMessage = "无法获取数据,网络连接超时";
        }
        // Called on every outcome, including non-"0" codes where neither branch runs.
        if (listener != null) {
            listener.onThirdLoginFinish(errorcode, errorMessage);
        }
    }

    public interface ThirdPlatformLoginListener {
        void onThirdLoginFinish(String errorcode, String errorMessage);
    }
}
