/*
 * Connects the fields of StudentCourseDisciplineChooseFragment to views in an inflated layout, and
 * later releases them. The constructor looks up each view by id in source and assigns it to the
 * fragment's package-visible field. unbind clears those fields and the stored target, and can
 * succeed only once.
 */
package com.cyrevel.wisdom.course.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.wisdom.cloud.R;

public class StudentCourseDisciplineChooseFragment_ViewBinding<T extends StudentCourseDisciplineChooseFragment> implements Unbinder {
    /**
     * Non-null between construction and unbind; unbind uses a null value here to detect a repeated
     * call.
     */
    protected T target;

    @UiThread
    public StudentCourseDisciplineChooseFragment_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup fails at bind time if the id is missing from source or the view is not of
        // the stated class. The quoted field name is used in that error message.
        target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
        target.chineseView = Utils.findRequiredViewAsType(source, R.id.chinese_image, "field 'chineseView'", ImageView.class);
        target.mathsView = Utils.findRequiredViewAsType(source, R.id.maths_image, "field 'mathsView'", ImageView.class);
        target.englishView = Utils.findRequiredViewAsType(source, R.id.english_image, "field 'englishView'", ImageView.class);
        target.extraView = Utils.findRequiredViewAsType(source, R.id.more_image, "field 'extraView'", ImageView.class);
        target.gradeText = Utils.findRequiredViewAsType(source, R.id.grade_choose, "field 'gradeText'", TextView.class);
        target.searchButton = Utils.findRequiredViewAsType(source, com.jph.takephoto.R.id.search_button, "field 'searchButton'", ImageView.class);
        target.collectButton = Utils.findRequiredViewAsType(source, R.id.collect_button, "field 'collectButton'", ImageView.class);
        target.toolsButton = Utils.findRequiredViewAsType(source, R.id.tools_button, "field 'toolsButton'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of clearing the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.backArrow = null;
        target.chineseView = null;
        target.mathsView = null;
        target.englishView = null;
        target.extraView = null;
        target.gradeText = null;
        target.searchButton = null;
        target.collectButton = null;
        target.toolsButton = null;

        // Clearing target last is what makes the check above reject any later call.
        this.target = null;
    }
}
