/*
 * Connects the download screen's recycler view and space view to views found by id in a source
 * view, and unbind clears them again.
 */
package com.cyrevel.wisdom.course.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.wisdom.cloud.R;

public class TeacherCourseDownLoadActivity_ViewBinding<T extends TeacherCourseDownLoadActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TeacherCourseDownLoadActivity_ViewBinding(T target, View source) {
    this.target = target;

    // These lookups throw when an id is absent or has the wrong class, so a layout missing either
    // view fails at bind time.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.download_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.spaceView = Utils.findRequiredView(source, R.id.space_view, "field 'spaceView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.spaceView = null;

    this.target = null;
  }
}
