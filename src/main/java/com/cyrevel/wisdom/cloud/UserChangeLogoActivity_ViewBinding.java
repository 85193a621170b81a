/*
 * Binds the eleven views of UserChangeLogoActivity to its annotated fields, then clears them
 * again. The constructor looks up each view in source by id, checks its type and assigns it to the
 * matching field on target. unbind sets every one of those fields to null and drops the target
 * reference, so the object can be unbound only once.
 */
package com.cyrevel.wisdom.cloud;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class UserChangeLogoActivity_ViewBinding<T extends UserChangeLogoActivity> implements Unbinder {
  protected T target;

  /**
   * Must run on the UI thread; each lookup passes a field description that the ButterKnife helper
   * uses in its error if the view is missing or has another type.
   */
  @UiThread
  public UserChangeLogoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The types given here must match the field types declared in UserChangeLogoActivity, or the
    // lookup fails when the binding is created.
    target.defaultUserLogo1 = Utils.findRequiredViewAsType(source, R.id.default_user_logo1, "field 'defaultUserLogo1'", SimpleDraweeView.class);
    target.defaultUserLogoState1 = Utils.findRequiredViewAsType(source, R.id.default_user_logo_state1, "field 'defaultUserLogoState1'", TextView.class);
    target.defaultUserLogo2 = Utils.findRequiredViewAsType(source, R.id.default_user_logo2, "field 'defaultUserLogo2'", SimpleDraweeView.class);
    target.defaultUserLogoState2 = Utils.findRequiredViewAsType(source, R.id.default_user_logo_state2, "field 'defaultUserLogoState2'", TextView.class);
    target.defaultUserLogo3 = Utils.findRequiredViewAsType(source, R.id.default_user_logo3, "field 'defaultUserLogo3'", SimpleDraweeView.class);
    target.defaultUserLogoState3 = Utils.findRequiredViewAsType(source, R.id.default_user_logo_state3, "field 'defaultUserLogoState3'", TextView.class);
    target.defaultUserLogo4 = Utils.findRequiredViewAsType(source, R.id.default_user_logo4, "field 'defaultUserLogo4'", SimpleDraweeView.class);
    target.defaultUserLogoState4 = Utils.findRequiredViewAsType(source, R.id.default_user_logo_state4, "field 'defaultUserLogoState4'", TextView.class);
    target.confirmButton = Utils.findRequiredViewAsType(source, R.id.confirm_button, "field 'confirmButton'", TextView.class);
    target.chooseButton = Utils.findRequiredViewAsType(source, R.id.choose_button, "field 'chooseButton'", TextView.class);
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.close_button, "field 'closeButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call finds the target already cleared and throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.defaultUserLogo1 = null;
    target.defaultUserLogoState1 = null;
    target.defaultUserLogo2 = null;
    target.defaultUserLogoState2 = null;
    target.defaultUserLogo3 = null;
    target.defaultUserLogoState3 = null;
    target.defaultUserLogo4 = null;
    target.defaultUserLogoState4 = null;
    target.confirmButton = null;
    target.chooseButton = null;
    target.closeButton = null;

    // The target is cleared last, after its fields, so that any later unbind call hits the check
    // above.
    this.target = null;
  }
}
