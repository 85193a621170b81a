package com.cyrevel.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.cyrevel.wisdom.cloud.R;

/**
 * Round progress ring. The arc starts at twelve o'clock and covers progress / max of the circle;
 * max is 100 unless the layout sets app:max (the audio players use 1000). Once a symbol is set the
 * progress is also written in the middle followed by it, e.g. 65 and "%" give "65%".
 */
public class CircleProgressBar extends View {

    private int max = 100;
    private int progress = 0;
    private int ringColor = Color.parseColor("#E5E5E5");
    private int ringProgressColor = Color.parseColor("#44ACF0");
    private int textColor = Color.parseColor("#44ACF0");
    private String symbol = "";

    private Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
            max = Math.max(1, a.getInt(R.styleable.CircleProgressBar_max, max));
            a.recycle();
        }
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Values are kept within 0 and max, so 1200 of 1000 draws a full ring.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setRingProgressColor(int ringProgressColor) {
        this.ringProgressColor = ringProgressColor;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol == null ? "" : symbol;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 48dp square unless the parent fixes a size.
        int size = Math.round(48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring is drawn in the largest square centred in the view, its stroke a tenth of it.
        float diameter = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (diameter <= 0) {
            return;
        }
        float stroke = diameter / 10f;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = (diameter - stroke) / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(ringColor);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        if (progress > 0) {
            ringPaint.setColor(ringProgressColor);
            canvas.drawArc(oval, -90, 360f * progress / max, false, ringPaint);
        }

        if (!TextUtils.isEmpty(symbol)) {
            textPaint.setColor(textColor);
            textPaint.setTextSize(diameter / 4f);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            canvas.drawText(progress + symbol, cx, cy - (fm.ascent + fm.descent) / 2f, textPaint);
        }
    }
}
