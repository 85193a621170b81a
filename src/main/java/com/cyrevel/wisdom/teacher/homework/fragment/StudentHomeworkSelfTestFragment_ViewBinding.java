/*
 * Binds the self-test fragment's empty view and list into its fields, using ButterKnife, and
 * clears both again on unbind. The constructor needs the fragment's inflated view as its source.
 */
package com.cyrevel.wisdom.teacher.homework.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.wisdom.cloud.R;

/**
 * Binds the views that StudentHomeworkSelfTestFragment looks up; each lookup fails if the view is absent or not of the
 * expected type.
 */
public class StudentHomeworkSelfTestFragment_ViewBinding<T extends StudentHomeworkSelfTestFragment> implements Unbinder {
    protected T target;

    @UiThread
    public StudentHomeworkSelfTestFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Both lookups fail at once if the layout lacks the id or holds another view type there.
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.recycler_empty_view, "field 'emptyView'", RecycleEmptyView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws; the fragment must call it once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.emptyView = null;
        target.recyclerView = null;

        this.target = null;
    }
}
