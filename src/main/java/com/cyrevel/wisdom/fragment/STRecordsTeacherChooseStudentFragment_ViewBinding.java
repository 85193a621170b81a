/*
 * Looks up the chooser's six view fields by id in the inflated root when constructed, and nulls
 * each of them in unbind so the fragment stops holding its views. Construction and unbind pair
 * once each, with target serving as the bound flag.
 */
package com.cyrevel.wisdom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.wisdom.cloud.R;

/**
 * Binds the header, the class tabs, the statistic button, the student grid and the empty view.
 * ActiveTeacherChooseStudentFragment has no binding of its own and is bound through this one.
 */
public class STRecordsTeacherChooseStudentFragment_ViewBinding<T extends STRecordsTeacherChooseStudentFragment> implements Unbinder {
  /**
   * Typed by T, so subclasses of the fragment can bind through this class; it becomes null once
   * unbound.
   */
  protected T target;

  @UiThread
  public STRecordsTeacherChooseStudentFragment_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws here, naming the field in the message, so
    // every layout bound through this class must provide all six ids.
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.classRecyclerView = Utils.findRequiredViewAsType(source, R.id.class_recycler_view, "field 'classRecyclerView'", RecyclerView.class);
    target.classStatisticButton = Utils.findRequiredViewAsType(source, R.id.class_statistic_button, "field 'classStatisticButton'", TextView.class);
    target.studentRecyclerView = Utils.findRequiredViewAsType(source, R.id.student_recycler_view, "field 'studentRecyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.recycler_empty_view, "field 'emptyView'", RecycleEmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backArrow = null;
    target.title = null;
    target.classRecyclerView = null;
    target.classStatisticButton = null;
    target.studentRecyclerView = null;
    target.emptyView = null;

    this.target = null;
  }
}
