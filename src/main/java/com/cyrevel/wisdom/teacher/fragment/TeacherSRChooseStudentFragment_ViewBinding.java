/*
 * Connects a TeacherSRChooseStudentFragment to its inflated layout. The constructor stores four
 * looked-up views in the fragment's fields, and unbind sets them back to null so the fragment no
 * longer holds them. unbind may be called only once per binding.
 */
package com.cyrevel.wisdom.teacher.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.wisdom.cloud.R;

/**
 * Binds the study-record student chooser's back arrow, class title, student grid and empty view.
 */
public class TeacherSRChooseStudentFragment_ViewBinding<T extends TeacherSRChooseStudentFragment> implements Unbinder {
    protected T target;

    @UiThread
    public TeacherSRChooseStudentFragment_ViewBinding(T target, View source) {
        this.target = target;

        // A missing id or a view of another class throws here, so layout mistakes surface when
        // binding rather than on first use.
        target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.recycler_empty_view, "field 'emptyView'", RecycleEmptyView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Repeated unbind calls throw, because target was cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.backArrow = null;
        target.title = null;
        target.recyclerView = null;
        target.emptyView = null;

        this.target = null;
    }
}
