/*
 * Connects each bound field of the control to the view with the matching id under the source view,
 * checking its type, and unbinding nulls those fields. unbind clears the target reference as well,
 * so a second call on the same binding throws IllegalStateException.
 */
package com.cyrevel.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.wisdom.cloud.R;

public class PlayAudioRecordPoemControl_ViewBinding<T extends PlayAudioRecordPoemControl> implements Unbinder {
    protected T target;

    @UiThread
    public PlayAudioRecordPoemControl_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the quoted field name if the id is absent or of
        // another type.
        target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", AutoRelativeLayout.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.audio_seekbar, "field 'seekBar'", SeekBar.class);
        target.playButton = Utils.findRequiredViewAsType(source, R.id.audio_play_button, "field 'playButton'", ImageView.class);
        target.currentTime = Utils.findRequiredViewAsType(source, R.id.current_time, "field 'currentTime'", TextView.class);
        target.totalTime = Utils.findRequiredViewAsType(source, R.id.total_time, "field 'totalTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is null only after an earlier unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rootView = null;
        target.seekBar = null;
        target.playButton = null;
        target.currentTime = null;
        target.totalTime = null;

        this.target = null;
    }
}
