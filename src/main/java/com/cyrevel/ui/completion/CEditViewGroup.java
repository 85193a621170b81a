/*
 * Sizes the group to reach the right and bottom edges of all tagged rects, then centres each child
 * on its rect at the child's measured size. Tags must be set before layout; an untagged child is
 * measured but sits at the top-left corner and adds nothing to the group's size.
 */
package com.cyrevel.ui.completion;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Layer over a DraweeTextView that holds the edit boxes of the blanks. Each child carries its
 * blank's RectF as its tag and is centred on it.
 */
public class CEditViewGroup extends ViewGroup {

    public CEditViewGroup(Context context) {
        super(context);
    }

    public CEditViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CEditViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child is measured with the group's own specs, tagged or not.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (child.getTag() instanceof RectF) {
                RectF rect = (RectF) child.getTag();
                // Only the rect's far edges count, not the child's size.
                width = Math.max(width, Math.round(rect.right));
                height = Math.max(height, Math.round(rect.bottom));
            }
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // An untagged child stays at 0,0.
            int left = 0;
            int top = 0;
            if (child.getTag() instanceof RectF) {
                RectF rect = (RectF) child.getTag();
                // E.g. rect 100,40 to 300,100 and a 180×50 child: left 200−90 = 110, top 70−25 =
                // 45, so the child spans 110,45 to 290,95.
                left = Math.round(rect.centerX() - childWidth / 2f);
                top = Math.round(rect.centerY() - childHeight / 2f);
            }
            child.layout(left, top, left + childWidth, top + childHeight);
        }
    }
}
