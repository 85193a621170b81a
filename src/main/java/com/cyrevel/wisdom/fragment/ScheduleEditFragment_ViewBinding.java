/*
 * Connects the six views of the timetable cell editor's layout to fields of a
 * ScheduleEditFragment, and clears them again. The constructor looks up each view by id in the
 * given source view and stores it on the target. unbind later sets every one of those fields to
 * null and drops the target, so it can succeed only once per binding.
 */
package com.cyrevel.wisdom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.wisdom.cloud.R;

/**
 * Binds the timetable cell editor's panel, title, course field, colour row and buttons.
 */
public class ScheduleEditFragment_ViewBinding<T extends ScheduleEditFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as cleared.
     */
    protected T target;

    @UiThread
    public ScheduleEditFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing from source or the view has another type.
        // Because they run in order, a failure leaves the earlier fields already set.
        target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", View.class);
        target.editTitle = Utils.findRequiredViewAsType(source, R.id.edit_title, "field 'editTitle'", TextView.class);
        target.courseEditText = Utils.findRequiredViewAsType(source, R.id.course_edit_text, "field 'courseEditText'", EditText.class);
        target.colorView = Utils.findRequiredViewAsType(source, R.id.color_view, "field 'colorView'", LinearLayout.class);
        target.cancelButton = Utils.findRequiredViewAsType(source, R.id.cancel_button, "field 'cancelButton'", TextView.class);
        target.saveButton = Utils.findRequiredViewAsType(source, R.id.save_button, "field 'saveButton'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws here instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rootView = null;
        target.editTitle = null;
        target.courseEditText = null;
        target.colorView = null;
        target.cancelButton = null;
        target.saveButton = null;

        this.target = null;
    }
}
