/*
 * Binds six views of the growth screen onto a GrowthWorldFragment and clears them again. The
 * constructor looks each view up in the inflated source and stores it in the fragment's field, and
 * unbind sets those fields back to null. A binder can be unbound only once, because unbind uses a
 * null target to mark itself as spent.
 */
package com.cyrevel.wisdom.student.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.wisdom.cloud.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Binds the header, the user's avatar, name and score, and the two buttons. A missing id or a wrong view type throws during binding.
 */
public class GrowthWorldFragment_ViewBinding<T extends GrowthWorldFragment> implements Unbinder {
  /**
   * Set in the constructor and left non-null until unbind, which uses null to mean the bindings
   * are already cleared.
   */
  protected T target;

  @UiThread
  public GrowthWorldFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name is used in the exception message when the id is missing or the view
    // has another type, so the failing field can be found.
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
    target.userPhoto = Utils.findRequiredViewAsType(source, R.id.user_photo, "field 'userPhoto'", SimpleDraweeView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.totalScore = Utils.findRequiredViewAsType(source, R.id.total_score, "field 'totalScore'", TextView.class);
    target.scoreListButton = Utils.findRequiredViewAsType(source, R.id.score_list_button, "field 'scoreListButton'", TextView.class);
    target.achievementButton = Utils.findRequiredViewAsType(source, R.id.achievement_button, "field 'achievementButton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws here instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backArrow = null;
    target.userPhoto = null;
    target.userName = null;
    target.totalScore = null;
    target.scoreListButton = null;
    target.achievementButton = null;

    // Dropping the reference lets this binder release the fragment and makes any later unbind
    // throw.
    this.target = null;
  }
}
