/*
 * Builds the URL of a payment page for a course resource by adding the order fields, the current
 * user id and client details as query parameters to a fixed base address. The lifecycle hooks do
 * nothing.
 */
package com.cyrevel.wisdom.presenter;

import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.config.ApplicationConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ResourcePurchasePresenter extends BasePresenter {

    public ResourcePurchasePresenter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }


    /**
     * account	String	用户登录名
     * sourceId	String	新精品课程ID
     * sourceType	String	精品课类型
     * cardId	String	卡号
     * orderCode	String	订单号
     * orderPrice	String	订单金额
     */
    public String getResourcePurchaseUrl(String account, String sourceId, String sourceType, String cardId, String orderCode, String orderPrice) {
        // A HashMap has no fixed order, so the order of parameters in the URL is not fixed either.
        HashMap<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("sourceId", sourceId);
        params.put("sourceType", sourceType);
        params.put("cardId", cardId);
        params.put("orderCode", orderCode);
        params.put("orderPrice", orderPrice);
        // Concatenating with "" turns the user id into text whatever its type.
        params.put("operatorId", "" + WisDomApplication.getInstance().getUserModule().getUserId());
        params.put("clientVersion", ApplicationConfig.getPackageVersion(activity));
        params.put("clientPackage", ApplicationConfig.getPackageName(activity));
        params.put("appType", "android");

        String url = "https://m.payment.example/mpay/order/toSourcePayPage";
        // The base URL has no "?", so the first parameter is always joined with "?".
        int index = url.indexOf("?");
        if (params.entrySet().size() > 0) {
            if (index == -1) {
                url += "?";
            } else {
                url += "&";
            }
            Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = iter.next();
                // Keys and values are appended as-is, so a null argument appears as the text null.
                url += entry.getKey() + "=" + entry.getValue();
                if (iter.hasNext()) {
                    url += "&";
                }
            }
        }
        return url;
    }

}
