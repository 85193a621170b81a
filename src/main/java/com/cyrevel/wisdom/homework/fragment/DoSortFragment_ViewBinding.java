/*
 * Fills DoSortFragment's eight annotated view fields from the inflated layout and clears them
 * again, following ButterKnife's Unbinder contract. Each field is looked up by id beneath source
 * and cast to its declared type; a missing id throws IllegalStateException at bind time. unbind
 * may run once: it nulls the fields and then the stored target, so a second call throws.
 */
package com.cyrevel.wisdom.homework.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.DragGridView;
import com.cyrevel.ui.autolayout.AutoLinearLayout;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.ui.completion.DraweeTextView;
import com.cyrevel.wisdom.cloud.R;

public class DoSortFragment_ViewBinding<T extends DoSortFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DoSortFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.topicRecyclerView = Utils.findRequiredViewAsType(source, R.id.topic_recycler_view, "field 'topicRecyclerView'", RecyclerView.class);
    target.dragGridView = Utils.findRequiredViewAsType(source, R.id.do_sort_grid_view, "field 'dragGridView'", DragGridView.class);
    // correctAnswer must be a DraweeTextView because DoSortFragment sets text carrying DraweeSpan
    // images on it.
    target.correctAnswer = Utils.findRequiredViewAsType(source, R.id.correct_answer, "field 'correctAnswer'", DraweeTextView.class);
    target.correctAnswerView = Utils.findRequiredViewAsType(source, R.id.correct_answer_view, "field 'correctAnswerView'", AutoLinearLayout.class);
    target.answerResult = Utils.findRequiredViewAsType(source, R.id.answer_result, "field 'answerResult'", TextView.class);
    target.answerResultView = Utils.findRequiredViewAsType(source, R.id.answer_result_view, "field 'answerResultView'", AutoRelativeLayout.class);
    target.errorCorrect = Utils.findRequiredViewAsType(source, R.id.error_correct, "field 'errorCorrect'", TextView.class);
    target.wrongNumStatView = Utils.findRequiredViewAsType(source, R.id.wrong_num_statistic_view, "field 'wrongNumStatView'", AutoLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topicRecyclerView = null;
    target.dragGridView = null;
    target.correctAnswer = null;
    target.correctAnswerView = null;
    target.answerResult = null;
    target.answerResultView = null;
    target.errorCorrect = null;
    target.wrongNumStatView = null;

    // Dropping the target last both frees the fragment and arms the already-cleared check.
    this.target = null;
  }
}
