/*
 * ButterKnife binding for AdjustTextSizeActivity. The constructor looks up the back arrow, the
 * font slider and the sample text by id in the source view and assigns them to the activity's
 * fields. It fails with a message naming the field when a view is missing or of the wrong type.
 * unbind sets those three fields and the target to null, and throws if it is called a second time.
 */
package com.cyrevel.wisdom.cloud;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.FontSliderBar;

public class AdjustTextSizeActivity_ViewBinding<T extends AdjustTextSizeActivity> implements Unbinder {
    protected T target;

    @UiThread
    public AdjustTextSizeActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
        target.fontSeekBar = Utils.findRequiredViewAsType(source, R.id.font_seek_bar, "field 'fontSeekBar'", FontSliderBar.class);
        target.textSample = Utils.findRequiredViewAsType(source, R.id.text_sample, "field 'textSample'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.backArrow = null;
        target.fontSeekBar = null;
        target.textSample = null;

        this.target = null;
    }
}
