package com.cyrevel.ui;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * GridLayoutManager for a RecyclerView that sits inside a scroll view. The RecyclerView is
 * measured by laying out its items (the support library's auto-measure, on for this manager), so
 * with wrap_content inside a ScrollView (an unbounded height) every row is laid out and the grid
 * is as tall as all its rows together.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
