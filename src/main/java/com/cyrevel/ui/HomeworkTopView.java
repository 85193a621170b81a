package com.cyrevel.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Header area above the homework list. Its screen only binds it; it holds whatever its layout
 * puts inside it.
 */
public class HomeworkTopView extends FrameLayout {

    public HomeworkTopView(Context context) {
        super(context);
    }

    public HomeworkTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeworkTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
