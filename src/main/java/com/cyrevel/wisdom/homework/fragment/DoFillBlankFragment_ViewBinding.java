/*
 * Connects the fragment's bound view fields to views in the inflated layout and releases them
 * again. The constructor looks up each field by id in the source view; findRequiredViewAsType and
 * findRequiredView fail when a view is absent, and the typed lookup also fails on a type mismatch.
 * unbind clears the same fields and can succeed only once per binding.
 */
package com.cyrevel.wisdom.homework.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.autolayout.AutoFrameLayout;
import com.cyrevel.ui.autolayout.AutoLinearLayout;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.ui.completion.CEditViewGroup;
import com.cyrevel.ui.completion.DraweeTextView;
import com.cyrevel.wisdom.cloud.R;

public class DoFillBlankFragment_ViewBinding<T extends DoFillBlankFragment> implements Unbinder {
  /**
   * Holds the fragment whose fields are filled; null after unbind marks the binding as released.
   */
  protected T target;

  @UiThread
  public DoFillBlankFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name is used in the failure message when this id is missing or has the
    // wrong view type.
    target.topicRecyclerView = Utils.findRequiredViewAsType(source, R.id.topic_recycler_view, "field 'topicRecyclerView'", RecyclerView.class);
    target.completionBlank = Utils.findRequiredViewAsType(source, R.id.completionBlank, "field 'completionBlank'", DraweeTextView.class);
    target.completionEditViewGroup = Utils.findRequiredViewAsType(source, R.id.editBlankArray, "field 'completionEditViewGroup'", CEditViewGroup.class);
    target.correctAnswer = Utils.findRequiredViewAsType(source, R.id.correct_answer, "field 'correctAnswer'", TextView.class);
    target.correctAnswerView = Utils.findRequiredViewAsType(source, R.id.correct_answer_view, "field 'correctAnswerView'", AutoLinearLayout.class);
    target.answerResult = Utils.findRequiredViewAsType(source, R.id.answer_result, "field 'answerResult'", TextView.class);
    target.answerResultView = Utils.findRequiredViewAsType(source, R.id.answer_result_view, "field 'answerResultView'", AutoRelativeLayout.class);
    target.errorCorrect = Utils.findRequiredViewAsType(source, R.id.error_correct, "field 'errorCorrect'", TextView.class);
    target.hideKeyboard = Utils.findRequiredViewAsType(source, R.id.hide_keyboard, "field 'hideKeyboard'", ImageView.class);
    target.mathsKeyboardView = Utils.findRequiredViewAsType(source, R.id.maths_keyboard_view, "field 'mathsKeyboardView'", AutoFrameLayout.class);
    // spaceView is declared as a plain View, so the untyped lookup is enough.
    target.spaceView = Utils.findRequiredView(source, R.id.space_view, "field 'spaceView'");
    target.wrongNumStatView = Utils.findRequiredViewAsType(source, R.id.wrong_num_statistic_view, "field 'wrongNumStatView'", AutoLinearLayout.class);
    target.readingRecyclerView = Utils.findRequiredViewAsType(source, R.id.reading_recycler_view, "field 'readingRecyclerView'", RecyclerView.class);
    target.readingView = Utils.findRequiredViewAsType(source, R.id.reading_view, "field 'readingView'", ScrollView.class);
    target.topicView = Utils.findRequiredViewAsType(source, R.id.topic_view, "field 'topicView'", ScrollView.class);
    target.dragView = Utils.findRequiredViewAsType(source, R.id.drag_view, "field 'dragView'", AutoRelativeLayout.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", AutoLinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    // A second unbind finds target already null and throws instead of silently doing nothing.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields lets the views be collected while the fragment object itself lives on.
    target.topicRecyclerView = null;
    target.completionBlank = null;
    target.completionEditViewGroup = null;
    target.correctAnswer = null;
    target.correctAnswerView = null;
    target.answerResult = null;
    target.answerResultView = null;
    target.errorCorrect = null;
    target.hideKeyboard = null;
    target.mathsKeyboardView = null;
    target.spaceView = null;
    target.wrongNumStatView = null;
    target.readingRecyclerView = null;
    target.readingView = null;
    target.topicView = null;
    target.dragView = null;
    target.rootView = null;

    // Dropping the target reference marks this binding as used up.
    this.target = null;
  }
}
