/*
 * Binds the activity's three views by id from the given root view into its fields, and clears them
 * again on unbind. Each lookup is required: a missing id or a view of the wrong class throws.
 * Calling unbind a second time throws, because target is set to null after the first call.
 */
package com.cyrevel.wisdom.cloud;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.CropImageView;

public class CropImageActivity_ViewBinding<T extends CropImageActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CropImageActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
    target.mCropImageView = Utils.findRequiredViewAsType(source, R.id.cropImg, "field 'mCropImageView'", CropImageView.class);
    target.confirmButton = Utils.findRequiredViewAsType(source, R.id.confirm_button, "field 'confirmButton'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind call, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backArrow = null;
    target.mCropImageView = null;
    target.confirmButton = null;

    this.target = null;
  }
}
