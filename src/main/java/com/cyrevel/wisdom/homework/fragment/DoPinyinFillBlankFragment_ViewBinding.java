/*
 * Connects the pinyin fill-blank fragment's annotated fields to views found by id in its inflated
 * layout, and sets them back to null on unbind. It must be constructed on the UI thread with a
 * tree that contains all eight ids. Unbind works once and throws on any later call.
 */
package com.cyrevel.wisdom.homework.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.PinyinFillBlankView;
import com.cyrevel.ui.autolayout.AutoLinearLayout;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.wisdom.cloud.R;

public class DoPinyinFillBlankFragment_ViewBinding<T extends DoPinyinFillBlankFragment> implements Unbinder {
  /**
   * Held only between construction and unbind; null afterwards.
   */
  protected T target;

  /**
   * Each lookup throws if its id is missing or the view is not of the field's declared class, and
   * the message carries the quoted field name.
   */
  @UiThread
  public DoPinyinFillBlankFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.topicRecyclerView = Utils.findRequiredViewAsType(source, R.id.topic_recycler_view, "field 'topicRecyclerView'", RecyclerView.class);
    target.pinyinView = Utils.findRequiredViewAsType(source, R.id.pinyin_fill_blank_view, "field 'pinyinView'", PinyinFillBlankView.class);
    target.correctAnswer = Utils.findRequiredViewAsType(source, R.id.correct_answer, "field 'correctAnswer'", TextView.class);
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
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topicRecyclerView = null;
    target.pinyinView = null;
    target.correctAnswer = null;
    target.correctAnswerView = null;
    target.answerResult = null;
    target.answerResultView = null;
    target.errorCorrect = null;
    target.wrongNumStatView = null;

    // Cleared last so that a repeat call reaches the guard above.
    this.target = null;
  }
}
