/*
 * Trades an OAuth authorization code for a WeChat access token through a GET request to the WeChat
 * API, then forwards the raw reply text to a listener. The app id, secret, code and grant type
 * travel as request parameters. praseResoneString only checks that the body parses as JSON and
 * reads its message field. On a parse failure the listener gets code -1 and a fixed timeout
 * message, but it still receives the unparsed reply.
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;

import java.util.HashMap;

import org.json.JSONObject;

public class GetWeChatAccessTokenEntry extends BaseEntry {

    private GetWeChatAccessTokenListener listener;

    public interface GetWeChatAccessTokenListener {
        void onGetAccessTokenFinish(String code, String message, String jsonString);
    }

    public GetWeChatAccessTokenEntry(Activity activity, GetWeChatAccessTokenListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void getWeChatAccessToken(String appid, String secret, String code) {
        HashMap<String, String> pamars = new HashMap<String, String>();
        pamars.put("appid", appid);
        pamars.put("secret", secret);
        pamars.put("code", code);
        // The authorization_code grant type asks the endpoint to exchange the code passed in for a
        // token.
        pamars.put("grant_type", "authorization_code");
        pamars.put("version", "1.0");

        getUrl("https://api.weixin.qq.com/", "sns/oauth2/access_token", pamars, "data", 3000L);
    }

    @Override
    public void praseResoneString(String resonseString) {
        String code = "";
        String message = "";

        try {
            JSONObject jsonObject = new JSONObject(resonseString);
            message = jsonObject.optString("message");
        } catch (Exception e) {
            e.printStackTrace();
            code = "-1";
            message = "无法获取数据,网络连接超时";
        }
        if (listener != null) {
            // The whole body is passed on untouched, so reading the token fields is left to the
            // listener.
            listener.onGetAccessTokenFinish(code, message, resonseString);
        }
    }
}
