/*
 * Builds the address of the member payment page for an account without sending any request: the
 * account and fixed parameters are merged with the base class's device parameters and turned into
 * a query string on the page URL.
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;

import com.cyrevel.utils.CommonUtils;

import java.util.HashMap;

public class MemberCenterEntry extends BaseEntry {

    public MemberCenterEntry(Activity activity) {
        super(activity);
    }

    public String getMemberCenterUrl(String account) {
        HashMap<String, String> pamars = new HashMap<String, String>();
        pamars.put("account", account);
        pamars.put("appType", "android");
        pamars.put("version", "1.0");
        // Runs before the URL is built, so whatever BaseEntry adds to the map ends up in the
        // query.
        addDevieceDefaultParams(pamars);
        String url = "https://m.eduapp.example/" + "mpay/order/toOpenPayPage" + "?";
        String jsonString = CommonUtils.HashMapToUrl(url,
                pamars);
        return jsonString;
    }
}
