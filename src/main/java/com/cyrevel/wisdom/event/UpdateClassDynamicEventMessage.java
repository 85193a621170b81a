package com.cyrevel.wisdom.event;

/**
 * Class news changed: what 0 refresh when shown again, 1 reload now.
 */
public class UpdateClassDynamicEventMessage {
    private int what;

    public UpdateClassDynamicEventMessage(int what) {
        this.what = what;
    }

    public int getWhat() {
        return what;
    }
}
