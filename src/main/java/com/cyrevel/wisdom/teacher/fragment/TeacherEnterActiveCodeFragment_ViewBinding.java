/*
 * Butter Knife binding for TeacherEnterActiveCodeFragment: it fills the back arrow, code field,
 * next button and subject grid fields from the source view, and unbind() clears them again. A
 * missing id or a wrong view type throws while binding.
 */
package com.cyrevel.wisdom.teacher.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.wisdom.cloud.R;

public class TeacherEnterActiveCodeFragment_ViewBinding<T extends TeacherEnterActiveCodeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TeacherEnterActiveCodeFragment_ViewBinding(T target, View source) {
    // Kept so that unbind() can null the same fragment's fields.
    this.target = target;

    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
    target.enterActiveCode = Utils.findRequiredViewAsType(source, R.id.enter_active_code, "field 'enterActiveCode'", EditText.class);
    target.nextStep = Utils.findRequiredViewAsType(source, R.id.next_step, "field 'nextStep'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.teacher_choose_discipline_recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, so a repeated unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backArrow = null;
    target.enterActiveCode = null;
    target.nextStep = null;
    target.recyclerView = null;

    // Dropping the target arms the check above against a second unbind() call.
    this.target = null;
  }
}
