/*
 * Fills ChooseRoleActivity's six view fields from a root view and clears them again on unbind.
 */
package com.cyrevel.wisdom.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.wisdom.cloud.R;

public class ChooseRoleActivity_ViewBinding<T extends ChooseRoleActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ChooseRoleActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup finds the id under source and casts the view to the field's type; if the id
        // is missing, the error message names the field.
        target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
        target.chooseStudentView = Utils.findRequiredViewAsType(source, R.id.choose_student_view, "field 'chooseStudentView'", AutoRelativeLayout.class);
        target.chooseTeacherView = Utils.findRequiredViewAsType(source, R.id.choose_teacher_view, "field 'chooseTeacherView'", AutoRelativeLayout.class);
        target.studentChooseSign = Utils.findRequiredViewAsType(source, R.id.student_choose_sign, "field 'studentChooseSign'", ImageView.class);
        target.teacherChooseSign = Utils.findRequiredViewAsType(source, R.id.teacher_choose_sign, "field 'teacherChooseSign'", ImageView.class);
        target.confirmButton = Utils.findRequiredViewAsType(source, R.id.confirm_button, "field 'confirmButton'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is set to null at the end of the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields stops the activity from holding its views after unbinding.
        target.backArrow = null;
        target.chooseStudentView = null;
        target.chooseTeacherView = null;
        target.studentChooseSign = null;
        target.teacherChooseSign = null;
        target.confirmButton = null;

        this.target = null;
    }
}
