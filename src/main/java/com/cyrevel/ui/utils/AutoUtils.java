package com.cyrevel.ui.utils;

import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrevel.ui.autolayout.AutoLayoutConifg;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Scales design pixels to screen pixels as AutoLayoutConifg says. The Auto*Layout classes use
 * it for the lengths their children's XML gives in px: size and margins when the layout
 * params are made, padding and text size when the child is added.
 */
public class AutoUtils {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private static final int NONE = Integer.MIN_VALUE;
    /** Padding (left, top, right, bottom) and text size of children not yet added. */
    private static final Map<ViewGroup.LayoutParams, int[]> pendingSizes = new WeakHashMap<>();

    /**
     * A length in design pixels on this screen; unchanged before AutoLayoutConifg.init.
     */
    public static int transformValue(int designPx) {
        AutoLayoutConifg config = AutoLayoutConifg.getInstance();
        if (config.getScreenWidth() <= 0 || config.getDesignWidth() <= 0) {
            return designPx;
        }
        int value = Math.round((float) designPx * config.getScreenWidth() / config.getDesignWidth());
        // A non-zero length stays at least one pixel.
        return value == 0 && designPx != 0 ? (designPx > 0 ? 1 : -1) : value;
    }

    /**
     * Scales the px width, height and margins of the child whose attributes these are, and
     * keeps its px padding and text size for autoChild.
     */
    public static <T extends ViewGroup.LayoutParams> T autoLayoutParams(T params, AttributeSet attrs) {
        params.width = scaled(attrs, "layout_width", params.width);
        params.height = scaled(attrs, "layout_height", params.height);
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) params;
            int margin = scaled(attrs, "layout_margin", NONE);
            lp.leftMargin = scaled(attrs, "layout_marginLeft", margin == NONE ? lp.leftMargin : margin);
            lp.topMargin = scaled(attrs, "layout_marginTop", margin == NONE ? lp.topMargin : margin);
            lp.rightMargin = scaled(attrs, "layout_marginRight", margin == NONE ? lp.rightMargin : margin);
            lp.bottomMargin = scaled(attrs, "layout_marginBottom", margin == NONE ? lp.bottomMargin : margin);
        }
        int[] sizes = readViewSizes(attrs);
        if (sizes != null) {
            pendingSizes.put(params, sizes);
        }
        return params;
    }

    /**
     * Gives a child being added the padding and text size kept for its layout params.
     */
    public static void autoChild(View child, ViewGroup.LayoutParams params) {
        int[] sizes = pendingSizes.remove(params);
        if (sizes != null) {
            applyViewSizes(child, sizes);
        }
    }

    /**
     * Scales a view's own px padding and text size from its attributes.
     */
    public static void autoView(View view, AttributeSet attrs) {
        int[] sizes = readViewSizes(attrs);
        if (sizes != null) {
            applyViewSizes(view, sizes);
        }
    }

    private static int[] readViewSizes(AttributeSet attrs) {
        if (attrs == null) {
            return null;
        }
        int padding = scaled(attrs, "padding", NONE);
        int[] sizes = {
                scaled(attrs, "paddingLeft", padding),
                scaled(attrs, "paddingTop", padding),
                scaled(attrs, "paddingRight", padding),
                scaled(attrs, "paddingBottom", padding),
                scaled(attrs, "textSize", NONE)};
        for (int size : sizes) {
            if (size != NONE) {
                return sizes;
            }
        }
        return null;
    }

    private static void applyViewSizes(View view, int[] sizes) {
        view.setPadding(sizes[0] == NONE ? view.getPaddingLeft() : sizes[0],
                sizes[1] == NONE ? view.getPaddingTop() : sizes[1],
                sizes[2] == NONE ? view.getPaddingRight() : sizes[2],
                sizes[3] == NONE ? view.getPaddingBottom() : sizes[3]);
        if (sizes[4] != NONE && view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, sizes[4]);
        }
    }

    /**
     * The scaled value of an android: attribute written in px (e.g. "36px", compiled to
     * "36.0px"); fallback for any other value or unit.
     */
    private static int scaled(AttributeSet attrs, String name, int fallback) {
        String value = attrs == null ? null : attrs.getAttributeValue(ANDROID, name);
        if (value == null || !value.endsWith("px")) {
            return fallback;
        }
        try {
            return transformValue(Math.round(Float.parseFloat(value.substring(0, value.length() - 2))));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
