/*
 * Links PoemBodyFragment's four view fields to the views with matching ids in an inflated layout,
 * and clears them again on unbind.
 */
package com.cyrevel.wisdom.poem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.autolayout.AutoLinearLayout;
import com.cyrevel.wisdom.cloud.R;

public class PoemBodyFragment_ViewBinding<T extends PoemBodyFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PoemBodyFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the stated
    // type, so a layout mismatch shows up as soon as the views are bound.
    target.poemName = Utils.findRequiredViewAsType(source, R.id.poem_name, "field 'poemName'", TextView.class);
    target.authorName = Utils.findRequiredViewAsType(source, R.id.author_name, "field 'authorName'", TextView.class);
    target.poemContent = Utils.findRequiredViewAsType(source, R.id.poem_content, "field 'poemContent'", TextView.class);
    target.spaceView = Utils.findRequiredViewAsType(source, R.id.space_view, "field 'spaceView'", AutoLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because the first call clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.poemName = null;
    target.authorName = null;
    target.poemContent = null;
    target.spaceView = null;

    this.target = null;
  }
}
