/*
 * Connects an ObjectiveHomeworkPreviewActivity to its views. It fills the back arrow and list
 * fields on construction and nulls them in unbind, which may run once.
 */
package com.cyrevel.wisdom.teacher.homework.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.wisdom.cloud.R;

/**
 * Binds the views that ObjectiveHomeworkPreviewActivity looks up; each lookup fails if the view is absent or not of the
 * expected type.
 */
public class ObjectiveHomeworkPreviewActivity_ViewBinding<T extends ObjectiveHomeworkPreviewActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ObjectiveHomeworkPreviewActivity_ViewBinding(T target) {
        // Uses the activity window's decor view as the root, so it only finds views after the
        // content view has been set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ObjectiveHomeworkPreviewActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
        // The field recyclerView is filled from the id homework_detail_list_recyclerview, not from
        // an id named after the field.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.homework_detail_list_recyclerview, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.backArrow = null;
        target.recyclerView = null;

        this.target = null;
    }
}
