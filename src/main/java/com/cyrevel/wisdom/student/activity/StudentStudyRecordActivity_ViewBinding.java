/*
 * Fills the activity's back arrow, date button and title fields from the given root view by id,
 * and clears them again on unbind.
 */
package com.cyrevel.wisdom.student.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.wisdom.cloud.R;

public class StudentStudyRecordActivity_ViewBinding<T extends StudentStudyRecordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public StudentStudyRecordActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a missing view or a view of the wrong type throws, and the quoted
    // field name appears in the error.
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
    target.selectDate = Utils.findRequiredViewAsType(source, R.id.select_date_button, "field 'selectDate'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, com.jph.takephoto.R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backArrow = null;
    target.selectDate = null;
    target.title = null;

    this.target = null;
  }
}
