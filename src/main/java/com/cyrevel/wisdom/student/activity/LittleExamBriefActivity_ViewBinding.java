/*
 * Binds the activity's four view fields to the views with matching ids in the given root view, and
 * sets them back to null on unbind.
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

public class LittleExamBriefActivity_ViewBinding<T extends LittleExamBriefActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LittleExamBriefActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, naming the field
    // in the message.
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
    target.examTips = Utils.findRequiredViewAsType(source, R.id.exam_tips, "field 'examTips'", TextView.class);
    target.startButton = Utils.findRequiredViewAsType(source, R.id.start_button, "field 'startButton'", TextView.class);
    target.submitButton = Utils.findRequiredViewAsType(source, R.id.submit_button, "field 'submitButton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is cleared at the end, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backArrow = null;
    target.examTips = null;
    target.startButton = null;
    target.submitButton = null;

    this.target = null;
  }
}
