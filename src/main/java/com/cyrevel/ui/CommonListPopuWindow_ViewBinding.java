/*
 * Binds the required pullRefushRecyclerView from the source view into the target's field, and
 * clears it on unbind. unbind nulls the target, so calling it a second time throws.
 */
package com.cyrevel.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.wisdom.cloud.R;

public class CommonListPopuWindow_ViewBinding<T extends CommonListPopuWindow> implements Unbinder {
    protected T target;

    @UiThread
    public CommonListPopuWindow_ViewBinding(T target, View source) {
        this.target = target;
        // Utils.findRequiredViewAsType throws if the id is missing from the source view or is of
        // another type.
        target.pullRefushRecyclerView = Utils.findRequiredViewAsType(source, R.id.pullRefushRecyclerView, "field 'pullRefushRecyclerView'", PullRefushRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        target.pullRefushRecyclerView = null;
        this.target = null;
    }
}
