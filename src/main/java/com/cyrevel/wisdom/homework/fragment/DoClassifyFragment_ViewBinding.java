/*
 * Wires DoClassifyFragment's nine annotated view fields to the views with matching ids in an
 * inflated layout, and clears them again on unbind. The constructor does every lookup at once, so
 * the fragment's fields are usable as soon as binding returns, and unbind leaves all of them null.
 */
package com.cyrevel.wisdom.homework.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.autolayout.AutoLinearLayout;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.ui.completion.DraweeTextView;
import com.cyrevel.wisdom.cloud.R;

public class DoClassifyFragment_ViewBinding<T extends DoClassifyFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DoClassifyFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws if source has no view with that id or the view is not of the
    // given class; the quoted field name appears in that error.
    target.topicRecyclerView = Utils.findRequiredViewAsType(source, R.id.topic_recycler_view, "field 'topicRecyclerView'", RecyclerView.class);
    // classifyView is typed as a plain View, so no class check applies.
    target.classifyView = Utils.findRequiredView(source, R.id.classify_view, "field 'classifyView'");
    target.parentScrollView = Utils.findRequiredViewAsType(source, R.id.parent_scrollview, "field 'parentScrollView'", ScrollView.class);
    target.correctAnswer = Utils.findRequiredViewAsType(source, R.id.correct_answer, "field 'correctAnswer'", DraweeTextView.class);
    target.correctAnswerView = Utils.findRequiredViewAsType(source, R.id.correct_answer_view, "field 'correctAnswerView'", AutoLinearLayout.class);
    target.answerResult = Utils.findRequiredViewAsType(source, R.id.answer_result, "field 'answerResult'", TextView.class);
    target.wrongNumStatView = Utils.findRequiredViewAsType(source, R.id.wrong_num_statistic_view, "field 'wrongNumStatView'", AutoLinearLayout.class);
    target.answerResultView = Utils.findRequiredViewAsType(source, R.id.answer_result_view, "field 'answerResultView'", AutoRelativeLayout.class);
    target.errorCorrect = Utils.findRequiredViewAsType(source, R.id.error_correct, "field 'errorCorrect'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind, after target has been cleared below, fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topicRecyclerView = null;
    target.classifyView = null;
    target.parentScrollView = null;
    target.correctAnswer = null;
    target.correctAnswerView = null;
    target.answerResult = null;
    target.wrongNumStatView = null;
    target.answerResultView = null;
    target.errorCorrect = null;

    // Dropping the reference lets the fragment be collected and marks this binding as already
    // cleared.
    this.target = null;
  }
}
