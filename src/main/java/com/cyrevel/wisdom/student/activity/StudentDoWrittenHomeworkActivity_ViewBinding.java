/*
 * Binds StudentDoWrittenHomeworkActivity's view fields for ButterKnife. The constructor looks up
 * each view by id under source and stores it in the target's field, and unbind nulls those fields
 * again. After unbinding, the binding no longer holds the target, so a second unbind call fails.
 */
package com.cyrevel.wisdom.student.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.PlayAudioRecordBottomControl;
import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.ui.autolayout.AutoFrameLayout;
import com.cyrevel.wisdom.cloud.R;

public class StudentDoWrittenHomeworkActivity_ViewBinding<T extends StudentDoWrittenHomeworkActivity> implements Unbinder {
  protected T target;

  @UiThread
  public StudentDoWrittenHomeworkActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has the wrong
    // class, naming the field in the message.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", AutoFrameLayout.class);
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
    target.submitButton = Utils.findRequiredViewAsType(source, R.id.submit_button, "field 'submitButton'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.homeworkContentContainer = Utils.findRequiredViewAsType(source, R.id.homework_content_container, "field 'homeworkContentContainer'", FrameLayout.class);
    target.homeworkTeacherCorrectContainer = Utils.findRequiredViewAsType(source, R.id.homework_teacher_correct_container, "field 'homeworkTeacherCorrectContainer'", FrameLayout.class);
    target.studentHomeworkContainer = Utils.findRequiredViewAsType(source, R.id.student_homework_container, "field 'studentHomeworkContainer'", FrameLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.recycler_empty_view, "field 'emptyView'", RecycleEmptyView.class);
    // The separator lines are plain Views, so they are bound without a type check.
    target.separateLine1 = Utils.findRequiredView(source, R.id.separate_line1, "field 'separateLine1'");
    target.separateLine2 = Utils.findRequiredView(source, R.id.separate_line2, "field 'separateLine2'");
    target.audioView = Utils.findRequiredViewAsType(source, R.id.bottom_audio_view, "field 'audioView'", PlayAudioRecordBottomControl.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind hits this guard because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields drops the activity's references to the views once binding ends.
    target.rootView = null;
    target.backArrow = null;
    target.submitButton = null;
    target.title = null;
    target.homeworkContentContainer = null;
    target.homeworkTeacherCorrectContainer = null;
    target.studentHomeworkContainer = null;
    target.emptyView = null;
    target.separateLine1 = null;
    target.separateLine2 = null;
    target.audioView = null;

    this.target = null;
  }
}
