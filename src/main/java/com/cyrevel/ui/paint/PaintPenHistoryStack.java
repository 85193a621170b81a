package com.cyrevel.ui.paint;

import android.graphics.Canvas;

import com.cyrevel.ui.DrawingBoardView;

import java.util.ArrayList;
import java.util.List;

/**
 * 画笔历史操作. Holds the finished strokes in order, at most capacity of them (the oldest is
 * dropped first). An undo removes the last stroke and draws the others again on the board's
 * bitmap, which the board has just cleared.
 */
public class PaintPenHistoryStack {
    private final int capacity;
    private final List<PenAction> historyActionStack = new ArrayList<>();
    private DrawingBoardView drawingBoardView;

    public PaintPenHistoryStack(int capacity) {
        this.capacity = capacity;
    }

    public void setDrawingBoardView(DrawingBoardView drawingBoardView) {
        this.drawingBoardView = drawingBoardView;
    }

    public List<PenAction> getHistoryActionStack() {
        return historyActionStack;
    }

    public void push(PenAction penAction) {
        if (penAction == null) {
            return;
        }
        if (historyActionStack.size() >= capacity) {
            historyActionStack.remove(0);
        }
        historyActionStack.add(penAction);
    }

    public boolean canUndoStep() {
        return historyActionStack.size() > 0;
    }

    public void undoStep() {
        if (!canUndoStep()) {
            return;
        }
        historyActionStack.remove(historyActionStack.size() - 1);
        redraw();
    }

    public void clearAll() {
        historyActionStack.clear();
    }

    /** 重画历史 */
    private void redraw() {
        if (drawingBoardView == null) {
            return;
        }
        Canvas canvas = drawingBoardView.getBitmapCanvas();
        for (PenAction action : historyActionStack) {
            if (action.getShapeInterface() != null) {
                action.getShapeInterface().draw(canvas);
            }
        }
        drawingBoardView.invalidate();
    }
}
