/*
 * Wires a match view presenter's left and right column layouts from a source view when
 * constructed, and nulls them in unbind. Unbind runs once only: it clears the target, so a second
 * call throws.
 */
package com.cyrevel.wisdom.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.wisdom.cloud.R;

/**
 * Binds the two columns of the match view the presenter is given.
 */
public class MatchViewPresenter_ViewBinding<T extends MatchViewPresenter> implements Unbinder {
    protected T target;

    @UiThread
    public MatchViewPresenter_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not a LinearLayout, so a bad
        // layout fails at bind time rather than leaving a null column.
        target.leftLayout = Utils.findRequiredViewAsType(source, R.id.match_left_layout, "field 'leftLayout'", LinearLayout.class);
        target.rightLayout = Utils.findRequiredViewAsType(source, R.id.match_right_layout, "field 'rightLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.leftLayout = null;
        target.rightLayout = null;

        // Dropping the target arms the check above for any later unbind.
        this.target = null;
    }
}
