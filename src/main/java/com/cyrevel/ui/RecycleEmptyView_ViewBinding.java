/*
 * Fills the loading image, empty image, description and empty button of a RecycleEmptyView from
 * source, and clears them again on unbind. After unbind the stored target is null, and a second
 * unbind throws IllegalStateException.
 */
package com.cyrevel.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyrevel.wisdom.cloud.R;

/**
 * Binds the views that RecycleEmptyView looks up; each lookup fails if the view is absent or not of the
 * expected type.
 */
public class RecycleEmptyView_ViewBinding<T extends RecycleEmptyView> implements Unbinder {
    protected T target;

    @UiThread
    public RecycleEmptyView_ViewBinding(T target, View source) {
        this.target = target;

        // loadingImage must be a Fresco SimpleDraweeView while emptyImage is a plain ImageView; a
        // layout that swaps them fails here.
        target.loadingImage = Utils.findRequiredViewAsType(source, R.id.loading_image, "field 'loadingImage'", SimpleDraweeView.class);
        target.emptyImage = Utils.findRequiredViewAsType(source, R.id.empty_image, "field 'emptyImage'", ImageView.class);
        target.emptyDescription = Utils.findRequiredViewAsType(source, R.id.empty_description, "field 'emptyDescription'", TextView.class);
        target.emptyButton = Utils.findRequiredViewAsType(source, R.id.empty_button, "field 'emptyButton'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.loadingImage = null;
        target.emptyImage = null;
        target.emptyDescription = null;
        target.emptyButton = null;

        // Cleared after the fields, so the check at the top of unbind catches any later call.
        this.target = null;
    }
}
