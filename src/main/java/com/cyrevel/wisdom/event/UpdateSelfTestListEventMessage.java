package com.cyrevel.wisdom.event;

/**
 * A self test was submitted: what 0 asks the self test list to reload.
 */
public class UpdateSelfTestListEventMessage {
    private int what;

    public UpdateSelfTestListEventMessage(int what) {
        this.what = what;
    }

    public int getWhat() {
        return what;
    }
}
