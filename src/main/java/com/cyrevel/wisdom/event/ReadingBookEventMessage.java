package com.cyrevel.wisdom.event;

/**
 * Page audio state of the reading book: type 1 playing, 2 stopped, 3 time to turn the page.
 */
public class ReadingBookEventMessage {
    private String message = "";
    private int type;

    public ReadingBookEventMessage(String message, int type) {
        this.message = message;
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public int getType() {
        return type;
    }
}
