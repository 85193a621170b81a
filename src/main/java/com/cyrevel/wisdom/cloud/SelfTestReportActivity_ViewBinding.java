/*
 * Connects each bound field of SelfTestReportActivity to its view inside a given layout root and
 * later clears them. The constructor fills all nine fields from the root; unbind sets the same
 * nine back to null and then forgets the activity, so a second unbind call fails.
 */
package com.cyrevel.wisdom.cloud;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SelfTestReportActivity_ViewBinding<T extends SelfTestReportActivity> implements Unbinder {

    protected T target;

    @UiThread
    public SelfTestReportActivity_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing from source or the view has another
        // type, so a layout change shows up here rather than as a later null field.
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

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // target doubles as the bound flag: null means unbind already ran, and the repeated call
        // is refused.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.backArrow = null;
        target.selectDate = null;

        target.leftText = null;
        target.leftTitle = null;
        target.centerText = null;
        target.centerTitle = null;
        target.rightText = null;
        target.rightTitle = null;
        target.title = null;

        this.target = null;
    }
}
