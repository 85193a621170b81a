package com.cyrevel.ui.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A shape drawn from the points of the pen it was made with.
 */
public interface ShapesDrawInterface {

    void draw(Canvas canvas, Paint paint);
}
