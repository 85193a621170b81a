package com.cyrevel.wisdom.event;

/**
 * Switches the translation of oral topics: what 0 hides it, 1 shows it.
 */
public class OralTranslateEventMessage {
    private int what;

    public OralTranslateEventMessage(int what) {
        this.what = what;
    }

    public int getWhat() {
        return what;
    }
}
