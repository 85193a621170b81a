/*
 * Fills the eight @BindView fields of StraightANoteListActivity from a source view and clears them
 * again. The constructor looks up each id with Utils.findRequiredViewAsType, which checks that the
 * view exists and has the expected class; the quoted field name is used in its error message.
 * unbind nulls the same fields and then target, so the activity holds no views after unbind.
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
import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.ui.autolayout.AutoLinearLayout;
import com.cyrevel.wisdom.cloud.R;

public class StraightANoteListActivity_ViewBinding<T extends StraightANoteListActivity> implements Unbinder {
  /**
   * Activity whose fields are filled; it is null after unbind, which is how a repeated call is
   * detected.
   */
  protected T target;

  @UiThread
  public StraightANoteListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
    target.tab1Text = Utils.findRequiredViewAsType(source, R.id.tab1_text, "field 'tab1Text'", TextView.class);
    target.tab2Text = Utils.findRequiredViewAsType(source, R.id.tab2_text, "field 'tab2Text'", TextView.class);
    target.tab3Text = Utils.findRequiredViewAsType(source, R.id.tab3_text, "field 'tab3Text'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.resource_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", RecycleEmptyView.class);
    target.recommendView = Utils.findRequiredViewAsType(source, R.id.recommend_view, "field 'recommendView'", AutoLinearLayout.class);
    target.activeImage = Utils.findRequiredViewAsType(source, R.id.active_image, "field 'activeImage'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails with IllegalStateException instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backArrow = null;
    target.tab1Text = null;
    target.tab2Text = null;
    target.tab3Text = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.recommendView = null;
    target.activeImage = null;

    this.target = null;
  }
}
