package com.cyrevel.wisdom.bean;

/**
 * The object a web page reaches as "MobileObjec". WebViewActivity subclasses it with the
 * @JavascriptInterface methods the page may call.
 */
public class MobileObjec {
}
