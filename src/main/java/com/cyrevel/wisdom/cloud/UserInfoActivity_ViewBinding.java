/*
 * Binds the profile screen's views into the target activity's fields and clears them again. The
 * constructor looks up each view by id in source and stores it in the activity field of the same
 * name. unbind sets those fields to null, then drops the binding's own reference, so the binding
 * can be used once only.
 */
package com.cyrevel.wisdom.cloud;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Binds the profile screen's back arrow, rows and the values shown in them.
 */
public class UserInfoActivity_ViewBinding<T extends UserInfoActivity> implements Unbinder {
    /**
     * Set by the constructor and set to null by unbind; a null here is how unbind detects that it
     * has already run.
     */
    protected T target;

    @UiThread
    public UserInfoActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted name is the description that Butter Knife's Utils puts into its exception
        // when the id is missing or the view has a different type. A new bound field needs a line
        // here and a matching line in unbind.
        target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
        target.logoView = Utils.findRequiredViewAsType(source, R.id.logo_view, "field 'logoView'", LinearLayout.class);
        target.userLogo = Utils.findRequiredViewAsType(source, R.id.user_logo, "field 'userLogo'", SimpleDraweeView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        target.userAccount = Utils.findRequiredViewAsType(source, R.id.user_account, "field 'userAccount'", TextView.class);
        target.userType = Utils.findRequiredViewAsType(source, R.id.user_type, "field 'userType'", TextView.class);
        target.schoolView = Utils.findRequiredViewAsType(source, R.id.school_view, "field 'schoolView'", LinearLayout.class);
        target.userSchool = Utils.findRequiredViewAsType(source, R.id.user_school, "field 'userSchool'", TextView.class);
        target.classView = Utils.findRequiredViewAsType(source, R.id.class_view, "field 'classView'", LinearLayout.class);
        target.userClass = Utils.findRequiredViewAsType(source, R.id.user_class, "field 'userClass'", TextView.class);
        target.mobileView = Utils.findRequiredViewAsType(source, R.id.mobile_view, "field 'mobileView'", LinearLayout.class);
        target.userMobile = Utils.findRequiredViewAsType(source, R.id.user_mobile, "field 'userMobile'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call throws instead of clearing the fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling every view field means the activity no longer holds views from a layout that is
        // being torn down.
        target.backArrow = null;
        target.logoView = null;
        target.userLogo = null;
        target.userName = null;
        target.userAccount = null;
        target.userType = null;
        target.schoolView = null;
        target.userSchool = null;
        target.classView = null;
        target.userClass = null;
        target.mobileView = null;
        target.userMobile = null;

        // Cleared last, so any later unbind call reaches the exception above.
        this.target = null;
    }
}
