/*
 * Links RegisterFragment's annotated view fields to the views in an inflated layout and later
 * unlinks them. The constructor assigns each field and unbind clears them, and the stored target
 * shows whether the bindings are still active.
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

public class RegisterFragment_ViewBinding<T extends RegisterFragment> implements Unbinder {
  protected T target;

  /**
   * Looks up each id under source, casts it to the field's declared type and assigns it. The
   * quoted string names the field in the exception Butter Knife throws when the view is missing.
   */
  @UiThread
  public RegisterFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
    target.accountEditText = Utils.findRequiredViewAsType(source, R.id.account_edit_text, "field 'accountEditText'", EditText.class);
    target.identifyCodeEditText = Utils.findRequiredViewAsType(source, R.id.identify_code_edit_text, "field 'identifyCodeEditText'", EditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.password_text, "field 'passwordEditText'", EditText.class);
    target.nicknameEditText = Utils.findRequiredViewAsType(source, R.id.nickname_edit_text, "field 'nicknameEditText'", EditText.class);
    target.confirmButton = Utils.findRequiredViewAsType(source, R.id.confirm_button, "field 'confirmButton'", TextView.class);
    target.sendIdentifyCode = Utils.findRequiredViewAsType(source, R.id.send_identify_code, "field 'sendIdentifyCode'", TextView.class);
    target.clearLoginName = Utils.findRequiredViewAsType(source, R.id.clear_login_name, "field 'clearLoginName'", ImageView.class);
    target.showPassword = Utils.findRequiredViewAsType(source, R.id.show_password, "field 'showPassword'", ImageView.class);
    target.agreementButton = Utils.findRequiredViewAsType(source, R.id.agreement_button, "field 'agreementButton'", TextView.class);
  }

  /**
   * Sets every bound field to null so the fragment holds no views, then clears target. A second
   * call finds target null and throws IllegalStateException.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backArrow = null;
    target.accountEditText = null;
    target.identifyCodeEditText = null;
    target.passwordEditText = null;
    target.nicknameEditText = null;
    target.confirmButton = null;
    target.sendIdentifyCode = null;
    target.clearLoginName = null;
    target.showPassword = null;
    target.agreementButton = null;

    // Clearing target last is what makes a repeated unbind fail at the check above.
    this.target = null;
  }
}
