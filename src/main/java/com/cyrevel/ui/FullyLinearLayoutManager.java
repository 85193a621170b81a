package com.cyrevel.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager for a RecyclerView that sits inside a scroll view. The RecyclerView is
 * measured by laying out its items (the support library's auto-measure, on for this manager), so
 * with wrap_content inside a ScrollView (an unbounded height) every item is laid out and the list
 * is as tall as all of them together.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}
