/*
 * Assigns the views of ResourceTypeFilterActivity's layout to its @BindView fields and clears them
 * again. The constructor looks up each id in the source view and stores the result on the target;
 * each field-name string is used to name the field when a required view cannot be found or has the
 * wrong type. unbind nulls every field and then the stored target, so a second unbind throws
 * IllegalStateException.
 */
package com.cyrevel.wisdom.course.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.wisdom.cloud.R;

public class ResourceTypeFilterActivity_ViewBinding<T extends ResourceTypeFilterActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ResourceTypeFilterActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup must succeed for binding to finish; a missing id or wrong view class fails
        // here instead of later, where the field is used.
        target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
        target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
        target.gradeName = Utils.findRequiredViewAsType(source, R.id.grade_name, "field 'gradeName'", TextView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", AutoRelativeLayout.class);
        target.resourceRecyclerView = Utils.findRequiredViewAsType(source, R.id.resource_recycler_view, "field 'resourceRecyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.disciplineRecyclerView = Utils.findRequiredViewAsType(source, R.id.discipline_recycler_view, "field 'disciplineRecyclerView'", RecyclerView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.recycler_empty_view, "field 'emptyView'", RecycleEmptyView.class);
        // Kept as a plain View, so no cast to a type is needed.
        target.disciplineLine = Utils.findRequiredView(source, R.id.discipline_line, "field 'disciplineLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against unbinding twice, because target is cleared at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.backArrow = null;
        target.titleName = null;
        target.gradeName = null;
        target.titleBar = null;
        target.resourceRecyclerView = null;
        target.refreshLayout = null;
        target.disciplineRecyclerView = null;
        target.emptyView = null;
        target.disciplineLine = null;

        // Dropping the target lets the activity be collected even if this binding object is still
        // held.
        this.target = null;
    }
}
