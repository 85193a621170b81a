/*
 * Binds the duration chart fragment's four progress bars and four text views from a view tree onto
 * the fragment's fields, and unbind releases them again. The constructor must run first. Unbind
 * then clears each field and drops the fragment, so a binding can be released only once.
 */
package com.cyrevel.wisdom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.wisdom.cloud.R;

public class StudyRptDurationChartFragment_ViewBinding<T extends StudyRptDurationChartFragment> implements Unbinder {
  protected T target;

  @UiThread
  public StudyRptDurationChartFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type makes the constructor fail,
    // and the error names the quoted field.
    target.progress1 = Utils.findRequiredViewAsType(source, R.id.progress1, "field 'progress1'", ProgressBar.class);
    target.durationText1 = Utils.findRequiredViewAsType(source, R.id.duration_text1, "field 'durationText1'", TextView.class);
    target.progress2 = Utils.findRequiredViewAsType(source, R.id.progress2, "field 'progress2'", ProgressBar.class);
    target.durationText2 = Utils.findRequiredViewAsType(source, R.id.duration_text2, "field 'durationText2'", TextView.class);
    target.progress3 = Utils.findRequiredViewAsType(source, R.id.progress3, "field 'progress3'", ProgressBar.class);
    target.durationText3 = Utils.findRequiredViewAsType(source, R.id.duration_text3, "field 'durationText3'", TextView.class);
    target.progress4 = Utils.findRequiredViewAsType(source, R.id.progress4, "field 'progress4'", ProgressBar.class);
    target.durationText4 = Utils.findRequiredViewAsType(source, R.id.duration_text4, "field 'durationText4'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds the target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.progress1 = null;
    target.durationText1 = null;
    target.progress2 = null;
    target.durationText2 = null;
    target.progress3 = null;
    target.durationText3 = null;
    target.progress4 = null;
    target.durationText4 = null;

    // Clearing the reference last is what marks this binding as released.
    this.target = null;
  }
}
