/*
 * Wires StudentHomeActivity's four view fields to views found by id under a root view, and clears
 * them again on unbind.
 */
package com.cyrevel.wisdom.cloud;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class StudentHomeActivity_ViewBinding<T extends StudentHomeActivity> implements Unbinder {
    protected T target;

    @UiThread
    public StudentHomeActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is of another type; the quoted text
        // names the field in that error.
        target.homeViewPager = Utils.findRequiredViewAsType(source, R.id.home_viewPager, "field 'homeViewPager'", ViewPager.class);
        target.homeBottomLearn = Utils.findRequiredViewAsType(source, R.id.home_bottom_learn, "field 'homeBottomLearn'", ImageView.class);
        target.homeBottomMine = Utils.findRequiredViewAsType(source, R.id.home_bottom_mine, "field 'homeBottomMine'", ImageView.class);
        target.homeBottomClass = Utils.findRequiredViewAsType(source, R.id.home_bottom_class, "field 'homeBottomClass'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbinding is allowed once; a second call throws because target was nulled at the end of
        // the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.homeViewPager = null;
        target.homeBottomLearn = null;
        target.homeBottomMine = null;
        target.homeBottomClass = null;

        // Dropping the reference lets the activity be released and marks this binding as spent.
        this.target = null;
    }
}
