/*
 * Finds the timetable screen's views in the given root and writes them into the activity's fields,
 * and unbind clears them again; a repeated unbind throws.
 */
package com.cyrevel.wisdom.cloud;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the timetable screen's back arrow, timetable view and editor container.
 */
public class ScheduleActivity_ViewBinding<T extends ScheduleActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ScheduleActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
        // The timetable is bound as a plain View, so this field gives the activity only View
        // methods without a cast.
        target.scheduleView = Utils.findRequiredViewAsType(source, R.id.schedule_view, "field 'scheduleView'", View.class);
        // A missing id, or a view of another class, throws here with the field named.
        target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.backArrow = null;
        target.scheduleView = null;
        target.fragmentContainer = null;

        // Clearing the activity last marks the binding as used up.
        this.target = null;
    }
}
