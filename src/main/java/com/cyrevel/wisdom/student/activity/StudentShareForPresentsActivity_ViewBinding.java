/*
 * Connects the six ImageView fields of StudentShareForPresentsActivity to their layout views by ID
 * and later clears them. The constructor requires each view to exist and to be an ImageView, and
 * names the field in the failure message. unbind sets all six fields and the target to null, and
 * throws IllegalStateException if it is called again.
 */
package com.cyrevel.wisdom.student.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.wisdom.cloud.R;

public class StudentShareForPresentsActivity_ViewBinding<T extends StudentShareForPresentsActivity> implements Unbinder {
  protected T target;

  /**
   * Runs on the UI thread; source is the view tree in which the six IDs are searched.
   */
  @UiThread
  public StudentShareForPresentsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
    target.shareToQq = Utils.findRequiredViewAsType(source, R.id.share_to_qq, "field 'shareToQq'", ImageView.class);
    target.shareToQqZone = Utils.findRequiredViewAsType(source, R.id.share_to_qq_zone, "field 'shareToQqZone'", ImageView.class);
    target.shareToWx = Utils.findRequiredViewAsType(source, R.id.share_to_wx, "field 'shareToWx'", ImageView.class);
    target.shareToWxCircle = Utils.findRequiredViewAsType(source, R.id.share_to_wx_circle, "field 'shareToWxCircle'", ImageView.class);
    target.cardHolder = Utils.findRequiredViewAsType(source, R.id.card_holder, "field 'cardHolder'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backArrow = null;
    target.shareToQq = null;
    target.shareToQqZone = null;
    target.shareToWx = null;
    target.shareToWxCircle = null;
    target.cardHolder = null;

    this.target = null;
  }
}
