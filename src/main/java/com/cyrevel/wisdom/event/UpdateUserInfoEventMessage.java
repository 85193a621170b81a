package com.cyrevel.wisdom.event;

/**
 * The saved user changed: what 0 asks the screens showing the user to read it again.
 */
public class UpdateUserInfoEventMessage {
    private int what;

    public UpdateUserInfoEventMessage(int what) {
        this.what = what;
    }

    public int getWhat() {
        return what;
    }
}
