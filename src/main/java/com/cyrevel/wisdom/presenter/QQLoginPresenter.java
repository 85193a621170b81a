/*
 * Runs QQ sign-in through the Tencent SDK, then hands the returned access token and openid to a
 * ThirdPlatformLoginEntry that logs into the app's own backend, and on success opens either a
 * role-choice screen or the home screen. doQQLogin creates the Tencent instance on first use and
 * starts the login, and the host activity must forward its onActivityResult here so the SDK result
 * reaches loginListener. On completion the token and openid are stored on mTencent, and
 * qqPlatformLogin reads them back from there. onDestroy releases the SDK and cancels any pending
 * backend login.
 */
package com.cyrevel.wisdom.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.cloud.HomeActivity;
import com.cyrevel.wisdom.config.ApplicationConfig;
import com.cyrevel.wisdom.entry.ThirdPlatformLoginEntry;
import com.cyrevel.wisdom.login.ChooseRoleActivity;

import org.json.JSONObject;

public class QQLoginPresenter extends BasePresenter implements ThirdPlatformLoginEntry.ThirdPlatformLoginListener {

    /**
     * Shared by doQQLogin and onActivityResult, so the SDK result reaches this listener whichever
     * path delivers it.
     */
    IUiListener loginListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            if (null == response) {
                CommonUtils.showShortToast(activity, "返回为空，登录失败");
                return;
            }
            // Casts without checking the type, so a response that is not a JSONObject throws here
            // instead of showing a toast.
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                CommonUtils.showShortToast(activity, "返回为空，登录失败");
                return;
            }
            CommonUtils.showShortToast(activity, "登录成功");
            // 登录成功

            initOpenidAndToken((JSONObject) response);
            // Runs even when initOpenidAndToken stored nothing, so the backend call then gets
            // whatever token and openid mTencent already held.
            qqPlatformLogin();

        }

        @Override
        public void onError(UiError e) {
            CommonUtils.showShortToast(activity, "登录错误" + e.errorMessage);

        }

        @Override
        public void onCancel() {
            CommonUtils.showShortToast(activity, "登录取消");

        }
    };
    private Tencent mTencent;
    private ThirdPlatformLoginEntry thirdPlatformLoginEntry;

    public QQLoginPresenter(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        initViews();
    }


    private void initViews() {

    }

    /**
     * mTencent is only created here, so qqPlatformLogin and onActivityResult rely on this having
     * run first.
     */
    public void doQQLogin() {
        if (null == mTencent) {
            String platformAppId = ApplicationConfig.QQPlatformAppId;
            mTencent = Tencent.createInstance(platformAppId, activity.getApplicationContext());
        }

        //all表示获取所有权限
        String scope = "all";
        mTencent.login(activity, scope, loginListener);
    }

    /**
     * getString throws if a key is absent, and the catch then leaves mTencent unchanged; the SDK
     * is updated only when all three values are present and non-empty.
     */
    public void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Only these two request codes are passed to the SDK, and every other result is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }
    }

    @Override
    public void onDestroy() {
        if (null != mTencent) {
            mTencent.releaseResource();
        }
        if (null != thirdPlatformLoginEntry) {
            thirdPlatformLoginEntry.cancelEntry();
            thirdPlatformLoginEntry = null;
        }
    }

    /**
     * The entry is created once and reused, with this presenter as its listener, so its result
     * comes back through onThirdLoginFinish.
     */
    private void qqPlatformLogin() {
        if (null == thirdPlatformLoginEntry) {
            thirdPlatformLoginEntry = new ThirdPlatformLoginEntry(activity, this);
        }
        String userSource = "qq";
        String accessToken = mTencent.getAccessToken();
        String openId = mTencent.getOpenId();
        showProgressDialog(activity, "正在初始化用户数据，请稍后...");
        thirdPlatformLoginEntry.thirdPlatformLogin(userSource, accessToken, openId);
    }


    /**
     * Code "0" is success. An empty user type or "unKnow" leads to ChooseRoleActivity and any
     * other type to HomeActivity. Both get FromLoginActivity=true and close the login activity.
     * Any other code shows the message.
     */
    @Override
    public void onThirdLoginFinish(String code, String message) {
        dismissProgressDialog();
        if (code.equals("0")) {
            Bundle b = new Bundle();
            b.putBoolean("FromLoginActivity", true);
            String userType = WisDomApplication.getInstance().getUserModule().getUserType();
            if (TextUtils.isEmpty(userType) || userType.equals("unKnow")) {
                openActivity(ChooseRoleActivity.class, b);
                activity.finish();
            } else {
                openActivity(HomeActivity.class, b);
                activity.finish();
            }
        } else {
            CommonUtils.showShortToast(activity, message);
        }
    }
}
