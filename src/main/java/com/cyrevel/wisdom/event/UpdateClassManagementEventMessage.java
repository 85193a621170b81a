package com.cyrevel.wisdom.event;

/**
 * The classes or their members changed: what 0 asks the class lists to refresh.
 */
public class UpdateClassManagementEventMessage {
    private int what;

    public UpdateClassManagementEventMessage(int what) {
        this.what = what;
    }

    public int getWhat() {
        return what;
    }
}
