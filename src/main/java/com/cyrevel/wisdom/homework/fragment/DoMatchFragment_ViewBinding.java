/*
 * Binds DoMatchFragment's annotated views through ButterKnife. The constructor looks up each id in
 * the inflated layout and stores the view in the fragment's package-visible field. unbind clears
 * those fields again so the fragment no longer holds the views.
 */
package com.cyrevel.wisdom.homework.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.autolayout.AutoLinearLayout;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.wisdom.cloud.R;

public class DoMatchFragment_ViewBinding<T extends DoMatchFragment> implements Unbinder {
    protected T target;

    @UiThread
    public DoMatchFragment_ViewBinding(T target, View source) {
        this.target = target;

        // ButterKnife's findRequired lookups throw IllegalStateException naming the field when an
        // id is absent, so every bound id must exist in the fragment's layout.
        target.topicRecyclerView = Utils.findRequiredViewAsType(source, R.id.topic_recycler_view, "field 'topicRecyclerView'", RecyclerView.class);
        // matchView is bound as a plain View, so no type cast is checked for it.
        target.matchView = Utils.findRequiredView(source, R.id.match_view, "field 'matchView'");
        target.correctAnswer = Utils.findRequiredViewAsType(source, R.id.correct_answer, "field 'correctAnswer'", TextView.class);
        target.answerResult = Utils.findRequiredViewAsType(source, R.id.answer_result, "field 'answerResult'", TextView.class);
        target.answerResultView = Utils.findRequiredViewAsType(source, R.id.answer_result_view, "field 'answerResultView'", AutoRelativeLayout.class);
        target.errorCorrect = Utils.findRequiredViewAsType(source, R.id.error_correct, "field 'errorCorrect'", TextView.class);
        target.correctAnswerView = Utils.findRequiredViewAsType(source, R.id.correct_answer_view, "field 'correctAnswerView'", AutoLinearLayout.class);
        target.wrongNumStatView = Utils.findRequiredViewAsType(source, R.id.wrong_num_statistic_view, "field 'wrongNumStatView'", AutoLinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws rather than doing nothing, because target is cleared at the end
        // of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.topicRecyclerView = null;
        target.matchView = null;
        target.correctAnswer = null;
        target.answerResult = null;
        target.answerResultView = null;
        target.errorCorrect = null;
        target.correctAnswerView = null;
        target.wrongNumStatView = null;

        this.target = null;
    }
}
