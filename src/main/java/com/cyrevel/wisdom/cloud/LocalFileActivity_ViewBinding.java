/*
 * Binds LocalFileActivity's three view fields to views looked up in the source view, and sets them
 * back to null on unbind. A required view that is missing or of the wrong type causes an error
 * during binding.
 */
package com.cyrevel.wisdom.cloud;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.RecycleEmptyView;

public class LocalFileActivity_ViewBinding<T extends LocalFileActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LocalFileActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The string names the field in the error raised when the view is missing or of the wrong
    // class.
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.local_file_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.recycler_empty_view, "field 'emptyView'", RecycleEmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backArrow = null;
    target.recyclerView = null;
    target.emptyView = null;

    this.target = null;
  }
}
