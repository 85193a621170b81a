/*
 * Ties each bound field of SettingActivity to its view inside a given layout root and clears them
 * again. The constructor looks up ten views by id: six settings rows as AutoRelativeLayout, the
 * log-out button and cache label as TextView, the back arrow as ImageView and the eye-protection
 * toggle as Switch. unbind nulls the same ten fields and then the stored activity, so it can only
 * run once.
 */
package com.cyrevel.wisdom.cloud;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.autolayout.AutoRelativeLayout;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
    protected T target;

    @UiThread
    public SettingActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from source or the view is of another class, so a
        // layout change fails here instead of leaving a null field for later code.
        target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
        target.modifyPasswordView = Utils.findRequiredViewAsType(source, R.id.modify_password_view, "field 'modifyPasswordView'", AutoRelativeLayout.class);
        target.adjustTextSizeView = Utils.findRequiredViewAsType(source, R.id.adjust_text_size_view, "field 'adjustTextSizeView'", AutoRelativeLayout.class);
        target.clearCacheView = Utils.findRequiredViewAsType(source, R.id.clear_cache_view, "field 'clearCacheView'", AutoRelativeLayout.class);
        target.feedbackView = Utils.findRequiredViewAsType(source, R.id.feedback_view, "field 'feedbackView'", AutoRelativeLayout.class);
        target.aboutUsView = Utils.findRequiredViewAsType(source, R.id.about_us_view, "field 'aboutUsView'", AutoRelativeLayout.class);
        target.checkUpdateView = Utils.findRequiredViewAsType(source, R.id.check_update_view, "field 'checkUpdateView'", AutoRelativeLayout.class);
        target.logOutButton = Utils.findRequiredViewAsType(source, R.id.log_out_button, "field 'logOutButton'", TextView.class);
        target.clearCacheText = Utils.findRequiredViewAsType(source, R.id.clear_cache_text, "field 'clearCacheText'", TextView.class);
        target.allowSwitch = Utils.findRequiredViewAsType(source, R.id.allow_switch, "field 'allowSwitch'", Switch.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A null target means the bindings were already cleared, so a repeated call is refused
        // with an exception instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.backArrow = null;
        target.modifyPasswordView = null;
        target.adjustTextSizeView = null;
        target.clearCacheView = null;
        target.feedbackView = null;
        target.aboutUsView = null;
        target.checkUpdateView = null;
        target.logOutButton = null;
        target.clearCacheText = null;
        target.allowSwitch = null;

        this.target = null;
    }
}
