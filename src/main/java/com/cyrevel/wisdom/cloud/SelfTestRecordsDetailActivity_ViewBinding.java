/*
 * Binds and clears the six views that SelfTestRecordsDetailActivity marks with @BindView, in
 * ButterKnife's Unbinder form. The constructor looks up each id in the source view and assigns it
 * to the matching field of the target, and unbind sets every one of those fields back to null.
 */
package com.cyrevel.wisdom.cloud;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyrevel.ui.RecycleEmptyView;

public class SelfTestRecordsDetailActivity_ViewBinding<T extends SelfTestRecordsDetailActivity>
        implements Unbinder {
    protected T target;

    @UiThread
    public SelfTestRecordsDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing or its view has another type, and the
        // quoted field name appears in that error.
        target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'",
                ImageView.class);
        target.recycleView = Utils.findRequiredViewAsType(source, R.id.homework_detail_list_recycler_view,
                "field 'recycleView'", RecyclerView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.recycler_empty_view,
                "field 'emptyView'", RecycleEmptyView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title,
                "field 'title'", TextView.class);
        target.homeworkCorrectRate = Utils.findRequiredViewAsType(source, R.id.homework_correct_rate,
                "field 'homeworkCorrectRate'", TextView.class);
        target.studentPhoto = Utils.findRequiredViewAsType(source, R.id.student_photo,
                "field 'studentPhoto'", SimpleDraweeView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.backArrow = null;
        target.recycleView = null;
        target.emptyView = null;
        target.title = null;
        target.homeworkCorrectRate = null;
        target.studentPhoto = null;

        // Dropping the target marks the bindings as cleared and releases the activity reference.
        this.target = null;
    }
}
