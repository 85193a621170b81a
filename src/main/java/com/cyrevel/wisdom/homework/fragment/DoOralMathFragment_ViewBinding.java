/*
 * Looks up each of the fragment's bound views in a layout root by resource id and stores it in the
 * matching field of the target, then clears those same fields on unbind. The constructor must run
 * on the UI thread with a view tree that already contains every id, and unbind may be called only
 * once afterwards; the target reference held between the two is the only state.
 */
package com.cyrevel.wisdom.homework.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.autolayout.AutoFrameLayout;
import com.cyrevel.ui.autolayout.AutoLinearLayout;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.ui.completion.CEditViewGroup;
import com.cyrevel.ui.completion.DraweeTextView;
import com.cyrevel.wisdom.cloud.R;

public class DoOralMathFragment_ViewBinding<T extends DoOralMathFragment> implements Unbinder {
  /**
   * Fragment whose fields this binding fills; unbind sets it to null, which marks the binding as
   * spent.
   */
  protected T target;

  /**
   * Every lookup is required. If an id is absent, or the view found is not of the requested class,
   * the library throws and names the field from the description string, so the layout and the
   * field types must match.
   */
  @UiThread
  public DoOralMathFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.topicRecyclerView = Utils.findRequiredViewAsType(source, R.id.topic_recycler_view, "field 'topicRecyclerView'", RecyclerView.class);
    // Fetched as a plain View with no class check, as keyboardView is below.
    target.spaceView = Utils.findRequiredView(source, R.id.space_view, "field 'spaceView'");
    target.hideKeyboard = Utils.findRequiredViewAsType(source, R.id.hide_keyboard, "field 'hideKeyboard'", ImageView.class);
    target.mathsKeyboardView = Utils.findRequiredViewAsType(source, R.id.maths_keyboard_view, "field 'mathsKeyboardView'", AutoFrameLayout.class);
    target.correctAnswer = Utils.findRequiredViewAsType(source, R.id.correct_answer, "field 'correctAnswer'", TextView.class);
    target.correctAnswerView = Utils.findRequiredViewAsType(source, R.id.correct_answer_view, "field 'correctAnswerView'", AutoLinearLayout.class);
    target.answerResult = Utils.findRequiredViewAsType(source, R.id.answer_result, "field 'answerResult'", TextView.class);
    target.answerResultView = Utils.findRequiredViewAsType(source, R.id.answer_result_view, "field 'answerResultView'", AutoRelativeLayout.class);
    target.errorCorrect = Utils.findRequiredViewAsType(source, R.id.error_correct, "field 'errorCorrect'", TextView.class);
    target.completionBlank = Utils.findRequiredViewAsType(source, R.id.completionBlank, "field 'completionBlank'", DraweeTextView.class);
    target.completionEditViewGroup = Utils.findRequiredViewAsType(source, R.id.editBlankArray, "field 'completionEditViewGroup'", CEditViewGroup.class);
    target.keyboardView = Utils.findRequiredView(source, R.id.arithmetic_keyboard_view, "field 'keyboardView'");
    target.wrongNumStatView = Utils.findRequiredViewAsType(source, R.id.wrong_num_statistic_view, "field 'wrongNumStatView'", AutoLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topicRecyclerView = null;
    target.spaceView = null;
    target.hideKeyboard = null;
    target.mathsKeyboardView = null;
    target.correctAnswer = null;
    target.correctAnswerView = null;
    target.answerResult = null;
    target.answerResultView = null;
    target.errorCorrect = null;
    target.completionBlank = null;
    target.completionEditViewGroup = null;
    target.keyboardView = null;
    target.wrongNumStatView = null;

    // The target is dropped last so that the check above can detect a repeat call.
    this.target = null;
  }
}
