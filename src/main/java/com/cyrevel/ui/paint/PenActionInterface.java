package com.cyrevel.ui.paint;

import android.graphics.Canvas;

/**
 * A drawing tool of the board. It follows one stroke from touch down to touch up and draws it on
 * the canvas it is given.
 */
public interface PenActionInterface {

    void draw(Canvas canvas);

    void touchDown(float x, float y);

    void touchMove(float x, float y);

    void touchUp(float x, float y);
}
