/*
 * Binds PlayAudioRecordBottomControl's views with ButterKnife. The constructor looks up the six
 * views by id in the source view and stores them in the target's fields, and unbind sets them back
 * to null.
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

public class PlayAudioRecordBottomControl_ViewBinding<T extends PlayAudioRecordBottomControl> implements Unbinder {
  protected T target;

  @UiThread
  public PlayAudioRecordBottomControl_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or has the wrong type, so the layout must
    // contain all six views.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", AutoRelativeLayout.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.audio_seekbar, "field 'seekBar'", SeekBar.class);
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.close_button, "field 'closeButton'", ImageView.class);
    target.playButton = Utils.findRequiredViewAsType(source, R.id.audio_play_button, "field 'playButton'", ImageView.class);
    target.currentTime = Utils.findRequiredViewAsType(source, R.id.current_time, "field 'currentTime'", TextView.class);
    target.totalTime = Utils.findRequiredViewAsType(source, R.id.total_time, "field 'totalTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target; rebinding in onAttachedToWindow
    // creates a new binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rootView = null;
    target.seekBar = null;
    target.closeButton = null;
    target.playButton = null;
    target.currentTime = null;
    target.totalTime = null;

    // Clearing the reference releases the control and marks this binding as used.
    this.target = null;
  }
}
