package com.cyrevel.wisdom.event;

/**
 * Homework was posted or changed: what 0 asks the homework lists to reload.
 */
public class UpdateHomeworkMainEventMessage {
    private int what;

    public UpdateHomeworkMainEventMessage(int what) {
        this.what = what;
    }

    public int getWhat() {
        return what;
    }
}
