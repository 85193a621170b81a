package com.cyrevel.wisdom.im;

/**
 * A tap on an item of a common list pop-up, by its position in the list shown.
 */
public interface OnCommonListItemClickListener {
    void onCommonListItemClick(int position);
}
