/*
 * Looks up the three views that OralHomeworkDetailActivity marks with @BindView inside a source
 * view and assigns them to its fields. unbind later sets those fields back to null.
 */
package com.cyrevel.wisdom.teacher.homework.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.PlayAudioRecordBottomControl;
import com.cyrevel.wisdom.cloud.R;

public class OralHomeworkDetailActivity_ViewBinding<T extends OralHomeworkDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public OralHomeworkDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws, and the message
    // names the field.
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
    target.homeworkDetailContainer = Utils.findRequiredViewAsType(source, R.id.homework_detail_container, "field 'homeworkDetailContainer'", FrameLayout.class);
    target.audioView = Utils.findRequiredViewAsType(source, R.id.bottom_audio_view, "field 'audioView'", PlayAudioRecordBottomControl.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backArrow = null;
    target.homeworkDetailContainer = null;
    target.audioView = null;

    this.target = null;
  }
}
