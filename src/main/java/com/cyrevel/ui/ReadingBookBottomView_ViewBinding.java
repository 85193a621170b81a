/*
 * ButterKnife binding for ReadingBookBottomView. The constructor finds the three TextViews in the
 * source view and assigns them to the target's package-visible fields, and unbind nulls those
 * fields and drops the target.
 */
package com.cyrevel.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.wisdom.cloud.R;

public class ReadingBookBottomView_ViewBinding<T extends ReadingBookBottomView> implements Unbinder {
  protected T target;

  @UiThread
  public ReadingBookBottomView_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is absent or the view is not a
    // TextView.
    target.continuityText = Utils.findRequiredViewAsType(source, R.id.continuity_text, "field 'continuityText'", TextView.class);
    target.repetitionText = Utils.findRequiredViewAsType(source, R.id.repetition_text, "field 'repetitionText'", TextView.class);
    target.functionText = Utils.findRequiredViewAsType(source, R.id.function_text, "field 'functionText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second unbind on the same instance throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.continuityText = null;
    target.repetitionText = null;
    target.functionText = null;

    this.target = null;
  }
}
