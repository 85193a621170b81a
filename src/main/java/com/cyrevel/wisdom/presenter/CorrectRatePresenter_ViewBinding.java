/*
 * Binds each annotated view field of a CorrectRatePresenter to its view under a source root, and
 * nulls them all again on unbind. The constructor looks up each id as a required view of the
 * declared type. unbind clears the fields and then the stored target, so the same binding object
 * cannot be unbound twice.
 */
package com.cyrevel.wisdom.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.wisdom.cloud.R;

public class CorrectRatePresenter_ViewBinding<T extends CorrectRatePresenter> implements Unbinder {
  /**
   * A non-null target means the bindings are live. unbind sets it to null to mark them cleared.
   */
  protected T target;

  /**
   * Must run on the UI thread, because it reads the view hierarchy.
   */
  @UiThread
  public CorrectRatePresenter_ViewBinding(T target, View source) {
    this.target = target;

    // The required-view lookup fails with an error naming the field if the id is missing under
    // source or has the wrong type. Every field here is therefore mandatory in the layout.
    target.view1 = Utils.findRequiredViewAsType(source, R.id.wrong_rate_view1, "field 'view1'", AutoRelativeLayout.class);
    target.image1 = Utils.findRequiredViewAsType(source, R.id.wrong_rate_image1, "field 'image1'", ImageView.class);
    target.text1 = Utils.findRequiredViewAsType(source, R.id.wrong_rate_text1, "field 'text1'", TextView.class);
    target.view2 = Utils.findRequiredViewAsType(source, R.id.wrong_rate_view2, "field 'view2'", AutoRelativeLayout.class);
    target.image2 = Utils.findRequiredViewAsType(source, R.id.wrong_rate_image2, "field 'image2'", ImageView.class);
    target.text2 = Utils.findRequiredViewAsType(source, R.id.wrong_rate_text2, "field 'text2'", TextView.class);
    target.view3 = Utils.findRequiredViewAsType(source, R.id.wrong_rate_view3, "field 'view3'", AutoRelativeLayout.class);
    target.image3 = Utils.findRequiredViewAsType(source, R.id.wrong_rate_image3, "field 'image3'", ImageView.class);
    target.text3 = Utils.findRequiredViewAsType(source, R.id.wrong_rate_text3, "field 'text3'", TextView.class);
    target.view4 = Utils.findRequiredViewAsType(source, R.id.wrong_rate_view4, "field 'view4'", AutoRelativeLayout.class);
    target.image4 = Utils.findRequiredViewAsType(source, R.id.wrong_rate_image4, "field 'image4'", ImageView.class);
    target.text4 = Utils.findRequiredViewAsType(source, R.id.wrong_rate_text4, "field 'text4'", TextView.class);
    target.secondLineView = Utils.findRequiredViewAsType(source, R.id.second_line_view, "field 'secondLineView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind is rejected rather than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.view1 = null;
    target.image1 = null;
    target.text1 = null;
    target.view2 = null;
    target.image2 = null;
    target.text2 = null;
    target.view3 = null;
    target.image3 = null;
    target.text3 = null;
    target.view4 = null;
    target.image4 = null;
    target.text4 = null;
    target.secondLineView = null;

    // Dropping the target last makes any later unbind hit the check above.
    this.target = null;
  }
}
