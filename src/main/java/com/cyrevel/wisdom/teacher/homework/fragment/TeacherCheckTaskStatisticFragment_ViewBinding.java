/*
 * Fills the fragment's recyclerView and emptyView fields by looking up their ids in the inflated
 * view and casting each to its type. unbind later clears both fields and drops the target.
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

public class TeacherCheckTaskStatisticFragment_ViewBinding<T extends TeacherCheckTaskStatisticFragment> implements Unbinder {
    protected T target;

    @UiThread
    public TeacherCheckTaskStatisticFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.topic_correct_list_recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.recycler_empty_view, "field 'emptyView'", RecycleEmptyView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Because unbind nulls target, a second call throws here rather than clearing the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;
        target.emptyView = null;

        this.target = null;
    }
}
