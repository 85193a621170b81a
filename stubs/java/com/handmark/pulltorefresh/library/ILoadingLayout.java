/*
 * Stand-in for Android-PullToRefresh's ILoadingLayout (com.handmark.pulltorefresh.library): the
 * texts of the indicator shown while refreshing.
 */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

    void setLastUpdatedLabel(CharSequence label);
}
