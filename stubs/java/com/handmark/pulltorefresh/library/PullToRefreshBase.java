/*
 * Stand-in for Android-PullToRefresh's PullToRefreshBase (com.handmark.pulltorefresh.library): a
 * vertical layout holding the refreshable view between a header and a footer indicator. Pulling
 * down at the top of the view calls onPullDownToRefresh, pulling up at its end
 * onPullUpToRefresh, as the mode allows; the indicator stays until onRefreshComplete.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Mode lacks the library's MANUAL_REFRESH_ONLY value; only the four pull settings exist here.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final TextView headerView;
    private final TextView footerView;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> onRefreshListener;
    private CharSequence lastUpdatedLabel;
    private boolean refreshing;
    private final int triggerDistance;
    private final int touchSlop;
    private float downY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int dragMode;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        triggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = createIndicator(context);
        footerView = createIndicator(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener = listener;
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                lastUpdatedLabel = label;
                // Only the header's text takes the label in this stub, whereas the library's
                // getLoadingLayoutProxy() sets it on both the header and the footer layouts.
                headerView.setText(indicatorText());
            }
        };
    }

    /** Hides the header or footer of the refresh that was running. */
    public void onRefreshComplete() {
        refreshing = false;
        // The indicator appears only after release and vanishes at once here, whereas in the
        // library the header follows the finger while pulling and scrolls back out of view when
        // the refresh completes.
        headerView.setVisibility(GONE);
        footerView.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        detectDrag(ev);
        return dragMode != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        detectDrag(ev);
        int action = ev.getActionMasked();
        if (dragMode != 0 && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            float pulled = (ev.getY() - downY) / 2;
            int direction = dragMode;
            dragMode = 0;
            if (action == MotionEvent.ACTION_UP && Math.abs(pulled) >= triggerDistance) {
                startRefresh(direction);
            }
        }
        // Keeps receiving the gesture even where the refreshable view does not take it.
        return true;
    }

    private void detectDrag(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragMode = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && dragMode == 0 && !refreshing) {
            float dy = ev.getY() - downY;
            boolean fromStart = mode == Mode.PULL_FROM_START || mode == Mode.BOTH;
            boolean fromEnd = mode == Mode.PULL_FROM_END || mode == Mode.BOTH;
            if (dy > touchSlop && fromStart && !refreshableView.canScrollVertically(-1)) {
                dragMode = 1;
            } else if (dy < -touchSlop && fromEnd && !refreshableView.canScrollVertically(1)) {
                dragMode = -1;
            }
        }
    }

    private void startRefresh(int direction) {
        refreshing = true;
        if (direction > 0) {
            headerView.setText(indicatorText());
            headerView.setVisibility(VISIBLE);
        } else {
            footerView.setVisibility(VISIBLE);
        }
        if (onRefreshListener != null) {
            if (direction > 0) {
                onRefreshListener.onPullDownToRefresh(this);
            } else {
                onRefreshListener.onPullUpToRefresh(this);
            }
        }
    }

    private CharSequence indicatorText() {
        return lastUpdatedLabel == null ? "正在刷新..." : "正在刷新...\n" + lastUpdatedLabel;
    }

    private static TextView createIndicator(Context context) {
        TextView indicator = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        indicator.setPadding(padding, padding, padding, padding);
        indicator.setGravity(Gravity.CENTER);
        indicator.setText("正在加载...");
        indicator.setVisibility(GONE);
        return indicator;
    }
}
