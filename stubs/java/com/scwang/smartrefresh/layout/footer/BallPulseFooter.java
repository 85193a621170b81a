/*
 * Stand-in for SmartRefreshLayout's BallPulseFooter (com.scwang.smartrefresh 1.x): a small
 * progress indicator shown below the content while more is loaded.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class BallPulseFooter extends ProgressBar implements RefreshFooter {

    public BallPulseFooter(Context context) {
        super(context, null, android.R.attr.progressBarStyleSmall);
        setIndeterminate(true);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    @Override
    public View getView() {
        return this;
    }
}
