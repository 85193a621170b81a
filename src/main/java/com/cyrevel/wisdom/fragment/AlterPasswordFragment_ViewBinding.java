/*
 * Assigns the five views found in the inflated layout to AlterPasswordFragment's fields and nulls
 * them again in unbind. A missing id, or a view of another type, makes the constructor throw, so
 * the layout must hold all five.
 */
package com.cyrevel.wisdom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.wisdom.cloud.R;

/**
 * Binds the change-password form's back arrow, three password fields and confirm button.
 */
public class AlterPasswordFragment_ViewBinding<T extends AlterPasswordFragment> implements Unbinder {
    protected T target;

    @UiThread
    public AlterPasswordFragment_ViewBinding(T target, View source) {
        this.target = target;

        // The string names the field in the error raised when this lookup fails.
        target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
        target.oldPasswordEditText = Utils.findRequiredViewAsType(source, R.id.old_password_edit_text, "field 'oldPasswordEditText'", EditText.class);
        target.newPasswordEditText = Utils.findRequiredViewAsType(source, R.id.new_password_edit_text, "field 'newPasswordEditText'", EditText.class);
        target.confirmPasswordEditText = Utils.findRequiredViewAsType(source, R.id.confirm_password_edit_text, "field 'confirmPasswordEditText'", EditText.class);
        target.confirmButton = Utils.findRequiredViewAsType(source, R.id.confirm_button, "field 'confirmButton'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // unbind works once; a repeat call throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the fields drops the fragment's hold on the views.
        target.backArrow = null;
        target.oldPasswordEditText = null;
        target.newPasswordEditText = null;
        target.confirmPasswordEditText = null;
        target.confirmButton = null;

        this.target = null;
    }
}
