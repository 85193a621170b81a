/*
 * Attaches the back arrow and the subject chooser to a StudentWrongCollectionFragment and nulls
 * them on unbind. Each binder can be unbound only once.
 */
package com.cyrevel.wisdom.student.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.wisdom.cloud.R;

/**
 * Binds the back arrow and the subject chooser. A missing id or a wrong view type throws during binding.
 */
public class StudentWrongCollectionFragment_ViewBinding<T extends StudentWrongCollectionFragment> implements Unbinder {
  /**
   * Non-null until unbind; null means the bindings are cleared.
   */
  protected T target;

  @UiThread
  public StudentWrongCollectionFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
    target.selectDiscipline = Utils.findRequiredViewAsType(source, R.id.select_discipline, "field 'selectDiscipline'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backArrow = null;
    target.selectDiscipline = null;

    this.target = null;
  }
}
