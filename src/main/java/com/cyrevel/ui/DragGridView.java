package com.cyrevel.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * Grid whose cells can be put in order by hand: long-press a cell, drag it over another cell and
 * let go, and the adapter moves the item there. Dragging works only while answering (doState 0)
 * and only with an adapter that implements DragGridAdapter.
 */
public class DragGridView extends GridView {

    /**
     * Adapter side of a drag: move the item at from to position to, shifting the ones between,
     * and redraw. For [A, B, C, D], reorderItems(0, 2) gives [B, C, A, D].
     */
    public interface DragGridAdapter {
        void reorderItems(int from, int to);
    }

    private int doState = -1;
    /**
     * Position of the cell being dragged, INVALID_POSITION when none.
     */
    private int dragPosition = AdapterView.INVALID_POSITION;
    private View dragView;
    private float downX;
    private float downY;

    public DragGridView(Context context) {
        super(context);
        init();
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (doState != 0 || !(getAdapter() instanceof DragGridAdapter)) {
                    return false;
                }
                dragPosition = position;
                dragView = view;
                // The cell is lifted: slightly larger and see-through while it follows the finger.
                view.setAlpha(0.7f);
                view.setScaleX(1.1f);
                view.setScaleY(1.1f);
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
        });
    }

    /**
     * 0 while the topic is being answered; any other state shows the order read-only.
     */
    public void setDoState(int doState) {
        this.doState = doState;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        if (dragView != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    dragView.setTranslationX(ev.getX() - downX);
                    dragView.setTranslationY(ev.getY() - downY);
                    return true;
                case MotionEvent.ACTION_UP:
                    // The lifted cell is put back first, so the drop point finds the cell beneath it.
                    int from = dragPosition;
                    endDrag();
                    int target = pointToPosition((int) ev.getX(), (int) ev.getY());
                    ListAdapter adapter = getAdapter();
                    if (target != AdapterView.INVALID_POSITION && target != from && adapter instanceof DragGridAdapter) {
                        ((DragGridAdapter) adapter).reorderItems(from, target);
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    endDrag();
                    return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void endDrag() {
        dragView.setAlpha(1f);
        dragView.setScaleX(1f);
        dragView.setScaleY(1f);
        dragView.setTranslationX(0);
        dragView.setTranslationY(0);
        dragView = null;
        dragPosition = AdapterView.INVALID_POSITION;
        // The press that started the long click is cancelled so no item click follows the drop.
        MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }
}
