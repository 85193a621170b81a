/*
 * Binds the pie chart fragment's chart view and its three tab text views from a view tree onto the
 * fragment's fields. Unbind clears all four and the fragment reference.
 */
package com.cyrevel.wisdom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.wisdom.cloud.R;

import lecho.lib.hellocharts.view.PieChartView;

public class StudyRptPieChartFragment_ViewBinding<T extends StudyRptPieChartFragment> implements Unbinder {
  protected T target;

  @UiThread
  public StudyRptPieChartFragment_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the constructor fail, and the error names the
    // quoted field.
    target.pieChart = Utils.findRequiredViewAsType(source, R.id.pie_chart, "field 'pieChart'", PieChartView.class);
    target.totalTab = Utils.findRequiredViewAsType(source, R.id.total_tab, "field 'totalTab'", TextView.class);
    target.kbTab = Utils.findRequiredViewAsType(source, R.id.kb_tab, "field 'kbTab'", TextView.class);
    target.kwTab = Utils.findRequiredViewAsType(source, R.id.kw_tab, "field 'kwTab'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, as the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pieChart = null;
    target.totalTab = null;
    target.kbTab = null;
    target.kwTab = null;

    this.target = null;
  }
}
