/*
 * Draws a tick as a two-segment path inside the box set by the pen's first and current points,
 * whatever the drag direction.
 */
package com.cyrevel.ui.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * 对号 √ filling the box between the first and current touch points.
 */
public class Tick implements ShapesDrawInterface {
    private ShapeActionInterface pen;

    public Tick(ShapeActionInterface pen) {
        this.pen = pen;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        float left = Math.min(pen.getStartX(), pen.getCurrentX());
        float right = Math.max(pen.getStartX(), pen.getCurrentX());
        float top = Math.min(pen.getStartY(), pen.getCurrentY());
        float bottom = Math.max(pen.getStartY(), pen.getCurrentY());
        Path path = new Path();
        // The tick starts halfway down the left edge, falls to a third of the way along the
        // bottom, then rises to the top right; e.g. box (0,0,90,60) gives (0,30), (30,60), (90,0).
        path.moveTo(left, top + (bottom - top) / 2);
        path.lineTo(left + (right - left) / 3, bottom);
        path.lineTo(right, top);
        canvas.drawPath(path, paint);
    }
}
