package com.cyrevel.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;

/**
 * A RecyclerView (getRefreshableView) that can be pulled down to refresh or up to load more, as
 * its mode allows; callers that want a plain list set the mode to DISABLED.
 */
public class PullRefushRecyclerView extends PullToRefreshRecyclerView {

    public PullRefushRecyclerView(Context context) {
        super(context);
    }

    public PullRefushRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
