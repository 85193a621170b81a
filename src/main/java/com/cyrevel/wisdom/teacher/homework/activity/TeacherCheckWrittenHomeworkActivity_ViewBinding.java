/*
 * Connects the activity's view fields to the views under a given root, and later clears them. The
 * constructor looks up each id under source and casts it to the field's type; the quoted field
 * name is used in the error raised when a view is missing or has the wrong type. unbind drops the
 * stored target first and then sets every bound field to null.
 */
package com.cyrevel.wisdom.teacher.homework.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.ui.autolayout.AutoFrameLayout;
import com.cyrevel.ui.autolayout.AutoLinearLayout;
import com.cyrevel.wisdom.cloud.R;

public class TeacherCheckWrittenHomeworkActivity_ViewBinding<T extends TeacherCheckWrittenHomeworkActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; its null value marks the bindings as already cleared.
   */
  protected T target;

  @UiThread
  public TeacherCheckWrittenHomeworkActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", AutoFrameLayout.class);
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
    // This id comes from the com.jph.takephoto R class, not the app's own R, so the layout must
    // use that resource id.
    target.studentName = Utils.findRequiredViewAsType(source, com.jph.takephoto.R.id.title, "field 'studentName'", TextView.class);
    target.studentHomeworkContainer = Utils.findRequiredViewAsType(source, R.id.student_homework_container, "field 'studentHomeworkContainer'", FrameLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.recycler_empty_view, "field 'emptyView'", RecycleEmptyView.class);
    target.evaluateText = Utils.findRequiredViewAsType(source, R.id.click_to_evaluation, "field 'evaluateText'", TextView.class);
    target.pass = Utils.findRequiredViewAsType(source, R.id.pass, "field 'pass'", TextView.class);
    target.passView = Utils.findRequiredViewAsType(source, R.id.pass_view, "field 'passView'", AutoLinearLayout.class);
    target.star1 = Utils.findRequiredViewAsType(source, R.id.star1, "field 'star1'", ImageView.class);
    target.star2 = Utils.findRequiredViewAsType(source, R.id.star2, "field 'star2'", ImageView.class);
    target.star3 = Utils.findRequiredViewAsType(source, R.id.star3, "field 'star3'", ImageView.class);
    target.star4 = Utils.findRequiredViewAsType(source, R.id.star4, "field 'star4'", ImageView.class);
    target.star5 = Utils.findRequiredViewAsType(source, R.id.star5, "field 'star5'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.backArrow = null;
    target.studentName = null;
    target.studentHomeworkContainer = null;
    target.emptyView = null;
    target.evaluateText = null;
    target.pass = null;
    target.passView = null;
    target.star1 = null;
    target.star2 = null;
    target.star3 = null;
    target.star4 = null;
    target.star5 = null;
  }
}
