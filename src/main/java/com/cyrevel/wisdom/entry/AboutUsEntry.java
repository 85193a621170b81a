package com.cyrevel.wisdom.entry;

import android.content.Context;

import com.cyrevel.utils.CommonUtils;

import java.util.HashMap;

/**
 * Builds the address of the "about us" page without sending anything. Device defaults are added
 * before the map becomes the query string after "?".
 */
public class AboutUsEntry extends BaseEntry {

    public AboutUsEntry(Context context) {
        super(context);
    }

    public String getAboutUsUrl() {
        HashMap<String, String> pamars = new HashMap<String, String>();
        pamars.put("appType", "android");
        pamars.put("version", "1.0");
        addDevieceDefaultParams(pamars);
        String url = "https://m.learnapp.example/" + "hyun/user/aboutUs" + "?";
        return CommonUtils.HashMapToUrl(url, pamars);
    }
}
