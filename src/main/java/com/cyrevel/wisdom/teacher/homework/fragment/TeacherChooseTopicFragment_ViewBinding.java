/*
 * Assigns the fragment's six bound view fields from the inflated layout by id and clears them
 * again in unbind. findRequiredViewAsType fails when a view is missing or has another type, naming
 * the field in its message.
 */
package com.cyrevel.wisdom.teacher.homework.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.PlayAudioRecordBottomControl;
import com.cyrevel.wisdom.cloud.R;

public class TeacherChooseTopicFragment_ViewBinding<T extends TeacherChooseTopicFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TeacherChooseTopicFragment_ViewBinding(T target, View source) {
    // The target is kept so unbind can null the same fields later.
    this.target = target;

    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
    target.completeButton = Utils.findRequiredViewAsType(source, R.id.submit_button, "field 'completeButton'", TextView.class);
    target.topicRecyclerView = Utils.findRequiredViewAsType(source, R.id.topic_recycler_view, "field 'topicRecyclerView'", RecyclerView.class);
    target.allSelect = Utils.findRequiredViewAsType(source, R.id.all_topic_check_state, "field 'allSelect'", ImageView.class);
    target.selectNumberText = Utils.findRequiredViewAsType(source, R.id.select_number_text, "field 'selectNumberText'", TextView.class);
    target.audioView = Utils.findRequiredViewAsType(source, R.id.bottom_audio_view, "field 'audioView'", PlayAudioRecordBottomControl.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backArrow = null;
    target.completeButton = null;
    target.topicRecyclerView = null;
    target.allSelect = null;
    target.selectNumberText = null;
    target.audioView = null;

    // Dropping the target keeps the binder from holding the fragment after unbinding.
    this.target = null;
  }
}
