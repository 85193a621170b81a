/*
 * Fills the bind-mobile fragment's view fields when built with the inflated root, and unbind()
 * drops those references so the fragment no longer holds its views. Construction and unbind pair
 * one to one: unbind clears target, so a second call finds it null and throws.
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
 * Binds the bind-mobile form's back arrow, number and code fields, code button and confirm button.
 */
public class BindingMobileFragment_ViewBinding<T extends BindingMobileFragment> implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind, so null marks a binding that has already been
     * released.
     */
    protected T target;

    @UiThread
    public BindingMobileFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view is not of the given
        // type, so a layout change fails here at bind time. The quoted field name only feeds that
        // error message.
        target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
        target.mobileEditText = Utils.findRequiredViewAsType(source, R.id.mobile_edit_text, "field 'mobileEditText'", EditText.class);
        target.identifyCodeEditText = Utils.findRequiredViewAsType(source, R.id.identify_code_edit_text, "field 'identifyCodeEditText'", EditText.class);
        target.sendIdentifyCode = Utils.findRequiredViewAsType(source, R.id.send_identify_code, "field 'sendIdentifyCode'", TextView.class);
        target.confirmButton = Utils.findRequiredViewAsType(source, R.id.confirm_button, "field 'confirmButton'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.backArrow = null;
        target.mobileEditText = null;
        target.identifyCodeEditText = null;
        target.sendIdentifyCode = null;
        target.confirmButton = null;

        this.target = null;
    }
}
