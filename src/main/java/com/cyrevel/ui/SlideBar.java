package com.cyrevel.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Vertical index of letters (A–Z until setLetterList gives others). Touching or sliding over it
 * reports the letter under the finger, once each time the letter changes.
 */
public class SlideBar extends View {

    private List<String> letterList = new ArrayList<>(Arrays.asList(
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"));
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the letter last reported, -1 while the bar is not touched.
     */
    private int choose = -1;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public SlideBar(Context context) {
        super(context);
        init();
    }

    public SlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    /**
     * A null list is taken as empty, so the bar then shows and reports nothing.
     */
    public void setLetterList(List<String> letterList) {
        this.letterList = letterList == null ? new ArrayList<String>() : letterList;
        choose = -1;
        requestLayout();
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wide enough for one letter plus padding; high enough for every letter at one line each,
        // unless the parent gives less or more.
        Paint.FontMetrics fm = paint.getFontMetrics();
        int lineHeight = (int) Math.ceil(fm.descent - fm.ascent);
        int width = (int) Math.ceil(paint.measureText("W")) * 2 + getPaddingLeft() + getPaddingRight();
        int height = lineHeight * letterList.size() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = letterList.size();
        if (count == 0) {
            return;
        }
        float cellHeight = getCellHeight();
        float x = getWidth() / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < count; i++) {
            paint.setColor(i == choose ? Color.parseColor("#44ACF0") : Color.parseColor("#666666"));
            paint.setFakeBoldText(i == choose);
            // Centres the letter in its cell.
            float y = getPaddingTop() + cellHeight * i + (cellHeight - fm.ascent - fm.descent) / 2f;
            canvas.drawText(letterList.get(i), x, y, paint);
        }
    }

    private float getCellHeight() {
        int count = letterList.size();
        return count == 0 ? 0 : (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) count;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = letterList.size();
        if (count == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // For example 26 letters over 520 px: y 105 falls in cell 5, "F". Touches above or
                // below the bar are clamped to the first or last letter.
                int index = (int) ((event.getY() - getPaddingTop()) / getCellHeight());
                index = Math.max(0, Math.min(count - 1, index));
                if (index != choose) {
                    choose = index;
                    invalidate();
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(letterList.get(index));
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                invalidate();
                break;
        }
        return true;
    }
}
