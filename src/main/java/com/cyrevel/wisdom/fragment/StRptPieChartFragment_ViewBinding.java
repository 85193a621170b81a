/*
 * Attaches the report fragment's title text and pie chart view to its fields, and later detaches
 * them. unbind nulls both fields and then the target, so any further call throws.
 */
package com.cyrevel.wisdom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.widget.TextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lecho.lib.hellocharts.view.PieChartView;
import com.cyrevel.wisdom.cloud.R;

/**
 * Binds the views that StRptPieChartFragment looks up; each lookup fails if the view is absent or not of the
 * expected type.
 */
public class StRptPieChartFragment_ViewBinding<T extends StRptPieChartFragment> implements Unbinder {
    protected T target;

    @UiThread
    public StRptPieChartFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        // The chart is a hellocharts PieChartView, so the layout's pie_chart view must be of that
        // class or the lookup fails.
        target.pieChart = Utils.findRequiredViewAsType(source, R.id.pie_chart, "field 'pieChart'", PieChartView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.title = null;
        target.pieChart = null;

        this.target = null;
    }
}
