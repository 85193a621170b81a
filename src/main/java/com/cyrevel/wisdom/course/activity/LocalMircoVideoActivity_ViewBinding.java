/*
 * Generated-style binder that fills the view fields of a LocalMircoVideoActivity from a layout
 * root and clears them again. The constructor looks up each view by resource id and casts it to
 * the field's type. unbind() nulls the same fields and then forgets the target, so it must run
 * after construction and at most once.
 */
package com.cyrevel.wisdom.course.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.wisdom.cloud.R;

public class LocalMircoVideoActivity_ViewBinding<T extends LocalMircoVideoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LocalMircoVideoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: ButterKnife throws IllegalStateException if the id is absent from
    // the source view or the view cannot be cast to the requested class, naming the field in the
    // message.
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
    target.iconView = Utils.findRequiredViewAsType(source, R.id.resource_icon_view, "field 'iconView'", AutoRelativeLayout.class);
    target.downloadMoreButton = Utils.findRequiredViewAsType(source, R.id.download_more_button, "field 'downloadMoreButton'", TextView.class);
    target.resourceName = Utils.findRequiredViewAsType(source, R.id.resource_name, "field 'resourceName'", TextView.class);
    target.resourceIcon = Utils.findRequiredViewAsType(source, R.id.resource_icon, "field 'resourceIcon'", SimpleDraweeView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() call finds target already null and fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backArrow = null;
    target.iconView = null;
    target.downloadMoreButton = null;
    target.resourceName = null;
    target.resourceIcon = null;
    target.recyclerView = null;

    // Clearing the reference last makes this binder unusable afterwards and lets the activity be
    // collected even if the binder is still held.
    this.target = null;
  }
}
