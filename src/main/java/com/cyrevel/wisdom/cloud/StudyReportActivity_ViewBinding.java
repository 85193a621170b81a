/*
 * Binds the nine view fields of StudyReportActivity to views found by id under a root view, and
 * clears every one of them on unbind.
 */
package com.cyrevel.wisdom.cloud;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class StudyReportActivity_ViewBinding<T extends StudyReportActivity> implements Unbinder {
    protected T target;

    @UiThread
    public StudyReportActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, and the quoted
        // field name appears in that failure message. The lookups are independent, so their order
        // does not matter.
        target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
        target.selectDate = Utils.findRequiredViewAsType(source, R.id.select_date_button, "field 'selectDate'", TextView.class);
        target.leftText = Utils.findRequiredViewAsType(source, R.id.left_text, "field 'leftText'", TextView.class);
        target.leftTitle = Utils.findRequiredViewAsType(source, R.id.left_title, "field 'leftTitle'", TextView.class);
        target.centerText = Utils.findRequiredViewAsType(source, R.id.center_text, "field 'centerText'", TextView.class);
        target.centerTitle = Utils.findRequiredViewAsType(source, R.id.center_title, "field 'centerTitle'", TextView.class);
        target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
        target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbinding is allowed once; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.backArrow = null;
        target.selectDate = null;
        target.leftText = null;
        target.leftTitle = null;
        target.centerText = null;
        target.centerTitle = null;
        target.rightText = null;
        target.rightTitle = null;
        // Every field set in the constructor is nulled, including title, which is bound last
        // there.
        target.title = null;

        // Clearing the reference lets the activity be released and marks this binding as spent.
        this.target = null;
    }
}
