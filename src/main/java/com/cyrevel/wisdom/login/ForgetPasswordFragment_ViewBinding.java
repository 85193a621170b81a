/*
 * Fills ForgetPasswordFragment's eight view fields from the fragment's inflated view and nulls
 * them again on unbind.
 */
package com.cyrevel.wisdom.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.wisdom.cloud.R;

public class ForgetPasswordFragment_ViewBinding<T extends ForgetPasswordFragment> implements Unbinder {
    protected T target;

    @UiThread
    public ForgetPasswordFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup finds the id under source and casts the view to the field's type; if the id
        // is missing, the error message names the field.
        target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
        target.accountEditText = Utils.findRequiredViewAsType(source, R.id.account_edit_text, "field 'accountEditText'", EditText.class);
        target.identifyCodeEditText = Utils.findRequiredViewAsType(source, R.id.identify_code_edit_text, "field 'identifyCodeEditText'", EditText.class);
        target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.password_text, "field 'passwordEditText'", EditText.class);
        target.confirmButton = Utils.findRequiredViewAsType(source, R.id.confirm_button, "field 'confirmButton'", TextView.class);
        target.sendIdentifyCode = Utils.findRequiredViewAsType(source, R.id.send_identify_code, "field 'sendIdentifyCode'", TextView.class);
        target.clearLoginName = Utils.findRequiredViewAsType(source, R.id.clear_login_name, "field 'clearLoginName'", ImageView.class);
        target.showPassword = Utils.findRequiredViewAsType(source, R.id.show_password, "field 'showPassword'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is set to null at the end of the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The fields must be bound before the fragment's initViews and initClick run, since both
        // use them; after this unbind they are null.
        target.backArrow = null;
        target.accountEditText = null;
        target.identifyCodeEditText = null;
        target.passwordEditText = null;
        target.confirmButton = null;
        target.sendIdentifyCode = null;
        target.clearLoginName = null;
        target.showPassword = null;

        // Dropping target makes this binding unusable afterwards and lets the guard above detect a
        // repeated unbind.
        this.target = null;
    }
}
