/*
 * Binds and releases PoemHomeConfirmDialog's two annotated views. The constructor looks up each id
 * in the source view and casts it into the target's field, and unbind() clears both fields and
 * drops the target.
 */
package com.cyrevel.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.wisdom.cloud.R;

public class PoemHomeConfirmDialog_ViewBinding<T extends PoemHomeConfirmDialog> implements Unbinder {
  protected T target;

  @UiThread
  public PoemHomeConfirmDialog_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has another type, and puts the quoted
    // field name in the message.
    target.clockInNumber = Utils.findRequiredViewAsType(source, R.id.clock_in_number, "field 'clockInNumber'", TextView.class);
    target.confirmView = Utils.findRequiredViewAsType(source, R.id.confirm_view, "field 'confirmView'", AutoRelativeLayout.class);
  }

  @CallSuper
  @Override public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.clockInNumber = null;
    target.confirmView = null;

    this.target = null;
  }
}
