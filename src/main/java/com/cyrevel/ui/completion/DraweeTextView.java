/*
 * A TextView that hosts DraweeSpans: each span is attached when the view joins the window or gets
 * new text, and detached before its text is replaced or the view leaves, so a span's Fresco holder
 * is attached only while it is shown. Invalidations from span drawables redraw the whole view.
 * After every layout, updateBlankRects moves each BlankSpan's rect to where the blank now stands,
 * and then the view's size is posted to the listener if it differs from the last one reported.
 */
package com.cyrevel.ui.completion;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose text may hold DraweeSpan images and BlankTextUtils blanks. After each layout it
 * works out where the blanks stand, and tells the listener its size whenever that changes, so
 * edit boxes can be laid over the blanks.
 */
public class DraweeTextView extends TextView {
    private OnViewSizeChangeListener listener;
    /**
     * -1 so the first layout after a listener is set always reports, since no real size is
     * negative.
     */
    private int reportedWidth = -1;
    private int reportedHeight = -1;

    public interface OnViewSizeChangeListener {
        void onMeasuerSize(int width, int height);
    }

    public DraweeTextView(Context context) {
        super(context);
    }

    public DraweeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraweeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLisener(OnViewSizeChangeListener listener) {
        this.listener = listener;
        reportedWidth = -1;
        reportedHeight = -1;
        // The reset and requestLayout make a new listener get a report after the next layout even
        // if the size has not changed.
        requestLayout();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Spans are only attached while the view is in a window; otherwise onAttachedToWindow
        // attaches them later.
        boolean attached = isAttachedToWindow();
        if (attached) {
            // The old text's spans are detached first, because after super.setText getDraweeSpans
            // finds only the new text's spans.
            for (DraweeSpan span : getDraweeSpans()) {
                span.onDetach();
            }
        }
        super.setText(text, type);
        if (attached) {
            for (DraweeSpan span : getDraweeSpans()) {
                // These are the spans of the new text.
                span.onAttach(this);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (DraweeSpan span : getDraweeSpans()) {
            span.onAttach(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        for (DraweeSpan span : getDraweeSpans()) {
            span.onDetach();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        for (DraweeSpan span : getDraweeSpans()) {
            // Compared by identity with each span's current drawable, whose callback onAttach set
            // to this view.
            if (span.getDrawable() == drawable) {
                invalidate();
                return;
            }
        }
        // Any other drawable is left to TextView's own handling.
        super.invalidateDrawable(drawable);
    }

    /** An image span took a new size: the text is laid out again. */
    void onSpanSizeChanged() {
        // Calling the superclass setText skips this class's override, so spans are not detached
        // and attached again; the new layout calls each span's getSize again.
        super.setText(getText(), BufferType.NORMAL);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Blank rects are updated on every layout, before the size report, so they follow the
        // current text positions.
        updateBlankRects();
        final int width = getWidth();
        final int height = getHeight();
        if (listener != null && (width != reportedWidth || height != reportedHeight)) {
            reportedWidth = width;
            reportedHeight = height;
            // Reported after this layout pass, since the listener adds and sizes views.
            post(new Runnable() {
                @Override
                public void run() {
                    // Checked again when the post runs, since the listener may have been set to
                    // null in between.
                    if (listener != null) {
                        listener.onMeasuerSize(width, height);
                    }
                }
            });
        }
    }

    /** Sets each blank's rect to where the blank stands in this view. */
    private void updateBlankRects() {
        Layout layout = getLayout();
        CharSequence text = getText();
        if (layout == null || !(text instanceof Spanned)) {
            return;
        }
        Spanned spanned = (Spanned) text;
        for (BlankTextUtils.BlankSpan span : spanned.getSpans(0, spanned.length(), BlankTextUtils.BlankSpan.class)) {
            int start = spanned.getSpanStart(span);
            int line = layout.getLineForOffset(start);
            // Layout offsets are relative to the text area, so the padding is added to get view
            // coordinates.
            float x = layout.getPrimaryHorizontal(start) + getTotalPaddingLeft();
            // The rect covers the blank's whole line height and the span's own width from its
            // start position.
            span.getRect().set(x, layout.getLineTop(line) + getTotalPaddingTop(),
                    x + span.getWidth(), layout.getLineBottom(line) + getTotalPaddingTop());
        }
    }

    private DraweeSpan[] getDraweeSpans() {
        CharSequence text = getText();
        if (!(text instanceof Spanned)) {
            // Plain text holds no spans; the empty array lets the loops simply do nothing.
            return new DraweeSpan[0];
        }
        return ((Spanned) text).getSpans(0, text.length(), DraweeSpan.class);
    }
}
