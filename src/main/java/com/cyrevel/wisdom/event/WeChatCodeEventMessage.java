package com.cyrevel.wisdom.event;

/**
 * The code the WeChat sign-in hands back: what 0 with the code on success.
 */
public class WeChatCodeEventMessage {
    private int what;
    private String code = "";

    public WeChatCodeEventMessage(int what, String code) {
        this.what = what;
        this.code = code;
    }

    public int getWhat() {
        return what;
    }

    public String getCode() {
        return code;
    }
}
