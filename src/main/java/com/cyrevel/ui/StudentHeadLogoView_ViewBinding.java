/*
 * Binds the three views of a StudentHeadLogoView from a source hierarchy and clears them again.
 * The constructor keeps the target and fills each field from a required lookup; unbind must come
 * after it, and only once.
 */
package com.cyrevel.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.widget.TextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyrevel.wisdom.cloud.R;

/**
 * Binds the views that StudentHeadLogoView looks up; each lookup fails if the view is absent or not of the
 * expected type.
 */
public class StudentHeadLogoView_ViewBinding<T extends StudentHeadLogoView> implements Unbinder {
    /**
     * Held until unbind; null means the bindings are already cleared.
     */
    protected T target;

    @UiThread
    public StudentHeadLogoView_ViewBinding(T target, View source) {
        this.target = target;

        target.userPhoto = Utils.findRequiredViewAsType(source, R.id.user_photo, "field 'userPhoto'", SimpleDraweeView.class);
        target.studnetName = Utils.findRequiredViewAsType(source, R.id.student_name, "field 'studnetName'", TextView.class);
        target.crownImage = Utils.findRequiredViewAsType(source, R.id.crown_image, "field 'crownImage'", SimpleDraweeView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.userPhoto = null;
        target.studnetName = null;
        target.crownImage = null;

        // Clearing the target makes any later unbind throw.
        this.target = null;
    }
}
