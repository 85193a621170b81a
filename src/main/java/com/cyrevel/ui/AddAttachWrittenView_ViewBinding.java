/*
 * ButterKnife binding for AddAttachWrittenView: the constructor fills the three ImageView fields
 * with views found by id under source, and unbind sets them back to null and drops the target. A
 * second unbind throws IllegalStateException, which AddAttachWrittenView avoids by setting its
 * unbinder to null after use.
 */
package com.cyrevel.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.wisdom.cloud.R;

public class AddAttachWrittenView_ViewBinding<T extends AddAttachWrittenView> implements Unbinder {
  protected T target;

  @UiThread
  public AddAttachWrittenView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not an ImageView, so the layout must
    // contain all three.
    target.takePhotoImage = Utils.findRequiredViewAsType(source, R.id.take_photo_image, "field 'takePhotoImage'", ImageView.class);
    target.pictureImage = Utils.findRequiredViewAsType(source, R.id.picture_image, "field 'pictureImage'", ImageView.class);
    target.addImage = Utils.findRequiredViewAsType(source, R.id.add_image, "field 'addImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.takePhotoImage = null;
    target.pictureImage = null;
    target.addImage = null;

    this.target = null;
  }
}
