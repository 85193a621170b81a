/*
 * Draws the pen's current path with the given paint, the same line PlainPen draws when it has no
 * shape.
 */
package com.cyrevel.ui.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 自由曲线: the line the finger drew.
 */
public class PathLine implements ShapesDrawInterface {
    private ShapeActionInterface pen;

    public PathLine(ShapeActionInterface pen) {
        this.pen = pen;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        canvas.drawPath(pen.getPath(), paint);
    }
}
