/*
 * Records one stroke: touchDown resets the path and both points, touchMove adds curve segments
 * through the midpoints, and touchUp ends with a straight segment to the lift point. draw hands
 * the paint to the shape, if one is set, which reads the stroke through this pen's getters;
 * otherwise it draws the path. Subclasses such as Eraser change only mPenPaint.
 */
package com.cyrevel.ui.paint;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.cyrevel.ui.shape.ShapeActionInterface;
import com.cyrevel.ui.shape.ShapesDrawInterface;

/**
 * 普通画笔. Keeps the stroke's path and its first and last points; the shape set on it decides
 * what is drawn from them (a free line when none is set).
 */
public class PlainPen implements PenActionInterface, ShapeActionInterface {
    /**
     * Protected so subclasses can change how strokes are painted.
     */
    protected Paint mPenPaint;
    protected Path mPath = new Path();
    protected float mStartX, mStartY;
    protected float mCurrentX, mCurrentY;
    private ShapesDrawInterface mCurrentShape;

    public PlainPen(int penSize, int penColor, Paint.Style style) {
        // Dithering, anti-aliasing and round joins and caps give smooth stroke ends.
        mPenPaint = new Paint(Paint.DITHER_FLAG);
        mPenPaint.setAntiAlias(true);
        mPenPaint.setColor(penColor);
        mPenPaint.setStyle(style);
        mPenPaint.setStrokeWidth(penSize);
        mPenPaint.setStrokeJoin(Paint.Join.ROUND);
        mPenPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void setShap(ShapesDrawInterface shape) {
        // Setting null goes back to drawing the free line.
        mCurrentShape = shape;
    }

    @Override
    public void draw(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        if (mCurrentShape != null) {
            mCurrentShape.draw(canvas, mPenPaint);
        } else {
            canvas.drawPath(mPath, mPenPaint);
        }
    }

    @Override
    public void touchDown(float x, float y) {
        // Reset clears the previous stroke, so the pen holds only its latest one.
        mPath.reset();
        mPath.moveTo(x, y);
        mStartX = mCurrentX = x;
        mStartY = mCurrentY = y;
    }

    @Override
    public void touchMove(float x, float y) {
        // Smooths the line through the midpoints of the touch points.
        mPath.quadTo(mCurrentX, mCurrentY, (x + mCurrentX) / 2, (y + mCurrentY) / 2);
        // The raw touch point becomes the next control point; e.g. from (0,0) a touch at (10,20)
        // adds a curve controlled by (0,0) that ends at (5,10).
        mCurrentX = x;
        mCurrentY = y;
    }

    @Override
    public void touchUp(float x, float y) {
        // The curves stop at midpoints, so this line reaches the exact point where the finger
        // lifted.
        mPath.lineTo(x, y);
        mCurrentX = x;
        mCurrentY = y;
    }

    @Override
    public Path getPath() {
        return mPath;
    }

    @Override
    public float getStartX() {
        return mStartX;
    }

    @Override
    public float getStartY() {
        return mStartY;
    }

    @Override
    public float getCurrentX() {
        return mCurrentX;
    }

    @Override
    public float getCurrentY() {
        return mCurrentY;
    }
}
