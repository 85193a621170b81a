/*
 * Draws a horizontal bar with evenly spaced ticks, text labels above them when there are five, and
 * a round thumb on the bar. All positions come from the view size, padding and thumbRadius through
 * getBarLeft, getBarRight, getTickX and getBarY, so drawing and touch handling always agree. A
 * drag moves thumbX freely; on release the nearest tick index is computed, the thumb moves there,
 * and the listener hears of it only if the index changed. The setters only store values, and
 * applay copies them into the paints, clamps currentIndex and clears thumbX so the next onDraw
 * places the thumb again.
 */
package com.cyrevel.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal slider with a fixed number of steps (ticks). The thumb follows the finger and, on
 * release, snaps to the nearest tick; a new step is reported through OnSliderBarChangeListener.
 * The look is set with the chained setters and takes effect with applay().
 */
public class FontSliderBar extends View {

    /**
     * Labels are drawn only when tickCount equals this array's length; any other count shows bare
     * ticks.
     */
    private static final String[] LABELS = {"小", "较小", "标准", "较大", "大"};

    /**
     * Steps run from 0 to tickCount - 1; setTickCount keeps at least two, so the divisor tickCount
     * - 1 is never zero.
     */
    private int tickCount = 5;
    /**
     * Full length of each tick line in px, centred on the bar; when it exceeds the thumb diameter
     * it also sets the measured height.
     */
    private float tickHeight = 30;
    private int barColor = Color.parseColor("#dddddd");
    private int textColor = Color.parseColor("#666666");
    private int textPadding = 20;
    private int textSize = 20;
    private float thumbRadius = 32;
    private int thumbColorNormal = Color.WHITE;
    private int thumbColorPressed = Color.WHITE;
    private boolean animation = false;

    /**
     * The step last reported or placed, compared on release so the listener fires only on a
     * change.
     */
    private int currentIndex = 0;
    /**
     * Thumb centre in px; -1 until the bar is laid out or the thumb is placed.
     */
    private float thumbX = -1;
    /**
     * True while a finger is down, which selects thumbColorPressed in onDraw.
     */
    private boolean pressed = false;
    private OnSliderBarChangeListener listener;

    private Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint thumbEdgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnSliderBarChangeListener {
        void onIndexChanged(FontSliderBar rangeBar, int index);
    }

    public FontSliderBar(Context context) {
        super(context);
        // Called so the paints hold the default colours and sizes before the first measure, since
        // the setters never touch the paints.
        applay();
    }

