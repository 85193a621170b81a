/*
 * Looks up the back arrow, code field and next-step button of StudentEnterActiveCodeFragment by id
 * and assigns them to its fields; unbind sets them back to null. Each lookup throws if its id is
 * missing or its view has a different type.
 */
package com.cyrevel.wisdom.teacher.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.wisdom.cloud.R;

public class StudentEnterActiveCodeFragment_ViewBinding<T extends StudentEnterActiveCodeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public StudentEnterActiveCodeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
    target.enterActiveCode = Utils.findRequiredViewAsType(source, R.id.enter_active_code, "field 'enterActiveCode'", EditText.class);
    target.nextStep = Utils.findRequiredViewAsType(source, R.id.next_step, "field 'nextStep'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is cleared at the end, calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backArrow = null;
    target.enterActiveCode = null;
    target.nextStep = null;

    this.target = null;
  }
}
