/*
 * Looks up the back arrow in the source view when constructed and sets it on the fragment. Unbind
 * nulls it and the target, so only the first unbind succeeds.
 */
package com.cyrevel.wisdom.student.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.wisdom.cloud.R;

/**
 * Binds the back arrow; the badge views are filled by AchievementFragment.showAchievement.
 */
public class AchievementInfoFragment_ViewBinding<T extends AchievementInfoFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AchievementInfoFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backArrow = null;

    this.target = null;
  }
}
