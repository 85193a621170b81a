package com.cyrevel.wisdom.event;

/**
 * Posted about the image browser; subscribers switch on what.
 */
public class BrowseImageEventMessage {
    private int what;

    public BrowseImageEventMessage(int what) {
        this.what = what;
    }

    public int getWhat() {
        return what;
    }
}
