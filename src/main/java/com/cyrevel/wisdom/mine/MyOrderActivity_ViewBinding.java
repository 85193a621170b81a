/*
 * Binds an order-list screen's views to its activity: the back arrow, two tabs each made of a
 * label and its container, the list, its empty-state view and the pull-to-refresh wrapper.
 * Construction looks up all eight by id in source and stores them on the target. unbind reverses
 * this by nulling the same eight fields and then the target.
 */
package com.cyrevel.wisdom.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cyrevel.wisdom.cloud.R;

public class MyOrderActivity_ViewBinding<T extends MyOrderActivity> implements Unbinder {
    protected T target;

    /**
     * Runs on the main thread. If any of the eight lookups throws, the fields assigned before it
     * stay set on the target.
     */
    @UiThread
    public MyOrderActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
        target.tabText1 = Utils.findRequiredViewAsType(source, R.id.tab_text1, "field 'tabText1'", TextView.class);
        target.tabView1 = Utils.findRequiredViewAsType(source, R.id.tab_view1, "field 'tabView1'", AutoRelativeLayout.class);
        target.tabText2 = Utils.findRequiredViewAsType(source, R.id.tab_text2, "field 'tabText2'", TextView.class);
        target.tabView2 = Utils.findRequiredViewAsType(source, R.id.tab_view2, "field 'tabView2'", AutoRelativeLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.recycler_empty_view, "field 'emptyView'", RecycleEmptyView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    /**
     * Subclasses that override unbind must call this implementation, because it is what clears
     * these eight fields.
     */
    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.backArrow = null;
        target.tabText1 = null;
        target.tabView1 = null;
        target.tabText2 = null;
        target.tabView2 = null;
        target.recyclerView = null;
        target.emptyView = null;
        target.refreshLayout = null;

        this.target = null;
    }
}
