/*
 * ButterKnife binding for ActivePopupActivity. The constructor finds each required view by id in
 * the given source view, casts it and stores it in the activity's field. A missing view makes the
 * constructor fail with a message naming the field. unbind clears those fields and the target, and
 * a second unbind throws.
 */
package com.cyrevel.wisdom.cloud;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class ActivePopupActivity_ViewBinding<T extends ActivePopupActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ActivePopupActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.activePic = Utils.findRequiredViewAsType(source, R.id.active_pic, "field 'activePic'", SimpleDraweeView.class);
        target.closeButton = Utils.findRequiredViewAsType(source, R.id.close_button, "field 'closeButton'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.activePic = null;
        target.closeButton = null;

        this.target = null;
    }
}
