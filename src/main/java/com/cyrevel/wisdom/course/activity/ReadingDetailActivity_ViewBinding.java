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
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.wisdom.cloud.R;

/**
 * Binds each annotated view field of a ReadingDetailActivity by looking up its id in the given
 * root view, and clears those fields again on unbind. The generic T lets a subclass of the
 * activity reuse this binding.
 */
public class ReadingDetailActivity_ViewBinding<T extends ReadingDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Every lookup is required: if an id is missing from the layout, or the view there is not of the
   * expected class, the lookup fails using the quoted field name. Fields are assigned in the order
   * they are declared in the activity.
   */
  @UiThread
  public ReadingDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
    target.resourceIcon = Utils.findRequiredViewAsType(source, R.id.resource_icon, "field 'resourceIcon'", SimpleDraweeView.class);
    target.resourceName = Utils.findRequiredViewAsType(source, R.id.resource_name, "field 'resourceName'", TextView.class);
    target.resourceLabel = Utils.findRequiredViewAsType(source, R.id.resource_label, "field 'resourceLabel'", TextView.class);
    target.onlineReadingView = Utils.findRequiredViewAsType(source, R.id.online_reading_view, "field 'onlineReadingView'", AutoRelativeLayout.class);
    target.bookshelfAddImage = Utils.findRequiredViewAsType(source, R.id.bookshelf_add_image, "field 'bookshelfAddImage'", ImageView.class);
    target.bookshelfAddText = Utils.findRequiredViewAsType(source, R.id.bookshelf_add_text, "field 'bookshelfAddText'", TextView.class);
    target.bookshelfAddView = Utils.findRequiredViewAsType(source, R.id.bookshelf_add_view, "field 'bookshelfAddView'", AutoRelativeLayout.class);
    target.downloadView = Utils.findRequiredViewAsType(source, R.id.download_view, "field 'downloadView'", AutoRelativeLayout.class);
    target.downloadImage = Utils.findRequiredViewAsType(source, R.id.download_image, "field 'downloadImage'", ImageView.class);
    target.downLoadText = Utils.findRequiredViewAsType(source, R.id.download_text, "field 'downLoadText'", TextView.class);
    target.tipsText = Utils.findRequiredViewAsType(source, R.id.tips_text, "field 'tipsText'", TextView.class);
    target.modelRecyclerView = Utils.findRequiredViewAsType(source, R.id.model_recycler_view, "field 'modelRecyclerView'", RecyclerView.class);
    target.practiceView = Utils.findRequiredViewAsType(source, R.id.practice_view, "field 'practiceView'", AutoLinearLayout.class);
    target.recommendRecyclerView = Utils.findRequiredViewAsType(source, R.id.recommend_recycler_view, "field 'recommendRecyclerView'", RecyclerView.class);
    target.recommendView = Utils.findRequiredViewAsType(source, R.id.recommend_view, "field 'recommendView'", AutoLinearLayout.class);
    target.relativeRecyclerView = Utils.findRequiredViewAsType(source, R.id.relative_recycler_view, "field 'relativeRecyclerView'", RecyclerView.class);
    target.relativeView = Utils.findRequiredViewAsType(source, R.id.relative_view, "field 'relativeView'", AutoLinearLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.recycler_empty_view, "field 'emptyView'", RecycleEmptyView.class);
  }

  /**
   * Nulls every bound field so the activity no longer holds its views, then drops the target
   * reference.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call throws instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backArrow = null;
    target.resourceIcon = null;
    target.resourceName = null;
    target.resourceLabel = null;
    target.onlineReadingView = null;
    target.bookshelfAddImage = null;
    target.bookshelfAddText = null;
    target.bookshelfAddView = null;
    target.downloadView = null;
    target.downloadImage = null;
    target.downLoadText = null;
    target.tipsText = null;
    target.modelRecyclerView = null;
    target.practiceView = null;
    target.recommendRecyclerView = null;
    target.recommendView = null;
    target.relativeRecyclerView = null;
    target.relativeView = null;
    target.emptyView = null;

    // Clearing the target last makes any later unbind call hit the check above.
    this.target = null;
  }
}
