package com.cyrevel.wisdom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.wisdom.cloud.R;

import lecho.lib.hellocharts.view.ComboLineColumnChartView;

/**
 * Binds the chart view to comboChart and clears it on unbind. The lookup throws if the layout lacks it,
 * and a second unbind throws.
 */
public class ComboLineColumnChartFragment_ViewBinding<T extends ComboLineColumnChartFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ComboLineColumnChartFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.comboChart = Utils.findRequiredViewAsType(source, R.id.combo_chart, "field 'comboChart'", ComboLineColumnChartView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.comboChart = null;

    this.target = null;
  }
}
