/*
 * Connects the views of the axis fill-in-the-blank layout to fields of a DoAxisFillBlankFragment
 * and later clears them. The constructor finds each view by id inside the source view and stores
 * it on the target, which must happen before the fragment reads those fields. unbind nulls the
 * same fields and drops the target, so it may be called only once per binding.
 */
package com.cyrevel.wisdom.homework.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyrevel.ui.autolayout.AutoFrameLayout;
import com.cyrevel.ui.autolayout.AutoLinearLayout;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.wisdom.cloud.R;

public class DoAxisFillBlankFragment_ViewBinding<T extends DoAxisFillBlankFragment> implements Unbinder {
    /**
     * Set by the constructor and set back to null by unbind, so a null value means the bindings
     * are already cleared.
     */
    protected T target;

    @UiThread
    public DoAxisFillBlankFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup requires the id to exist under source with the given type; the quoted field
        // name only labels the failure message.
        target.topicImage = Utils.findRequiredViewAsType(source, R.id.topic_image, "field 'topicImage'", SimpleDraweeView.class);
        target.topicRecyclerView = Utils.findRequiredViewAsType(source, R.id.topic_recycler_view, "field 'topicRecyclerView'", RecyclerView.class);
        // The fragment adds its blank EditTexts to this container, so it must be bound before the
        // fragment builds the blanks.
        target.container = Utils.findRequiredViewAsType(source, R.id.edit_text_container, "field 'container'", AutoFrameLayout.class);
        target.correctAnswer = Utils.findRequiredViewAsType(source, R.id.correct_answer, "field 'correctAnswer'", TextView.class);
        target.correctAnswerView = Utils.findRequiredViewAsType(source, R.id.correct_answer_view, "field 'correctAnswerView'", AutoLinearLayout.class);
        target.answerResult = Utils.findRequiredViewAsType(source, R.id.answer_result, "field 'answerResult'", TextView.class);
        target.answerResultView = Utils.findRequiredViewAsType(source, R.id.answer_result_view, "field 'answerResultView'", AutoRelativeLayout.class);
        target.errorCorrect = Utils.findRequiredViewAsType(source, R.id.error_correct, "field 'errorCorrect'", TextView.class);
        target.wrongNumStatView = Utils.findRequiredViewAsType(source, R.id.wrong_num_statistic_view, "field 'wrongNumStatView'", AutoLinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, which would otherwise null fields that may belong to a
        // rebound fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.topicImage = null;
        target.topicRecyclerView = null;
        target.container = null;
        target.correctAnswer = null;
        target.correctAnswerView = null;
        target.answerResult = null;
        target.answerResultView = null;
        target.errorCorrect = null;
        target.wrongNumStatView = null;

        // Dropping the target last lets the null check above detect repeated calls.
        this.target = null;
    }
}
