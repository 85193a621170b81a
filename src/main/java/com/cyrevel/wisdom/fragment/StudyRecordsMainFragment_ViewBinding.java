/*
 * Binds the twelve annotated view fields of StudyRecordsMainFragment (nine text views and three
 * card layouts) to views found by id in the inflated layout, and clears them again in unbind.
 * ButterKnife.bind in the fragment finds this class by its name and runs the constructor. The
 * fields must keep at least package access for these assignments to compile.
 */
package com.cyrevel.wisdom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.wisdom.cloud.R;

public class StudyRecordsMainFragment_ViewBinding<T extends StudyRecordsMainFragment> implements Unbinder {
    /**
     * The bound fragment. unbind sets it to null, which also marks the bindings as cleared.
     */
    protected T target;

    @UiThread
    public StudyRecordsMainFragment_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing or the view has another type. The quoted field
        // name is used in that error message.
        target.reportStatisticText11 = Utils.findRequiredViewAsType(source, R.id.report_statistic_text11, "field 'reportStatisticText11'", TextView.class);
        target.reportStatisticText12 = Utils.findRequiredViewAsType(source, R.id.report_statistic_text12, "field 'reportStatisticText12'", TextView.class);
        target.reportStatisticText13 = Utils.findRequiredViewAsType(source, R.id.report_statistic_text13, "field 'reportStatisticText13'", TextView.class);
        target.reportView1 = Utils.findRequiredViewAsType(source, R.id.report_view1, "field 'reportView1'", AutoRelativeLayout.class);
        target.reportStatisticText21 = Utils.findRequiredViewAsType(source, R.id.report_statistic_text21, "field 'reportStatisticText21'", TextView.class);
        target.reportStatisticText22 = Utils.findRequiredViewAsType(source, R.id.report_statistic_text22, "field 'reportStatisticText22'", TextView.class);
        target.reportStatisticText23 = Utils.findRequiredViewAsType(source, R.id.report_statistic_text23, "field 'reportStatisticText23'", TextView.class);
        target.reportView2 = Utils.findRequiredViewAsType(source, R.id.report_view2, "field 'reportView2'", AutoRelativeLayout.class);
        target.reportStatisticText31 = Utils.findRequiredViewAsType(source, R.id.report_statistic_text31, "field 'reportStatisticText31'", TextView.class);
        target.reportStatisticText32 = Utils.findRequiredViewAsType(source, R.id.report_statistic_text32, "field 'reportStatisticText32'", TextView.class);
        target.reportStatisticText33 = Utils.findRequiredViewAsType(source, R.id.report_statistic_text33, "field 'reportStatisticText33'", TextView.class);
        target.reportView3 = Utils.findRequiredViewAsType(source, R.id.report_view3, "field 'reportView3'", AutoRelativeLayout.class);
    }

    /**
     * Subclasses that override this must call it.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws here, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling every field drops the fragment's references to the views, so they are not held
        // after teardown.
        target.reportStatisticText11 = null;
        target.reportStatisticText12 = null;
        target.reportStatisticText13 = null;
        target.reportView1 = null;
        target.reportStatisticText21 = null;
        target.reportStatisticText22 = null;
        target.reportStatisticText23 = null;
        target.reportView2 = null;
        target.reportStatisticText31 = null;
        target.reportStatisticText32 = null;
        target.reportStatisticText33 = null;
        target.reportView3 = null;
        this.target = null;
    }
}
