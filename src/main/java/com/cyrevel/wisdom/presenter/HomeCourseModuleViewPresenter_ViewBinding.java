/*
 * Assigns the course module presenter's five bound fields from the given view by id, and clears
 * them on unbind. The constructor throws if any view is missing or of the wrong type. unbind works
 * once: it nulls every field and then target, and a second call throws.
 */
package com.cyrevel.wisdom.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.wisdom.cloud.R;

/**
 * Binds the course module block's lines, name and two lists from the view the presenter is given.
 */
public class HomeCourseModuleViewPresenter_ViewBinding<T extends HomeCourseModuleViewPresenter> implements Unbinder {
    protected T target;

    @UiThread
    public HomeCourseModuleViewPresenter_ViewBinding(T target, View source) {
        this.target = target;

        // The two lines are bound as plain Views, so no subclass is required in the layout.
        target.leftLine = Utils.findRequiredViewAsType(source, R.id.left_line, "field 'leftLine'", View.class);
        target.rightLine = Utils.findRequiredViewAsType(source, R.id.right_line, "field 'rightLine'", View.class);
        target.moduleName = Utils.findRequiredViewAsType(source, R.id.module_name, "field 'moduleName'", TextView.class);
        // Both lists must be RecyclerViews; any other view type under these ids makes binding
        // fail.
        target.typeRecyclerView = Utils.findRequiredViewAsType(source, R.id.type_recycler_view, "field 'typeRecyclerView'", RecyclerView.class);
        target.packageRecyclerView = Utils.findRequiredViewAsType(source, R.id.package_recycler_view, "field 'packageRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.leftLine = null;
        target.rightLine = null;
        target.moduleName = null;
        target.typeRecyclerView = null;
        target.packageRecyclerView = null;

        // After this, the null check at the top of unbind rejects any further call.
        this.target = null;
    }
}
