package com.cyrevel.wisdom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.wisdom.cloud.R;

import lecho.lib.hellocharts.view.ColumnChartView;

/**
 * Binds the chart view to columnChart and clears it on unbind. The lookup throws if the layout lacks it,
 * and a second unbind throws.
 */
public class ColumnChartFragment_ViewBinding<T extends ColumnChartFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ColumnChartFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.columnChart = Utils.findRequiredViewAsType(source, R.id.column_chart, "field 'columnChart'", ColumnChartView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.columnChart = null;

    this.target = null;
  }
}
