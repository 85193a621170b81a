/*
 * Runs the real board inside DoTopicDraftView under Robolectric with native graphics and checks
 * its strokes pixel by pixel. Setup opens the draft, idling the main looper around the click, and
 * draws one frame. Each test then dispatches horizontal strokes at y 60 or 120 and reads the
 * board's bitmap at x 110, expecting the pen colour or 0.
 */
package com.cyrevel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;

import com.cyrevel.wisdom.cloud.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The scratch board of the topic screens, as DoTopicDraftView opens it: strokes land in the
 * board's bitmap, and the pixels are checked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingBoardViewTest {
    /**
     * Compared as an exact ARGB int, so each sample point sits on a stroke's centre line, well
     * inside its ends.
     */
    private static final int Pen = Color.parseColor("#666666");

    private DoTopicDraftView draft;
    private DrawingBoardView board;

    @Before
    public void openTheBoard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        draft = new DoTopicDraftView(activity);
        activity.setContentView(draft);
        shadowOf(Looper.getMainLooper()).idle();
        // The board is looked up only after this click and the following idle.
        draft.findViewById(R.id.draft_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        board = draft.findViewById(R.id.drawingBoardView);
        // The host lays the screen out but draws no frame; the first frame is drawn here.
        draft.draw(new Canvas(Bitmap.createBitmap(draft.getWidth(), draft.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void penDrawsRubberWipesAndTheNextTopicStartsBlank() {
        // From x 20 to 200 this sends a down at 20, moves at 40 through 180 and an up at 200, so x
        // 110 lies mid-stroke.
        stroke(20, 60, 200);
        assertEquals(Pen, pixel(110, 60));

        draft.findViewById(R.id.rubber_bg).performClick();
        stroke(20, 60, 200);
        // 0 is a fully transparent pixel: the rubber clears to transparency, not to a background
        // colour.
        assertEquals(0, pixel(110, 60));

        draft.findViewById(R.id.pen_bg).performClick();
        stroke(20, 120, 200);
        assertEquals(Pen, pixel(110, 120));
        // Clearing wipes both the pixels and the undo history, as the next two checks show.
        draft.clearDrawingBoardView();
        assertEquals(0, pixel(110, 120));
        assertFalse(board.canUndoStep());
    }

    @Test
    public void undoTakesOffOnlyTheLastStroke() {
        stroke(20, 60, 200);
        stroke(20, 120, 200);

        // Only the stroke at y 120 goes; the earlier one must stay.
        board.undoStep();

        assertEquals(Pen, pixel(110, 60));
        assertEquals(0, pixel(110, 120));
        board.undoStep();
        assertEquals(0, pixel(110, 60));
        assertFalse(board.canUndoStep());
    }

    /** A finger drawn from (x0, y) to (x1, y). */
    private void stroke(float x0, float y, float x1) {
        touch(MotionEvent.ACTION_DOWN, x0, y);
        // Steps of 20 stop short of x1, so the last point is always sent as the up.
        for (float x = x0 + 20; x < x1; x += 20) {
            touch(MotionEvent.ACTION_MOVE, x, y);
        }
        touch(MotionEvent.ACTION_UP, x1, y);
        // Lets posted main-looper work run before pixels are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void touch(int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        // Each event must be consumed, so a board that ignores touches fails here, not at a pixel
        // check.
        assertTrue(board.dispatchTouchEvent(event));
        event.recycle();
    }

    private int pixel(int x, int y) {
        // Reads the board's own bitmap rather than a screen capture.
        return board.mBitmap.getPixel(x, y);
    }
}
