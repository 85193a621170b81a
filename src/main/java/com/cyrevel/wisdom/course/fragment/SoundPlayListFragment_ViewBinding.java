/*
 * Connects SoundPlayListFragment's recyclerView field to the layout's recycler_view view and
 * undoes that connection in unbind.
 */
package com.cyrevel.wisdom.course.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.wisdom.cloud.R;

public class SoundPlayListFragment_ViewBinding<T extends SoundPlayListFragment> implements Unbinder {
    protected T target;

    @UiThread
    public SoundPlayListFragment_ViewBinding(T target, View source) {
        this.target = target;

        // The lookup throws, naming field 'recyclerView', if the view is absent or is not a
        // RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A repeated unbind throws, since the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;

        this.target = null;
    }
}
