/*
 * ButterKnife binding for AddAttachView: the constructor finds the five ImageViews by id under the
 * source view and writes them straight into the target's package-private fields, and unbind sets
 * them back to null. AddAttachView gets this object from ButterKnife.bind and keeps it as its
 * Unbinder.
 */
package com.cyrevel.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.wisdom.cloud.R;

public class AddAttachView_ViewBinding<T extends AddAttachView> implements Unbinder {
  protected T target;

  @UiThread
  public AddAttachView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not an ImageView; the
    // description string names the field in that error.
    target.recordImage = Utils.findRequiredViewAsType(source, R.id.record_image, "field 'recordImage'", ImageView.class);
    target.takePhotoImage = Utils.findRequiredViewAsType(source, R.id.take_photo_image, "field 'takePhotoImage'", ImageView.class);
    target.pictureImage = Utils.findRequiredViewAsType(source, R.id.picture_image, "field 'pictureImage'", ImageView.class);
    target.copyImage = Utils.findRequiredViewAsType(source, R.id.copy_image, "field 'copyImage'", ImageView.class);
    target.addImage = Utils.findRequiredViewAsType(source, R.id.add_image, "field 'addImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here; AddAttachView avoids it by setting its unbinder to null right
    // after unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recordImage = null;
    target.takePhotoImage = null;
    target.pictureImage = null;
    target.copyImage = null;
    target.addImage = null;

    this.target = null;
  }
}
