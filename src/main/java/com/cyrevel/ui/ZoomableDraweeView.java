package com.cyrevel.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Picture view for the image browser: pinch to zoom (1x to 4x), double tap to switch between 1x
 * and 2x, drag to move a zoomed picture. A single tap and a long press go to the OnClickListener.
 * While zoomed the view keeps the touches, so a pager around it does not turn the page.
 */
public class ZoomableDraweeView extends SimpleDraweeView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    public interface OnClickListener {
        void onClick();

        void onLongClick();
    }

    private OnClickListener clickListener;
    private Matrix matrix = new Matrix();
    private float scale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ZoomableDraweeView(Context context) {
        super(context);
        init(context);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                factor = newScale / scale;
                scale = newScale;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                fixTranslation();
                invalidate();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (clickListener != null) {
                    clickListener.onClick();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (clickListener != null) {
                    clickListener.onLongClick();
                }
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (scale > MIN_SCALE) {
                    resetZoom();
                } else {
                    scale = DOUBLE_TAP_SCALE;
                    matrix.setScale(scale, scale, e.getX(), e.getY());
                    fixTranslation();
                }
                invalidate();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale > MIN_SCALE) {
                    matrix.postTranslate(-distanceX, -distanceY);
                    fixTranslation();
                    invalidate();
                }
                return true;
            }
        });
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Back to 1x with the picture in its place, e.g. when the page is shown again.
     */
    public void resetZoom() {
        scale = MIN_SCALE;
        matrix.reset();
        invalidate();
    }

    /**
     * Keeps the zoomed picture covering the view: its edges may not move inside the view's edges.
     */
    private void fixTranslation() {
        float[] values = new float[9];
        matrix.getValues(values);
        float tx = values[Matrix.MTRANS_X];
        float ty = values[Matrix.MTRANS_Y];
        float minX = getWidth() - getWidth() * scale;
        float minY = getHeight() - getHeight() * scale;
        values[Matrix.MTRANS_X] = Math.max(minX, Math.min(0, tx));
        values[Matrix.MTRANS_Y] = Math.max(minY, Math.min(0, ty));
        matrix.setValues(values);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // A zoomed picture, or a second finger, keeps the gesture in this view.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(scale > MIN_SCALE || event.getPointerCount() > 1);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.save();
        canvas.concat(matrix);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
