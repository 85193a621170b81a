package com.cyrevel.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports every change of its vertical scroll position to a listener, e.g. to fade
 * in a title bar or pin a tab bar.
 */
public class MyScrollView extends ScrollView {

    private OnScrollListener onScrollListener;

    public interface OnScrollListener {
        /**
         * scrollY is the distance scrolled from the top, oldScrollY the one before this change.
         */
        void onScroll(int scrollY, int oldScrollY);
    }

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(t, oldt);
        }
    }
}
