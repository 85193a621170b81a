/*
 * Connects a TeacherCreateClassFragment to its layout. The constructor finds the back arrow, the
 * three picker lists and the confirm button in the inflated root and stores them in the fragment's
 * fields. unbind nulls those fields so the fragment stops holding the views, and it may be called
 * once.
 */
package com.cyrevel.wisdom.teacher.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.wisdom.cloud.R;

public class TeacherCreateClassFragment_ViewBinding<T extends TeacherCreateClassFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TeacherCreateClassFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view has another type, so a
    // mismatched layout fails at bind time.
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
    target.gradeRecyclerView = Utils.findRequiredViewAsType(source, R.id.grade_recycler_view, "field 'gradeRecyclerView'", RecyclerView.class);
    target.classRecyclerView = Utils.findRequiredViewAsType(source, R.id.class_recycler_view, "field 'classRecyclerView'", RecyclerView.class);
    target.disciplineRecyclerView = Utils.findRequiredViewAsType(source, R.id.discipline_recycler_view, "field 'disciplineRecyclerView'", RecyclerView.class);
    target.confirmButton = Utils.findRequiredViewAsType(source, R.id.confirm_button, "field 'confirmButton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backArrow = null;
    target.gradeRecyclerView = null;
    target.classRecyclerView = null;
    target.disciplineRecyclerView = null;
    target.confirmButton = null;

    this.target = null;
  }
}
