/*
 * Binds the line chart fragment's chart view from a view tree onto its lineChart field. Unbind
 * clears that field and the fragment reference, and must follow the constructor.
 */
package com.cyrevel.wisdom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.wisdom.cloud.R;

import lecho.lib.hellocharts.view.LineChartView;

public class StudyRptLineChartFragment_ViewBinding<T extends StudyRptLineChartFragment> implements Unbinder {
  protected T target;

  @UiThread
  public StudyRptLineChartFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.lineChart = Utils.findRequiredViewAsType(source, R.id.line_chart, "field 'lineChart'", LineChartView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding a second time throws, since the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lineChart = null;

    this.target = null;
  }
}
