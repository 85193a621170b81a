/*
 * Binds TeacherHomeworkMainFragment's four annotated view fields to the views in its layout and
 * clears them again in unbind.
 */
package com.cyrevel.wisdom.teacher.homework.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.wisdom.cloud.R;

/**
 * ButterKnife binding for TeacherHomeworkMainFragment; it writes straight to the fragment's
 * package-private fields.
 */
public class TeacherHomeworkMainFragment_ViewBinding<T extends TeacherHomeworkMainFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TeacherHomeworkMainFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type, and the quoted field name appears in that error.
    target.selectDate = Utils.findRequiredViewAsType(source, R.id.select_date, "field 'selectDate'", TextView.class);
    target.selectDateView = Utils.findRequiredViewAsType(source, R.id.select_date_view, "field 'selectDateView'", AutoRelativeLayout.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycleView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // unbind works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls each bound view so the fragment no longer holds on to the views after unbinding.
    target.selectDate = null;
    target.selectDateView = null;
    target.recycleView = null;
    target.refreshLayout = null;

    this.target = null;
  }
}
