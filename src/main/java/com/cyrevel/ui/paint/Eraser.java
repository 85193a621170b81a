package com.cyrevel.ui.paint;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * 橡皮擦: a pen whose strokes clear the pixels they cover back to transparent.
 */
public class Eraser extends PlainPen {

    public Eraser(int eraserSize) {
        super(eraserSize, Color.TRANSPARENT, Paint.Style.STROKE);
        mPenPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }
}
