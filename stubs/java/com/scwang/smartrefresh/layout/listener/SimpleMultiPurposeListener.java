/*
 * Stand-in for SmartRefreshLayout's SimpleMultiPurposeListener (com.scwang.smartrefresh 1.x): one
 * listener for refresh, load more and the header's movement; every method does nothing until
 * overridden.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SimpleMultiPurposeListener implements OnRefreshListener, OnLoadMoreListener {

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
    }

    /**
     * Called while the header is pulled (isDragging) and when it opens or closes. offset is how
     * far it is pulled in pixels, 0 once it is closed; percent is offset / headerHeight.
     */
    public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset,
                               int headerHeight, int extendHeight) {
    }
}
