/*
 * Finds five views of the study-record layout in the given root and writes them into the
 * activity's fields; unbind sets each one back to null and forgets the activity, and calling it
 * twice throws.
 */
package com.cyrevel.wisdom.cloud;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the teacher study-record screen's title bar, class list and date and student buttons.
 */
public class TeacherStudyRecordActivity_ViewBinding<T extends TeacherStudyRecordActivity> implements Unbinder {
    protected T target;

    @UiThread
    public TeacherStudyRecordActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Every lookup is required: an absent id or a view of the wrong class throws, naming the
        // field.
        target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        // The recyclerView field is bound to the class_recycler_view id, not to recycler_view as
        // on the list screens.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.class_recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.selectDate = Utils.findRequiredViewAsType(source, R.id.select_date_button, "field 'selectDate'", TextView.class);
        target.checkStudent = Utils.findRequiredViewAsType(source, R.id.check_student, "field 'checkStudent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.backArrow = null;
        target.title = null;
        target.recyclerView = null;
        target.selectDate = null;
        target.checkStudent = null;

        // Clearing the activity last is what makes a second unbind fail.
        this.target = null;
    }
}
