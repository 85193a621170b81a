/*
 * Stand-in for SmartRefreshLayout's RefreshHeader interface (com.scwang.smartrefresh 1.x): the
 * view shown above the content while it refreshes.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {

    View getView();
}
