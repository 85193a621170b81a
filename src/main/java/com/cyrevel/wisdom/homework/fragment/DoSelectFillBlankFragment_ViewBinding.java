/*
 * Connects DoSelectFillBlankFragment's view fields to views in an inflated layout and later clears
 * them, using ButterKnife's Unbinder contract. The constructor looks up each field by resource id
 * under the given source view and assigns it straight into the target's fields, so those fields
 * must be visible from this package. unbind must follow the constructor exactly once. It nulls
 * every assigned field and then the stored target, which marks the binding as spent.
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
import com.cyrevel.ui.flowlayout.TagFlowLayout;
import com.cyrevel.wisdom.cloud.R;

public class DoSelectFillBlankFragment_ViewBinding<T extends DoSelectFillBlankFragment> implements Unbinder {
  /**
   * The fragment whose fields are filled. It stays set from construction until unbind, and its
   * being null afterwards is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Must run on the main thread because it reads the view hierarchy. Each lookup throws
   * IllegalStateException, with the field description in its message, when the id is missing from
   * source. A layout lacking any of these eighteen ids therefore fails here, not later with a null
   * field.
   */
  @UiThread
  public DoSelectFillBlankFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.topicRecyclerView = Utils.findRequiredViewAsType(source, R.id.topic_recycler_view, "field 'topicRecyclerView'", RecyclerView.class);
    target.completionBlank = Utils.findRequiredViewAsType(source, R.id.completionBlank, "field 'completionBlank'", DraweeTextView.class);
    target.completionEditViewGroup = Utils.findRequiredViewAsType(source, R.id.editBlankArray, "field 'completionEditViewGroup'", CEditViewGroup.class);
    target.keyboardView = Utils.findRequiredViewAsType(source, R.id.select_fill_blank_keyboard_view, "field 'keyboardView'", AutoFrameLayout.class);
    target.hideKeyboard = Utils.findRequiredViewAsType(source, R.id.hide_keyboard, "field 'hideKeyboard'", ImageView.class);
    target.optionFlowLayout = Utils.findRequiredViewAsType(source, R.id.option_flow_layout, "field 'optionFlowLayout'", TagFlowLayout.class);
    // spaceView is used only as a plain View, so it is found without a type cast.
    target.spaceView = Utils.findRequiredView(source, R.id.space_view, "field 'spaceView'");
    target.correctAnswer = Utils.findRequiredViewAsType(source, R.id.correct_answer, "field 'correctAnswer'", TextView.class);
    target.correctAnswerView = Utils.findRequiredViewAsType(source, R.id.correct_answer_view, "field 'correctAnswerView'", AutoLinearLayout.class);
    target.answerResult = Utils.findRequiredViewAsType(source, R.id.answer_result, "field 'answerResult'", TextView.class);
    target.answerResultView = Utils.findRequiredViewAsType(source, R.id.answer_result_view, "field 'answerResultView'", AutoRelativeLayout.class);
    target.errorCorrect = Utils.findRequiredViewAsType(source, R.id.error_correct, "field 'errorCorrect'", TextView.class);
    target.wrongNumStatView = Utils.findRequiredViewAsType(source, R.id.wrong_num_statistic_view, "field 'wrongNumStatView'", AutoLinearLayout.class);
    target.readingRecyclerView = Utils.findRequiredViewAsType(source, R.id.reading_recycler_view, "field 'readingRecyclerView'", RecyclerView.class);
    target.readingView = Utils.findRequiredViewAsType(source, R.id.reading_view, "field 'readingView'", ScrollView.class);
    target.topicView = Utils.findRequiredViewAsType(source, R.id.topic_view, "field 'topicView'", ScrollView.class);
    target.dragView = Utils.findRequiredViewAsType(source, R.id.drag_view, "field 'dragView'", AutoRelativeLayout.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", AutoLinearLayout.class);
  }

  /**
   * Subclasses overriding this must call super so the fields are still released.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topicRecyclerView = null;
    target.completionBlank = null;
    target.completionEditViewGroup = null;
    target.keyboardView = null;
    target.hideKeyboard = null;
    target.optionFlowLayout = null;
    target.spaceView = null;
    target.correctAnswer = null;
    target.correctAnswerView = null;
    target.answerResult = null;
    target.answerResultView = null;
    target.errorCorrect = null;
    target.wrongNumStatView = null;
    target.readingRecyclerView = null;
    target.readingView = null;
    target.topicView = null;
    target.dragView = null;
    target.rootView = null;

    // Cleared last so the binding keeps no reference to the fragment, and any later unbind hits
    // the check above.
    this.target = null;
  }
}
