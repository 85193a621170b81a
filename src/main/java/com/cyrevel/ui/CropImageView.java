package com.cyrevel.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Picture cropper: a fixed crop frame in the middle of the view, and a picture underneath that
 * can be moved with one finger and zoomed with two. The picture always covers the frame, and
 * getCropImage returns what lies inside the frame.
 */
public class CropImageView extends View {

    private Drawable drawable;
    private int cropWidth;
    private int cropHeight;
    /**
     * Where the picture is drawn, in view coordinates; set up on the first layout after
     * setDrawable.
     */
    private RectF imageRect = new RectF();
    private boolean needInitImage = false;
    private float lastX;
    private float lastY;
    private ScaleGestureDetector scaleDetector;
    private Paint shadePaint = new Paint();
    private Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context) {
        super(context);
        init(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        shadePaint.setColor(Color.parseColor("#99000000"));
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        framePaint.setColor(Color.WHITE);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float fx = detector.getFocusX();
                float fy = detector.getFocusY();
                synchronized (imageRect) {
                    imageRect.set(fx + (imageRect.left - fx) * factor, fy + (imageRect.top - fy) * factor,
                            fx + (imageRect.right - fx) * factor, fy + (imageRect.bottom - fy) * factor);
                    keepFrameCovered();
                }
                invalidate();
                return true;
            }
        });
    }

    /**
     * Shows the picture with a crop frame of cropWidth × cropHeight px (made smaller if the view is
     * smaller). The picture starts centred, just large enough to cover the frame.
     */
    public void setDrawable(Drawable drawable, int cropWidth, int cropHeight) {
        this.drawable = drawable;
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
        needInitImage = true;
        requestLayout();
        invalidate();
    }

    private RectF getFrameRect() {
        float w = Math.min(cropWidth, getWidth());
        float h = Math.min(cropHeight, getHeight());
        float left = (getWidth() - w) / 2f;
        float top = (getHeight() - h) / 2f;
        return new RectF(left, top, left + w, top + h);
    }

    private void initImageRect() {
        needInitImage = false;
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) {
            imageRect.set(getFrameRect());
            return;
        }
        RectF frame = getFrameRect();
        // The larger ratio makes both sides at least as large as the frame: a 400×200 picture for a
        // 150×150 frame is drawn 300×150.
        float scale = Math.max(frame.width() / dw, frame.height() / dh);
        float w = dw * scale;
        float h = dh * scale;
        imageRect.set(frame.centerX() - w / 2f, frame.centerY() - h / 2f, frame.centerX() + w / 2f, frame.centerY() + h / 2f);
    }

    /**
     * Grows the picture back if it got smaller than the frame, then moves it so no gap opens inside
     * the frame.
     */
    private void keepFrameCovered() {
        RectF frame = getFrameRect();
        if (imageRect.width() < frame.width() || imageRect.height() < frame.height()) {
            float factor = Math.max(frame.width() / imageRect.width(), frame.height() / imageRect.height());
            float cx = imageRect.centerX();
            float cy = imageRect.centerY();
            float w = imageRect.width() * factor;
            float h = imageRect.height() * factor;
            imageRect.set(cx - w / 2f, cy - h / 2f, cx + w / 2f, cy + h / 2f);
        }
        float dx = 0;
        float dy = 0;
        if (imageRect.left > frame.left) {
            dx = frame.left - imageRect.left;
        } else if (imageRect.right < frame.right) {
            dx = frame.right - imageRect.right;
        }
        if (imageRect.top > frame.top) {
            dy = frame.top - imageRect.top;
        } else if (imageRect.bottom < frame.bottom) {
            dy = frame.bottom - imageRect.bottom;
        }
        imageRect.offset(dx, dy);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (drawable != null) {
            needInitImage = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (drawable == null) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_DOWN:
                // A finger added or lifted restarts the move from where a finger that stays down is.
                int keep = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(keep);
                lastY = event.getY(keep);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    synchronized (imageRect) {
                        imageRect.offset(event.getX() - lastX, event.getY() - lastY);
                        keepFrameCovered();
                    }
                    invalidate();
                }
                lastX = event.getX(0);
                lastY = event.getY(0);
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        synchronized (imageRect) {
            if (needInitImage) {
                initImageRect();
            }
            drawable.setBounds(Math.round(imageRect.left), Math.round(imageRect.top), Math.round(imageRect.right), Math.round(imageRect.bottom));
            drawable.draw(canvas);
        }

        // Everything outside the frame is shaded.
        RectF frame = getFrameRect();
        canvas.drawRect(0, 0, getWidth(), frame.top, shadePaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, shadePaint);
        canvas.drawRect(frame, framePaint);
    }

    /**
     * The part of the picture inside the frame, as a bitmap of the frame's size. Only reads the
     * current position, so it may run off the main thread.
     */
    public Bitmap getCropImage() {
        RectF frame = getFrameRect();
        int w = Math.max(1, Math.round(frame.width()));
        int h = Math.max(1, Math.round(frame.height()));
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (drawable != null) {
            synchronized (imageRect) {
                Rect bounds = new Rect(Math.round(imageRect.left - frame.left), Math.round(imageRect.top - frame.top),
                        Math.round(imageRect.right - frame.left), Math.round(imageRect.bottom - frame.top));
                // A copy of the drawable is used where possible; the lock keeps the view's own
                // drawing out while the shared drawable's bounds are in use here.
                Drawable copy = drawable.getConstantState() != null ? drawable.getConstantState().newDrawable() : drawable;
                copy.setBounds(bounds);
                copy.draw(canvas);
            }
        }
        return bitmap;
    }
}
