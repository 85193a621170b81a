package com.cyrevel.ui.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 直线 from the first touch point to the current one.
 */
public class StraightLine implements ShapesDrawInterface {
    private ShapeActionInterface pen;

    public StraightLine(ShapeActionInterface pen) {
        this.pen = pen;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        canvas.drawLine(pen.getStartX(), pen.getStartY(), pen.getCurrentX(), pen.getCurrentY(), paint);
    }
}
