/*
 * Binds the micro class list screen's back arrow, resource list, empty view and banner image from
 * the inflated layout into the activity's fields, and unbind clears them again.
 */
package com.cyrevel.wisdom.course.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.RecycleEmptyView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cyrevel.wisdom.cloud.R;

public class MicroClassListActivity_ViewBinding<T extends MicroClassListActivity> implements Unbinder {
    protected T target;

    @UiThread
    public MicroClassListActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is absent or the view has another type,
        // so layout and field must agree.
        target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.resource_recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", RecycleEmptyView.class);
        target.activeImage = Utils.findRequiredViewAsType(source, R.id.active_image, "field 'activeImage'", SimpleDraweeView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.backArrow = null;
        target.recyclerView = null;
        target.emptyView = null;
        target.activeImage = null;

        this.target = null;
    }
}
