/*
 * Connects the activity's annotated view fields to the views in a layout, and later releases them.
 * The constructor looks up each of the fifteen IDs in the source view and stores the result in the
 * matching field of the target. unbind sets the same fields to null and forgets the target, so
 * construction must come first and unbind may run only once.
 */
package com.cyrevel.wisdom.cloud;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.autolayout.AutoLinearLayout;

public class HomeworkReportActivity_ViewBinding<T extends HomeworkReportActivity> implements Unbinder {
  /**
   * Kept so unbind can reach the same activity; it is null after unbind.
   */
  protected T target;

  @UiThread
  public HomeworkReportActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an ID is missing from source or the view is not of the
    // given class, naming the field from its description string, so the layout must hold all
    // fifteen views.
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
    target.selectDate = Utils.findRequiredViewAsType(source, R.id.select_date_button, "field 'selectDate'", TextView.class);
    target.leftText = Utils.findRequiredViewAsType(source, R.id.left_text, "field 'leftText'", TextView.class);
    target.leftTitle = Utils.findRequiredViewAsType(source, R.id.left_title, "field 'leftTitle'", TextView.class);
    target.centerText = Utils.findRequiredViewAsType(source, R.id.center_text, "field 'centerText'", TextView.class);
    target.centerTitle = Utils.findRequiredViewAsType(source, R.id.center_title, "field 'centerTitle'", TextView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.star1 = Utils.findRequiredViewAsType(source, R.id.star1, "field 'star1'", ImageView.class);
    target.star2 = Utils.findRequiredViewAsType(source, R.id.star2, "field 'star2'", ImageView.class);
    target.star3 = Utils.findRequiredViewAsType(source, R.id.star3, "field 'star3'", ImageView.class);
    target.star4 = Utils.findRequiredViewAsType(source, R.id.star4, "field 'star4'", ImageView.class);
    target.star5 = Utils.findRequiredViewAsType(source, R.id.star5, "field 'star5'", ImageView.class);
    target.starView = Utils.findRequiredViewAsType(source, R.id.star_view, "field 'starView'", AutoLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backArrow = null;
    target.selectDate = null;
    target.leftText = null;
    target.leftTitle = null;
    target.centerText = null;
    target.centerTitle = null;
    target.rightText = null;
    target.rightTitle = null;
    target.title = null;
    target.star1 = null;
    target.star2 = null;
    target.star3 = null;
    target.star4 = null;
    target.star5 = null;
    target.starView = null;

    // Cleared last, after the fields, so the check above rejects any later call.
    this.target = null;
  }
}
