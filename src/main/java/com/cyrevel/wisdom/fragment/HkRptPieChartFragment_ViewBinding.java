/*
 * Connects the pie chart fragment's pieChart field to the view with id pie_chart in the inflated
 * layout. unbind clears that field and drops the fragment reference.
 */
package com.cyrevel.wisdom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.wisdom.cloud.R;

import lecho.lib.hellocharts.view.PieChartView;

public class HkRptPieChartFragment_ViewBinding<T extends HkRptPieChartFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HkRptPieChartFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the layout has no view with that id or the view is of another type.
    target.pieChart = Utils.findRequiredViewAsType(source, R.id.pie_chart, "field 'pieChart'", PieChartView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the target was nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pieChart = null;

    this.target = null;
  }
}
