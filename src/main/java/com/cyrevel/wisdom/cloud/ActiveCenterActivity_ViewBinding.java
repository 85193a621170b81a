/*
 * Looks up the activity-centre views in the given root and writes them straight into the
 * activity's fields, and unbind clears them again. Binding has to follow setting the content view,
 * because the lookups search the views already inflated.
 */
package com.cyrevel.wisdom.cloud;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.RecycleEmptyView;

/**
 * Binds the activity-centre screen's back arrow, list and empty view; every id must be in its layout.
 */
public class ActiveCenterActivity_ViewBinding<T extends ActiveCenterActivity> implements Unbinder {
    /**
     * Null once unbind has run, which is how a second unbind is detected and made to throw.
     */
    protected T target;

    @UiThread
    public ActiveCenterActivity_ViewBinding(T target, View source) {
        this.target = target;

        // An absent id, or a view of another class, throws here with the field named in the
        // message.
        target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.recycler_empty_view, "field 'emptyView'", RecycleEmptyView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Drops the activity's references to the three views.
        target.backArrow = null;
        target.recyclerView = null;
        target.emptyView = null;

        this.target = null;
    }
}
