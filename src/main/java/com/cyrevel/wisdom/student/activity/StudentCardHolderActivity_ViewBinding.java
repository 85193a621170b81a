/*
 * Binds the activity's back arrow, card list and empty view fields to the views with matching ids
 * in the root view, and sets them to null on unbind.
 */
package com.cyrevel.wisdom.student.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.wisdom.cloud.R;

public class StudentCardHolderActivity_ViewBinding<T extends StudentCardHolderActivity> implements Unbinder {
  protected T target;

  @UiThread
  public StudentCardHolderActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the expected type.
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.card_recycler_view, "field 'recycleView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.recycle_empty_view, "field 'emptyView'", RecycleEmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second call because target is cleared after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backArrow = null;
    target.recycleView = null;
    target.emptyView = null;

    this.target = null;
  }
}
