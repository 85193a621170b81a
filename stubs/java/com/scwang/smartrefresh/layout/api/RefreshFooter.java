/*
 * Stand-in for SmartRefreshLayout's RefreshFooter interface (com.scwang.smartrefresh 1.x): the
 * view shown below the content while more is loaded.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {

    View getView();
}