    public FontSliderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        applay();
    }

    public FontSliderBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applay();
    }

    /**
     * At least two ticks are kept, so the bar always has a start and an end.
     */
    public FontSliderBar setTickCount(int tickCount) {
        this.tickCount = Math.max(2, tickCount);
        return this;
    }

    public FontSliderBar setTickHeight(float tickHeight) {
        this.tickHeight = tickHeight;
        return this;
    }

    public FontSliderBar setBarColor(int barColor) {
        this.barColor = barColor;
        return this;
    }

    public FontSliderBar setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public FontSliderBar setTextPadding(int textPadding) {
        this.textPadding = textPadding;
        return this;
    }

    public FontSliderBar setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public FontSliderBar setThumbRadius(float thumbRadius) {
        this.thumbRadius = thumbRadius;
        return this;
    }

    public FontSliderBar setThumbColorNormal(int thumbColorNormal) {
        this.thumbColorNormal = thumbColorNormal;
        return this;
    }

    public FontSliderBar setThumbColorPressed(int thumbColorPressed) {
        this.thumbColorPressed = thumbColorPressed;
        return this;
    }

    /**
     * With animation the thumb glides to its tick on release instead of jumping.
     */
    public FontSliderBar withAnimation(boolean animation) {
        this.animation = animation;
        return this;
    }

    /**
     * Applies the settings made so far and redraws; the current step is clamped to the tick count.
     */
    public void applay() {
        barPaint.setColor(barColor);
        barPaint.setStrokeWidth(4);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        thumbEdgePaint.setStyle(Paint.Style.STROKE);
        thumbEdgePaint.setStrokeWidth(2);
        thumbEdgePaint.setColor(Color.parseColor("#BBBBBB"));
        // Keeps the step inside a smaller tick count: index 4 becomes 2 when tickCount is set to
        // 3.
        currentIndex = Math.min(currentIndex, tickCount - 1);
        // The thumb is placed again from currentIndex on the next draw, using the new geometry.
        thumbX = -1;
        requestLayout();
        invalidate();
    }

    /**
     * Places the thumb on a tick without reporting it, e.g. to show the saved step. Needs the bar
     * to be laid out; an index outside the ticks is ignored.
     */
    public void moveThumbToIndex(int index) {
        if (index < 0 || index >= tickCount) {
            return;
        }
        currentIndex = index;
        thumbX = getTickX(index);
        invalidate();
    }

    public void setOnSliderBarChangeListener(OnSliderBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The bar ends are inset by thumbRadius plus 2 px, so the thumb and its 2 px edge stroke stay
     * inside the padding at either end.
     */
    private float getBarLeft() {
        return getPaddingLeft() + thumbRadius + 2;
    }

    private float getBarRight() {
        return getWidth() - getPaddingRight() - thumbRadius - 2;
    }

    /**
     * With barLeft 34, barRight 434 and 5 ticks, index 1 lies at 34 + 400 * 1 / 4 = 134.
     */
    private float getTickX(int index) {
        return getBarLeft() + (getBarRight() - getBarLeft()) * index / (tickCount - 1);
    }

    private float getBarY() {
        // The bar sits at the bottom of the content area, raised by the thumb radius and edge so
        // the thumb is not clipped below.
        return getHeight() - getPaddingBottom() - thumbRadius - 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Labels above, then the bar with the thumb centred on it.
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        // The extra 4 px leaves room for the thumb's edge stroke.
        int height = (int) Math.ceil(getPaddingTop() + textHeight + textPadding
                + Math.max(thumbRadius * 2, tickHeight) + 4 + getPaddingBottom());
        int width = getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float barY = getBarY();
        canvas.drawLine(getBarLeft(), barY, getBarRight(), barY, barPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = 0; i < tickCount; i++) {
            float x = getTickX(i);
            canvas.drawLine(x, barY - tickHeight / 2, x, barY + tickHeight / 2, barPaint);
            if (tickCount == LABELS.length) {
                // The baseline sits above whichever is taller, the thumb radius or half a tick,
                // then textPadding higher, then raised by the descent so no letter reaches into
                // that gap.
                float textY = barY - Math.max(thumbRadius, tickHeight / 2) - textPadding - fm.descent;
                canvas.drawText(LABELS[i], x, textY, textPaint);
            }
        }
        // thumbX is negative after construction and after applay, so the thumb is placed here on
        // currentIndex's tick once the size is known.
        if (thumbX < 0) {
            thumbX = getTickX(currentIndex);
        }
        thumbPaint.setColor(pressed ? thumbColorPressed : thumbColorNormal);
        canvas.drawCircle(thumbX, barY, thumbRadius, thumbPaint);
        canvas.drawCircle(thumbX, barY, thumbRadius, thumbEdgePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // The finger's x is clamped to the bar ends, so dragging past an end holds the thumb there
        // and release picks the first or last tick.
        float x = Math.max(getBarLeft(), Math.min(getBarRight(), event.getX()));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                // Keeps a scrolling parent from taking over the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                thumbX = x;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                thumbX = x;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture follows the same path as a release, so it also snaps and may
            // report a new step.
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                // The nearest tick wins: with 5 ticks over 400 px, x 130 is nearest tick 1 (100).
                float step = (getBarRight() - getBarLeft()) / (tickCount - 1);
                int index = Math.round((x - getBarLeft()) / step);
                // Guards the ends against rounding, e.g. a step computed slightly past the last
                // tick.
                index = Math.max(0, Math.min(tickCount - 1, index));
                moveThumb(getTickX(index));
                // The listener is told at once, before any animation of the thumb has finished.
                if (index != currentIndex) {
                    currentIndex = index;
                    if (listener != null) {
                        listener.onIndexChanged(this, index);
                    }
                }
                break;
        }
        return true;
    }

    private void moveThumb(float targetX) {
        if (animation) {
            // The glide starts at the release point and runs for 150 ms, each frame writing thumbX
            // and redrawing.
            ValueAnimator animator = ValueAnimator.ofFloat(thumbX, targetX);
            animator.setDuration(150);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    thumbX = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            thumbX = targetX;
            invalidate();
        }
    }
}
