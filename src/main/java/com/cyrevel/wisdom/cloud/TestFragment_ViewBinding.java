/*
 * Finds the test list in the fragment's root view and writes it into recyclerView; unbind clears
 * the field and the fragment, and a second unbind throws.
 */
package com.cyrevel.wisdom.cloud;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the test list of the developer test fragment.
 */
public class TestFragment_ViewBinding<T extends TestFragment> implements Unbinder {
    protected T target;

    @UiThread
    public TestFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Throws, naming the field, if recycler_view is absent or is not a RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;

        this.target = null;
    }
}
