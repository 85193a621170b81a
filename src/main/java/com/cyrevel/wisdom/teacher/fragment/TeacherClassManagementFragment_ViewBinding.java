/*
 * Connects a TeacherClassManagementFragment to its layout. The constructor finds four views in the
 * given root and stores them in the fragment's fields, and unbind clears those fields again. The
 * constructor must run after the layout is inflated, and each binding can be unbound only once.
 */
package com.cyrevel.wisdom.teacher.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.wisdom.cloud.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the class-management tab's join and create buttons, class list and refresh layout.
 */
public class TeacherClassManagementFragment_ViewBinding<T extends TeacherClassManagementFragment> implements Unbinder {
    protected T target;

    @UiThread
    public TeacherClassManagementFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view is not of the named
        // class. A layout change therefore fails here, not later through a null field.
        target.joinClassButton = Utils.findRequiredViewAsType(source, R.id.join_class_button, "field 'joinClassButton'", TextView.class);
        target.createClassButton = Utils.findRequiredViewAsType(source, R.id.create_class_button, "field 'createClassButton'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.joinClassButton = null;
        target.createClassButton = null;
        target.recyclerView = null;
        target.refreshLayout = null;

        this.target = null;
    }
}
