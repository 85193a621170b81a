package com.cyrevel.wisdom.bean;

/**
 * One slot of the correct-rate bar: the styled rate text and the icon drawn beside it.
 */
public class TopicCorrectRateBean {

    private CharSequence text;
    /**
     * Drawable resource id.
     */
    private int image;

    public TopicCorrectRateBean(CharSequence text, int image) {
        this.text = text;
        this.image = image;
    }

    public CharSequence getText() {
        return text;
    }

    public int getImage() {
        return image;
    }
}
