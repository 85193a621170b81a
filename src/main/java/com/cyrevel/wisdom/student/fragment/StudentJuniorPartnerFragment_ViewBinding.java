/*
 * Attaches the classmate grid and its empty view to a StudentJuniorPartnerFragment and detaches
 * them on unbind. Each binder can be unbound only once.
 */
package com.cyrevel.wisdom.student.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.wisdom.cloud.R;

/**
 * Binds the classmate grid and its empty view. A missing id or a wrong view type throws during binding.
 */
public class StudentJuniorPartnerFragment_ViewBinding<T extends StudentJuniorPartnerFragment> implements Unbinder {
  /**
   * Non-null until unbind; null marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public StudentJuniorPartnerFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.partner_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.recycler_empty_view, "field 'emptyView'", RecycleEmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.emptyView = null;

    this.target = null;
  }
}
