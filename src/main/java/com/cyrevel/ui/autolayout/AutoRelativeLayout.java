/*
 * Routes its own attributes, each child's inflated layout params and each added child through
 * AutoUtils, so that lengths written in design pixels fit the screen.
 */
package com.cyrevel.ui.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cyrevel.ui.utils.AutoUtils;

/**
 * A RelativeLayout whose children's lengths in px are design pixels, scaled to the screen as
 * AutoLayoutConifg says (its own padding too).
 */
public class AutoRelativeLayout extends RelativeLayout {

    public AutoRelativeLayout(Context context) {
        // All constructors end in the three-argument one, so autoView runs once per instance.
        this(context, null);
    }

    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AutoUtils.autoView(this, attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // The superclass parses the params from XML, and AutoUtils adjusts the result using the
        // same attributes.
        return AutoUtils.autoLayoutParams(super.generateLayoutParams(attrs), attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // AutoUtils sees the child and its params before the superclass adds it.
        AutoUtils.autoChild(child, params);
        super.addView(child, index, params);
    }
}
