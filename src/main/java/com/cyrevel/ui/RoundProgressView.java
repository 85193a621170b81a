package com.cyrevel.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Score dial: an open arc of 240 degrees, gap at the bottom, filled by value / max, with the value
 * written in the middle. setSesameValues can let the fill and the number count up from 0.
 */
public class RoundProgressView extends View {

    private static final float START_ANGLE = 150;
    private static final float SWEEP_ANGLE = 240;

    private int max = 100;
    private int value = 0;
    /**
     * The value being drawn; it runs from 0 to value while the animation plays.
     */
    private int shownValue = 0;
    private ValueAnimator animator;

    private Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();

    public RoundProgressView(Context context) {
        this(context, null);
    }

    public RoundProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#F87860"));
    }

    /**
     * value is kept within 0 and max (a max below 1 counts as 1); for example 87 of 100 fills 87%
     * of the arc. With isAnimation the fill grows from 0 over one second.
     */
    public void setSesameValues(int value, int max, boolean isAnimation) {
        this.max = Math.max(1, max);
        this.value = Math.max(0, Math.min(this.max, value));
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (isAnimation && this.value > 0) {
            animator = ValueAnimator.ofInt(0, this.value);
            animator.setDuration(1000);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    shownValue = (Integer) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            shownValue = this.value;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 120dp square unless the parent fixes a size.
        int size = Math.round(120 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float diameter = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (diameter <= 0) {
            return;
        }
        float stroke = diameter / 12f;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = (diameter - stroke) / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        arcPaint.setStrokeWidth(stroke);
        arcPaint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, arcPaint);
        if (shownValue > 0) {
            arcPaint.setColor(Color.parseColor("#F87860"));
            canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE * shownValue / max, false, arcPaint);
        }

        textPaint.setTextSize(diameter / 4f);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        canvas.drawText(String.valueOf(shownValue), cx, cy - (fm.ascent + fm.descent) / 2f, textPaint);
    }
}
