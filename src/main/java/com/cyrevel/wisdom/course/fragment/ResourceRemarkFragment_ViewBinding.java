/*
 * Connects ResourceRemarkFragment's empty view, its two comment lists and their two section
 * containers to views in the inflated layout by id. Each lookup fails with an exception if the id
 * is missing or the view has another type. unbind nulls all five fields and the target, and any
 * further unbind call throws IllegalStateException.
 */
package com.cyrevel.wisdom.course.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.ui.autolayout.AutoLinearLayout;
import com.cyrevel.wisdom.cloud.R;

public class ResourceRemarkFragment_ViewBinding<T extends ResourceRemarkFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ResourceRemarkFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.emptyView = Utils.findRequiredViewAsType(source, R.id.recycler_empty_view, "field 'emptyView'", RecycleEmptyView.class);
    target.fineRecyclerView = Utils.findRequiredViewAsType(source, R.id.fine_recycler_view, "field 'fineRecyclerView'", RecyclerView.class);
    target.fineRemarkView = Utils.findRequiredViewAsType(source, R.id.fine_remark_view, "field 'fineRemarkView'", AutoLinearLayout.class);
    target.newRecyclerView = Utils.findRequiredViewAsType(source, R.id.new_recycler_view, "field 'newRecyclerView'", RecyclerView.class);
    target.newRemarkView = Utils.findRequiredViewAsType(source, R.id.new_remark_view, "field 'newRemarkView'", AutoLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target marks bindings that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.emptyView = null;
    target.fineRecyclerView = null;
    target.fineRemarkView = null;
    target.newRecyclerView = null;
    target.newRemarkView = null;

    this.target = null;
  }
}
