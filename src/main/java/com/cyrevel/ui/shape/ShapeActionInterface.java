package com.cyrevel.ui.shape;

import android.graphics.Path;

/**
 * A pen that can take a shape. The shape reads the stroke's points from it.
 */
public interface ShapeActionInterface {

    void setShap(ShapesDrawInterface shape);

    /** The free line drawn so far. */
    Path getPath();

    float getStartX();

    float getStartY();

    float getCurrentX();

    float getCurrentY();
}
