/*
 * Hands the layout's own attributes, each child's XML layout params and each added child to
 * AutoUtils, so that design-pixel lengths are scaled to the screen.
 */
package com.cyrevel.ui.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cyrevel.ui.utils.AutoUtils;

/**
 * A LinearLayout whose children's lengths in px are design pixels, scaled to the screen as
 * AutoLayoutConifg says (its own padding too).
 */
public class AutoLinearLayout extends LinearLayout {

    public AutoLinearLayout(Context context) {
        // Every constructor chains to the three-argument one, so autoView runs exactly once.
        this(context, null);
    }

    public AutoLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AutoUtils.autoView(this, attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // The superclass builds the params from XML first; AutoUtils then reworks them from the
        // same attributes.
        return AutoUtils.autoLayoutParams(super.generateLayoutParams(attrs), attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Runs before super.addView, so the child goes in with params AutoUtils has already seen.
        AutoUtils.autoChild(child, params);
        super.addView(child, index, params);
    }
}
