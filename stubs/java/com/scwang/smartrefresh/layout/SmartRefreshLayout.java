/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh 1.x): a FrameLayout around the content
 * view. Pulling down when the content is at its top refreshes, pulling up when it is at its end
 * loads more; the header or footer stays shown until the screen calls finishRefresh or
 * finishLoadMore. autoRefresh and autoLoadMore start the same without a gesture.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private RefreshHeader refreshHeader;
    private RefreshFooter refreshFooter;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private SimpleMultiPurposeListener multiPurposeListener;
    private boolean refreshing;
    private boolean loading;
    /** How far (pixels, after halving the finger's travel) a pull must go to start. */
    private final int triggerDistance;
    private final int touchSlop;
    private float downY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int dragMode;

    private final Runnable closeFooter = new Runnable() {
        @Override
        public void run() {
            finishLoadMore();
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        triggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The library's setRefreshHeader returns the layout so that calls can be chained. This one
     * returns nothing.
     */
    public void setRefreshHeader(RefreshHeader header) {
        if (refreshHeader != null) {
            removeView(refreshHeader.getView());
        }
        refreshHeader = header;
        // SmartRefreshLayout slides the header and the content down as the finger pulls. This stub
        // only switches the header between GONE and VISIBLE and never moves the content, and
        // moveHeader only reports offsets to the multi-purpose listener.
        header.getView().setVisibility(refreshing ? VISIBLE : GONE);
        addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    public void setRefreshFooter(RefreshFooter footer) {
        if (refreshFooter != null) {
            removeView(refreshFooter.getView());
        }
        refreshFooter = footer;
        footer.getView().setVisibility(loading ? VISIBLE : GONE);
        addView(footer.getView(), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    /** The multi-purpose listener gets refresh and load more as well as the header's movement. */
    public void setOnMultiPurposeListener(SimpleMultiPurposeListener listener) {
        multiPurposeListener = listener;
    }

    /** Shows the header and calls the refresh listeners, unless a refresh or load is running. */
    public void autoRefresh() {
        // The library's autoRefresh returns a boolean saying whether it started a refresh. This
        // one returns nothing, and this check makes a call with neither a refresh listener nor a
        // multi-purpose listener do nothing.
        if (refreshing || loading || (onRefreshListener == null && multiPurposeListener == null)) {
            return;
        }
        refreshing = true;
        if (refreshHeader != null) {
            refreshHeader.getView().setVisibility(VISIBLE);
        }
        moveHeader(false, headerHeight());
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
        if (multiPurposeListener != null) {
            multiPurposeListener.onRefresh(this);
        }
    }

    /** Shows the footer and calls the load-more listeners, unless a refresh or load is running. */
    public void autoLoadMore() {
        if (refreshing || loading || (onLoadMoreListener == null && multiPurposeListener == null)) {
            return;
        }
        loading = true;
        if (refreshFooter != null) {
            refreshFooter.getView().setVisibility(VISIBLE);
        }
        if (onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore(this);
        }
        if (multiPurposeListener != null) {
            multiPurposeListener.onLoadMore(this);
        }
    }

    /**
     * The library's finishRefresh returns the layout for chaining and animates the header back.
     * Here it returns nothing and hides the header at once.
     */
    @Override
    public void finishRefresh() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        if (refreshHeader != null) {
            refreshHeader.getView().setVisibility(GONE);
        }
        moveHeader(false, 0);
    }

    @Override
    public void finishLoadMore() {
        removeCallbacks(closeFooter);
        if (!loading) {
            return;
        }
        loading = false;
        if (refreshFooter != null) {
            refreshFooter.getView().setVisibility(GONE);
        }
    }

    @Override
    public void finishLoadMore(int delayed) {
        removeCallbacks(closeFooter);
        postDelayed(closeFooter, Math.max(0, delayed));
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(closeFooter);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        detectDrag(ev);
        return dragMode != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        detectDrag(ev);
        float pulled = (ev.getY() - downY) / 2;
        int action = ev.getActionMasked();
        if (dragMode == 1 && action == MotionEvent.ACTION_MOVE) {
            moveHeader(true, (int) Math.max(0, pulled));
        } else if (dragMode != 0 && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            int mode = dragMode;
            dragMode = 0;
            boolean released = action == MotionEvent.ACTION_UP;
            if (mode == 1) {
                if (released && pulled >= triggerDistance) {
                    autoRefresh();
                } else {
                    moveHeader(false, 0);
                }
            } else if (released && -pulled >= triggerDistance) {
                autoLoadMore();
            }
        }
        // Keeps receiving the gesture even where no child takes it.
        return true;
    }

    private void detectDrag(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragMode = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && dragMode == 0 && !refreshing && !loading) {
            float dy = ev.getY() - downY;
            View content = getContentView();
            if (dy > touchSlop && (content == null || !content.canScrollVertically(-1))) {
                dragMode = 1;
            } else if (dy < -touchSlop && (content == null || !content.canScrollVertically(1))) {
                dragMode = -1;
            }
        }
    }

    /** The first child that is neither the header nor the footer. */
    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((refreshHeader == null || child != refreshHeader.getView())
                    && (refreshFooter == null || child != refreshFooter.getView())) {
                return child;
            }
        }
        return null;
    }

    private int headerHeight() {
        int height = refreshHeader != null ? refreshHeader.getView().getHeight() : 0;
        return height > 0 ? height : triggerDistance;
    }

    private void moveHeader(boolean isDragging, int offset) {
        if (multiPurposeListener != null) {
            int height = headerHeight();
            multiPurposeListener.onHeaderMoving(refreshHeader, isDragging, offset / (float) height, offset,
                    height, triggerDistance);
        }
    }
}
