/*
 * Runs WeChat sign-in in stages, starting with doWeChatLogin asking the WeChat app for user
 * authorization. The returned code is passed to getWeChatAccessToken, which exchanges it for an
 * access token and openid, and thirdPlatformLogin sends those to the backend as a weixin user.
 * onThirdLoginFinish then opens the home screen or role selection and closes the current activity.
 * A progress dialog is shown before each network step and dismissed in that step's callback, and
 * onDestroy cancels any pending request.
 */
package com.cyrevel.wisdom.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.cloud.HomeActivity;
import com.cyrevel.wisdom.config.ApplicationConfig;
import com.cyrevel.wisdom.entry.GetWeChatAccessTokenEntry;
import com.cyrevel.wisdom.entry.ThirdPlatformLoginEntry;
import com.cyrevel.wisdom.login.ChooseRoleActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatLoginPresenter extends BasePresenter implements ThirdPlatformLoginEntry.ThirdPlatformLoginListener {

    private GetWeChatAccessTokenEntry getWeChatAccessTokenEntry;

    private String weChatCode = "";

    private IWXAPI iWXApi;

    private ThirdPlatformLoginEntry thirdPlatformLoginEntry;

    public WeChatLoginPresenter(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        initViews();
    }

    /**
     * Registers the app id with WeChat once, at construction, before any login request can be
     * sent.
     */
    private void initViews() {
        iWXApi = null;
        String appId = ApplicationConfig.WXPlatformAppId;
        iWXApi = WXAPIFactory.createWXAPI(activity, appId);
        iWXApi.registerApp(appId);
    }

    /**
     * Only sends the authorization request; the code comes back outside this class and must be
     * passed to getWeChatAccessToken.
     */
    public void doWeChatLogin() {
        boolean isWXInstalled = iWXApi.isWXAppInstalled();
        if (!isWXInstalled) {
            CommonUtils.showShortToast(activity, "您还未安装微信客户端");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "diandi_wx_login";
        iWXApi.sendReq(req);
    }


    //获取微信授权
    public void getWeChatAccessToken(String weChatCode) {
        this.weChatCode = weChatCode;
        // The entry and its listener are built once and then reused, so later calls only start a
        // new request with the new code.
        if (getWeChatAccessTokenEntry == null) {
            getWeChatAccessTokenEntry = new GetWeChatAccessTokenEntry(activity, new GetWeChatAccessTokenEntry.GetWeChatAccessTokenListener() {
                @Override
                public void onGetAccessTokenFinish(String result, String errorMsg, String response) {
                    dismissProgressDialog();
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // An unparsable response leaves jsonObject null and takes the else branch,
                    // where initOpenidAndToken fails on it and shows its own failure toast. Only
                    // an empty object shows the empty-response toast.
                    if (jsonObject != null && jsonObject.length() == 0) {
                        CommonUtils.showShortToast(activity, "返回为空，登录失败");
                    } else {
                        initOpenidAndToken(jsonObject);
                    }
                }
            });
        }

        String appId = ApplicationConfig.WXPlatformAppId;
        String secret = ApplicationConfig.WXPlatformSecret;
        showProgressDialog(activity, "正在初始化用户数据，请稍后...");
        getWeChatAccessTokenEntry.getWeChatAccessToken(appId, secret, weChatCode);
    }

    /**
     * getString throws when any of the three keys is missing, which lands in the catch and shows a
     * failure toast. If all three keys are present but any value is empty, nothing happens: no
     * toast and no login.
     */
    public void initOpenidAndToken(JSONObject jsonObject) {
        String access_token = "";
        String openid = "";
        String expires_in = "";
        try {
            access_token = jsonObject.getString("access_token");
            expires_in = jsonObject.getString("expires_in");
            openid = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(expires_in) && !TextUtils.isEmpty(openid)) {
                thirdPlatformLogin(access_token, openid);
            }
        } catch (Exception e) {
            CommonUtils.showShortToast(activity, "获取授权信息失败，登录失败");
        }
    }

    /**
     * The entry is created on first use with this presenter as its listener, so the result arrives
     * at onThirdLoginFinish.
     */
    private void thirdPlatformLogin(String access_token, String openid) {
        if (thirdPlatformLoginEntry == null) {
            thirdPlatformLoginEntry = new ThirdPlatformLoginEntry(activity, this);
        }
        String userSource = "weixin";
        showProgressDialog(activity, "正在初始化用户数据，请稍后...");
        thirdPlatformLoginEntry.thirdPlatformLogin(userSource, access_token, openid);
    }

    @Override
    public void onThirdLoginFinish(String resultCode, String msg) {
        dismissProgressDialog();
        // Result code "0" is success; any other code shows msg as a toast and keeps the user on
        // this screen.
        if (resultCode.equals("0")) {
            Bundle b = new Bundle();
            b.putBoolean("FromLoginActivity", true);
            String userType = WisDomApplication.getInstance().getUserModule().getUserType();
            // An empty user type or the value unKnow sends the user to role selection; both routes
            // pass FromLoginActivity as true.
            if (!TextUtils.isEmpty(userType) && !userType.equals("unKnow")) {
                openActivity(HomeActivity.class, b);
                activity.finish();
            } else {
                openActivity(ChooseRoleActivity.class, b);
                activity.finish();
            }

        } else {
            CommonUtils.showShortToast(activity, msg);
        }
    }

    /**
     * Cancels pending requests and drops both entries, so any later call builds new ones.
     */
    @Override
    public void onDestroy() {
        if (getWeChatAccessTokenEntry != null) {
            getWeChatAccessTokenEntry.cancelEntry();
            getWeChatAccessTokenEntry = null;
        }
        if (thirdPlatformLoginEntry != null) {
            thirdPlatformLoginEntry.cancelEntry();
            thirdPlatformLoginEntry = null;
        }
    }


}
