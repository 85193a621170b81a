/*
 * Assigns the presenter's two bound fields from the given view by id and clears them again on
 * unbind. A missing view or a view of the wrong type makes the constructor throw. After the first
 * unbind, target is null, so a second unbind throws.
 */
package com.cyrevel.wisdom.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.flowlayout.FlowLayout;
import com.cyrevel.wisdom.cloud.R;

/**
 * Binds the class boxes' container and the card pool of the classify view the presenter is given.
 */
public class ClassifyViewPresenter_ViewBinding<T extends ClassifyViewPresenter> implements Unbinder {
    protected T target;

    @UiThread
    public ClassifyViewPresenter_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the view is missing or not of the given type, naming
        // the field in the message.
        target.classLayout = Utils.findRequiredViewAsType(source, R.id.classify_class_layout, "field 'classLayout'", LinearLayout.class);
        target.optionLayout = Utils.findRequiredViewAsType(source, R.id.classify_option_layout, "field 'optionLayout'", FlowLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.classLayout = null;
        target.optionLayout = null;

        // Clearing target is what makes a later unbind call throw.
        this.target = null;
    }
}
