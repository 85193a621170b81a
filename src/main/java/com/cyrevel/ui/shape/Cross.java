package com.cyrevel.ui.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 叉 × : the two diagonals of the box between the first and current touch points.
 */
public class Cross implements ShapesDrawInterface {
    private ShapeActionInterface pen;

    public Cross(ShapeActionInterface pen) {
        this.pen = pen;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        canvas.drawLine(pen.getStartX(), pen.getStartY(), pen.getCurrentX(), pen.getCurrentY(), paint);
        canvas.drawLine(pen.getStartX(), pen.getCurrentY(), pen.getCurrentX(), pen.getStartY(), paint);
    }
}
