package com.cyrevel.ui.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 圆: centred on the first touch point, through the current one.
 */
public class Circle implements ShapesDrawInterface {
    private ShapeActionInterface pen;

    public Circle(ShapeActionInterface pen) {
        this.pen = pen;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        float radius = (float) Math.hypot(pen.getCurrentX() - pen.getStartX(), pen.getCurrentY() - pen.getStartY());
        canvas.drawCircle(pen.getStartX(), pen.getStartY(), radius, paint);
    }
}
