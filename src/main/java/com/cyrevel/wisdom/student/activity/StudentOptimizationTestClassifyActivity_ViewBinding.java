/*
 * Connects the four view fields of StudentOptimizationTestClassifyActivity to their layout views
 * and clears them again. The constructor looks up each view by ID in source and casts it to the
 * field's type, failing with the quoted field name if a view is missing or of the wrong type.
 * unbind sets the same fields and the stored target back to null.
 */
package com.cyrevel.wisdom.student.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.wisdom.cloud.R;

public class StudentOptimizationTestClassifyActivity_ViewBinding<T extends StudentOptimizationTestClassifyActivity> implements Unbinder {
  protected T target;

  /**
   * Runs on the UI thread; source is the view tree searched for the IDs.
   */
  @UiThread
  public StudentOptimizationTestClassifyActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
    target.highWrongTestView = Utils.findRequiredViewAsType(source, R.id.high_wrong_test_view, "field 'highWrongTestView'", AutoRelativeLayout.class);
    target.simulateRealTestView = Utils.findRequiredViewAsType(source, R.id.simulate_real_test_view, "field 'simulateRealTestView'", AutoRelativeLayout.class);
    target.specialTestView = Utils.findRequiredViewAsType(source, R.id.special_test_view, "field 'specialTestView'", AutoRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backArrow = null;
    target.highWrongTestView = null;
    target.simulateRealTestView = null;
    target.specialTestView = null;

    // Clearing target last is what lets the check above catch a repeated unbind.
    this.target = null;
  }
}
