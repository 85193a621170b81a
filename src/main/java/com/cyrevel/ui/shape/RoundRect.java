/*
 * Draws a rounded rectangle from the pen's first and current points, in whatever direction the
 * finger moved.
 */
package com.cyrevel.ui.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * 圆角矩形 with the first and current touch points as opposite corners.
 */
public class RoundRect implements ShapesDrawInterface {
    /**
     * Corner radius in pixels on both axes.
     */
    private static final float CORNER_RADIUS = 10;
    private ShapeActionInterface pen;

    public RoundRect(ShapeActionInterface pen) {
        this.pen = pen;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // min and max order the corners for any drag direction; e.g. start (50,80) and current
        // (10,20) give the rect (10,20,50,80).
        RectF rect = new RectF(Math.min(pen.getStartX(), pen.getCurrentX()), Math.min(pen.getStartY(), pen.getCurrentY()),
                Math.max(pen.getStartX(), pen.getCurrentX()), Math.max(pen.getStartY(), pen.getCurrentY()));
        canvas.drawRoundRect(rect, CORNER_RADIUS, CORNER_RADIUS, paint);
    }
}
