/*
 * Stand-in for SmartRefreshLayout's RefreshLayout interface (com.scwang.smartrefresh 1.x): what
 * the listeners receive to close the header or footer.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    void finishRefresh();

    void finishLoadMore();

    /** Closes the footer after the given delay in milliseconds. */
    void finishLoadMore(int delayed);
}
