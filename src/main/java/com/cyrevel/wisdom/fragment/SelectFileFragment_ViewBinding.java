/*
 * Wires SelectFileFragment's view fields to the views with matching ids in the inflated layout and
 * clears them again on unbind. Utils.findRequiredViewAsType throws when a view is missing or of
 * the wrong type. A layout change that drops any of these five ids therefore fails as soon as the
 * views are bound.
 */
package com.cyrevel.wisdom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.wisdom.cloud.R;

public class SelectFileFragment_ViewBinding<T extends SelectFileFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SelectFileFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.fileGridView = Utils.findRequiredViewAsType(source, R.id.file_grid_view, "field 'fileGridView'", RecyclerView.class);
    target.closeFragmentButton = Utils.findRequiredViewAsType(source, R.id.close, "field 'closeFragmentButton'", TextView.class);
    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    target.confirmButton = Utils.findRequiredViewAsType(source, R.id.confirmButton, "field 'confirmButton'", TextView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.recycle_empty_view, "field 'emptyView'", RecycleEmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fileGridView = null;
    target.closeFragmentButton = null;
    target.titleName = null;
    target.confirmButton = null;
    target.emptyView = null;

    // Dropping the target is what makes a later unbind fail the check above.
    this.target = null;
  }
}
