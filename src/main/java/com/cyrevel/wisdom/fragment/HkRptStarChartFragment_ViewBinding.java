/*
 * Assigns the star chart fragment's ten bound fields, five progress bars and five count texts,
 * from the inflated layout, looking each one up by its id. unbind nulls all ten fields and then
 * drops the fragment reference. Each bar and its count text are looked up as a pair.
 */
package com.cyrevel.wisdom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.wisdom.cloud.R;

public class HkRptStarChartFragment_ViewBinding<T extends HkRptStarChartFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HkRptStarChartFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type; the quoted field name
    // goes into that error message.
    target.progress1 = Utils.findRequiredViewAsType(source, R.id.progress1, "field 'progress1'", ProgressBar.class);
    target.completeTimes1 = Utils.findRequiredViewAsType(source, R.id.complete_times1, "field 'completeTimes1'", TextView.class);
    target.progress2 = Utils.findRequiredViewAsType(source, R.id.progress2, "field 'progress2'", ProgressBar.class);
    target.completeTimes2 = Utils.findRequiredViewAsType(source, R.id.complete_times2, "field 'completeTimes2'", TextView.class);
    target.progress3 = Utils.findRequiredViewAsType(source, R.id.progress3, "field 'progress3'", ProgressBar.class);
    target.completeTimes3 = Utils.findRequiredViewAsType(source, R.id.complete_times3, "field 'completeTimes3'", TextView.class);
    target.progress4 = Utils.findRequiredViewAsType(source, R.id.progress4, "field 'progress4'", ProgressBar.class);
    target.completeTimes4 = Utils.findRequiredViewAsType(source, R.id.complete_times4, "field 'completeTimes4'", TextView.class);
    target.progress5 = Utils.findRequiredViewAsType(source, R.id.progress5, "field 'progress5'", ProgressBar.class);
    target.completeTimes5 = Utils.findRequiredViewAsType(source, R.id.complete_times5, "field 'completeTimes5'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since the first call nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears every bound field so the fragment holds no views after its view is destroyed.
    target.progress1 = null;
    target.completeTimes1 = null;
    target.progress2 = null;
    target.completeTimes2 = null;
    target.progress3 = null;
    target.completeTimes3 = null;
    target.progress4 = null;
    target.completeTimes4 = null;
    target.progress5 = null;
    target.completeTimes5 = null;

    // Cleared last, after all fields, so a second unbind hits the check above.
    this.target = null;
  }
}
