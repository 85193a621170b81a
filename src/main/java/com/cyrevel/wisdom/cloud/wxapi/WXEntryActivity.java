package com.cyrevel.wisdom.cloud.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.config.ApplicationConfig;
import com.cyrevel.wisdom.event.WeChatCodeEventMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * The screen WeChat returns to (it must live in the app package's "wxapi" folder). A granted
 * sign-in (the SendAuth request WeChatLoginPresenter sends) hands its code to the login screen as
 * WeChatCodeEventMessage(0, code); other replies, such as shares, only close this screen.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String LoginState = "diandi_wx_login";

    private IWXAPI iWXApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iWXApi = WXAPIFactory.createWXAPI(this, ApplicationConfig.WXPlatformAppId, false);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * An intent that is not a WeChat reply has nothing to hand on.
     */
    private void handleIntent(Intent intent) {
        if (!iWXApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // Only the reply to the app's own sign-in request is passed on.
                if (LoginState.equals(authResp.state)) {
                    EventBus.getDefault().post(new WeChatCodeEventMessage(0, authResp.code));
                }
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                CommonUtils.showShortToast(this, "已取消微信登录");
            } else {
                CommonUtils.showShortToast(this, "微信授权失败");
            }
        }
        finish();
    }
}
