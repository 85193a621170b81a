/*
 * Fills the fragment's bound view fields with views looked up by id in the inflated layout, and
 * clears them again on unbind. Each lookup goes through findRequiredViewAsType, which fails if the
 * view is absent or of the wrong type; the quoted field description is used in that failure
 * message.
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
import com.cyrevel.wisdom.cloud.R;

public class DoChoiceFragment_ViewBinding<T extends DoChoiceFragment> implements Unbinder {
  protected T target;

  /**
   * Every field the fragment marks with BindView is assigned here from source, so the fragment's
   * views are usable only after this constructor returns.
   */
  @UiThread
  public DoChoiceFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.topicRecyclerView = Utils.findRequiredViewAsType(source, R.id.topic_recycler_view, "field 'topicRecyclerView'", RecyclerView.class);
    target.choiceOptionRecyclerView = Utils.findRequiredViewAsType(source, R.id.choice_option_recycler_view, "field 'choiceOptionRecyclerView'", RecyclerView.class);
    target.correctAnswer = Utils.findRequiredViewAsType(source, R.id.correct_answer, "field 'correctAnswer'", TextView.class);
    target.correctAnswerView = Utils.findRequiredViewAsType(source, R.id.correct_answer_view, "field 'correctAnswerView'", AutoLinearLayout.class);
    target.answerResult = Utils.findRequiredViewAsType(source, R.id.answer_result, "field 'answerResult'", TextView.class);
    target.answerResultView = Utils.findRequiredViewAsType(source, R.id.answer_result_view, "field 'answerResultView'", AutoRelativeLayout.class);
    target.errorCorrect = Utils.findRequiredViewAsType(source, R.id.error_correct, "field 'errorCorrect'", TextView.class);
    target.wrongNumStatView = Utils.findRequiredViewAsType(source, R.id.wrong_num_statistic_view, "field 'wrongNumStatView'", AutoLinearLayout.class);
    target.studentChoiceState = Utils.findRequiredViewAsType(source, R.id.student_choice_state, "field 'studentChoiceState'", TextView.class);
    target.readingRecyclerView = Utils.findRequiredViewAsType(source, R.id.reading_recycler_view, "field 'readingRecyclerView'", RecyclerView.class);
    target.readingView = Utils.findRequiredViewAsType(source, R.id.reading_view, "field 'readingView'", ScrollView.class);
    target.topicView = Utils.findRequiredViewAsType(source, R.id.topic_view, "field 'topicView'", ScrollView.class);
    target.dragView = Utils.findRequiredViewAsType(source, R.id.drag_view, "field 'dragView'", AutoRelativeLayout.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", AutoLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind: once target is cleared below, any further call throws
    // IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the fragment's references to the layout's views, so they are not
    // held after unbinding.
    target.topicRecyclerView = null;
    target.choiceOptionRecyclerView = null;
    target.correctAnswer = null;
    target.correctAnswerView = null;
    target.answerResult = null;
    target.answerResultView = null;
    target.errorCorrect = null;
    target.wrongNumStatView = null;
    target.studentChoiceState = null;
    target.readingRecyclerView = null;
    target.readingView = null;
    target.topicView = null;
    target.dragView = null;
    target.rootView = null;

    // Clearing target is what makes the guard above fire on any later call.
    this.target = null;
  }
}
