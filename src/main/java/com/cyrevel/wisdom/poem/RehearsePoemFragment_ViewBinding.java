/*
 * ButterKnife view binding for RehearsePoemFragment: the constructor, run by ButterKnife.bind,
 * fills the eight @BindView fields from the inflated view, and unbind sets them back to null.
 */
package com.cyrevel.wisdom.poem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.wisdom.cloud.R;

public class RehearsePoemFragment_ViewBinding<T extends RehearsePoemFragment> implements Unbinder {
  /**
   * Cleared by unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  @UiThread
  public RehearsePoemFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: ButterKnife's Utils throws if the id is absent from the layout or
    // the view has another type, and the quoted field name goes into that error.
    target.poemName = Utils.findRequiredViewAsType(source, R.id.poem_name, "field 'poemName'", TextView.class);
    target.authorName = Utils.findRequiredViewAsType(source, R.id.author_name, "field 'authorName'", TextView.class);
    target.poemContent = Utils.findRequiredViewAsType(source, R.id.poem_content, "field 'poemContent'", TextView.class);
    target.centerImage = Utils.findRequiredViewAsType(source, R.id.center_image, "field 'centerImage'", ImageView.class);
    target.recordImage = Utils.findRequiredViewAsType(source, R.id.record_image, "field 'recordImage'", ImageView.class);
    target.recordTime = Utils.findRequiredViewAsType(source, R.id.record_time, "field 'recordTime'", TextView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    target.countDownText = Utils.findRequiredViewAsType(source, R.id.count_down_text, "field 'countDownText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.poemName = null;
    target.authorName = null;
    target.poemContent = null;
    target.centerImage = null;
    target.recordImage = null;
    target.recordTime = null;
    target.tips = null;
    target.countDownText = null;

    this.target = null;
  }
}
