/*
 * Finds the control's three widgets in a source view by id and stores them in its fields;
 * ButterKnife.bind creates it and returns it as the control's Unbinder. A missing widget or one of
 * the wrong type makes construction throw. unbind nulls the fields again.
 */
package com.cyrevel.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.wisdom.cloud.R;

public class PlayAudioRecordMoonControl_ViewBinding<T extends PlayAudioRecordMoonControl> implements Unbinder {
  protected T target;

  @UiThread
  public PlayAudioRecordMoonControl_ViewBinding(T target, View source) {
    this.target = target;

    target.circleProgressBar = Utils.findRequiredViewAsType(source, R.id.circle_progress_bar, "field 'circleProgressBar'", CircleProgressBar.class);
    target.moonImage = Utils.findRequiredViewAsType(source, R.id.moon_image, "field 'moonImage'", ImageView.class);
    target.mAudioPlay = Utils.findRequiredViewAsType(source, R.id.play_bt_image, "field 'mAudioPlay'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the target was already cleared; the control unbinds only
    // once, on detach.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.circleProgressBar = null;
    target.moonImage = null;
    target.mAudioPlay = null;

    this.target = null;
  }
}
