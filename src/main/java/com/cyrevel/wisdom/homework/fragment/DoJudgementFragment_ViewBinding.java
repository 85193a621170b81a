/*
 * Connects DoJudgementFragment to its inflated layout. The constructor looks up each view by id
 * under the source view and assigns it to the matching package-private field of the fragment.
 * unbind sets every one of those fields back to null and drops its own reference to the fragment.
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
import com.cyrevel.wisdom.cloud.R;

public class DoJudgementFragment_ViewBinding<T extends DoJudgementFragment> implements Unbinder {
    /**
     * Held between construction and unbind; a null value marks the bindings as already cleared.
     */
    protected T target;

    @UiThread
    public DoJudgementFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup must find a view of the given type. The quoted field description names the
        // field in the error raised when the view is missing or has the wrong type.
        target.topicRecyclerView = Utils.findRequiredViewAsType(source, R.id.topic_recycler_view, "field 'topicRecyclerView'", RecyclerView.class);
        target.judgementRecyclerView = Utils.findRequiredViewAsType(source, R.id.judgement_option_recycler_view, "field 'judgementRecyclerView'", RecyclerView.class);
        // spaceView is declared as a plain View, so it is looked up without a type check.
        target.spaceView = Utils.findRequiredView(source, R.id.space_view, "field 'spaceView'");
        target.tKey = Utils.findRequiredViewAsType(source, R.id.t_key, "field 'tKey'", TextView.class);
        target.fKey = Utils.findRequiredViewAsType(source, R.id.f_key, "field 'fKey'", TextView.class);
        target.hideKeyboard = Utils.findRequiredViewAsType(source, R.id.hide_keyboard, "field 'hideKeyboard'", ImageView.class);
        target.judgementKeyboardView = Utils.findRequiredViewAsType(source, R.id.judgement_keyboard_view, "field 'judgementKeyboardView'", AutoFrameLayout.class);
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

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call to unbind fails here instead of silently clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing every field stops the fragment from holding on to its views after its view
        // hierarchy goes away.
        target.topicRecyclerView = null;
        target.judgementRecyclerView = null;
        target.spaceView = null;
        target.tKey = null;
        target.fKey = null;
        target.hideKeyboard = null;
        target.judgementKeyboardView = null;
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

        // Clearing the target last makes any later unbind call hit the IllegalStateException
        // above.
        this.target = null;
    }
}
