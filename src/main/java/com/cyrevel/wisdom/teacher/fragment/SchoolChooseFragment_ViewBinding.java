/*
 * Looks up the four views of SchoolChooseFragment by id in the inflated layout and assigns them to
 * its fields, then clears them again in unbind. Each lookup is required: ButterKnife throws if an
 * id is missing or the view has a different type, naming the field in its message. The fragment's
 * ButterKnife.bind call relies on this before its views are used.
 */
package com.cyrevel.wisdom.teacher.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.wisdom.cloud.R;

public class SchoolChooseFragment_ViewBinding<T extends SchoolChooseFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SchoolChooseFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The description string only goes into the exception message when the back_arrow view cannot
    // be found or cast.
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.school_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.recycle_empty_view, "field 'emptyView'", RecycleEmptyView.class);
    target.skipButton = Utils.findRequiredViewAsType(source, R.id.skip_button, "field 'skipButton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second unbind hits this check and throws instead
    // of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backArrow = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.skipButton = null;

    this.target = null;
  }
}
