package com.cyrevel.wisdom.event;

/**
 * Result of writing the region table: what 1 written, 0 failed.
 */
public class RegionDatabaseEventMessage {
    private int what;

    public RegionDatabaseEventMessage(int what) {
        this.what = what;
    }

    public int getWhat() {
        return what;
    }
}
