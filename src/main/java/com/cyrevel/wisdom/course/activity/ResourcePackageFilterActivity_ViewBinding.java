/*
 * Binds the eight views of the package filter screen, including the title bar, the grade picker
 * row, the list with its empty view and the refresh layout, into the activity's fields, and unbind
 * sets each one back to null. The ids here are recycler_view and recycler_empty_view, which differ
 * from the micro class layout's ids.
 */
package com.cyrevel.wisdom.course.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cyrevel.wisdom.cloud.R;

public class ResourcePackageFilterActivity_ViewBinding<T extends ResourcePackageFilterActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ResourcePackageFilterActivity_ViewBinding(T target, View source) {
        this.target = target;

        // A lookup throws, naming the field, when its id is missing from the layout or the view
        // there has another type.
        target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
        target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
        target.gradeName = Utils.findRequiredViewAsType(source, R.id.grade_name, "field 'gradeName'", TextView.class);
        target.gradeView = Utils.findRequiredViewAsType(source, R.id.grade_view, "field 'gradeView'", RelativeLayout.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", AutoRelativeLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.recycler_empty_view, "field 'emptyView'", RecycleEmptyView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind a second time throws rather than clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.backArrow = null;
        target.titleName = null;
        target.gradeName = null;
        target.gradeView = null;
        target.titleBar = null;
        target.recyclerView = null;
        target.emptyView = null;
        target.refreshLayout = null;

        // Dropping target ends the binding's reference to the activity; that is also what the null
        // check above relies on.
        this.target = null;
    }
}
