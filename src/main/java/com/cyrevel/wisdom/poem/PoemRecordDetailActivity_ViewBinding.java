/*
 * A ButterKnife binder that fills each view field of PoemRecordDetailActivity from the inflated
 * layout by id, and sets all fields back to null on unbind.
 */
package com.cyrevel.wisdom.poem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.RoundProgressView;
import com.cyrevel.wisdom.cloud.R;

public class PoemRecordDetailActivity_ViewBinding<T extends PoemRecordDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PoemRecordDetailActivity_ViewBinding(T target, View source) {
    // Kept so unbind can clear the same activity's fields later.
    this.target = target;

    // Each lookup finds the view by id and casts it to the given type, and throws if the view is
    // missing; the quoted field name goes into that error message.
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
    target.spentTime = Utils.findRequiredViewAsType(source, R.id.spent_time, "field 'spentTime'", TextView.class);
    target.poemName = Utils.findRequiredViewAsType(source, R.id.poem_name, "field 'poemName'", TextView.class);
    target.authorName = Utils.findRequiredViewAsType(source, R.id.author_name, "field 'authorName'", TextView.class);
    target.poemContent = Utils.findRequiredViewAsType(source, R.id.poem_content, "field 'poemContent'", TextView.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.round_progress_view, "field 'progressView'", RoundProgressView.class);
    target.integrityScore = Utils.findRequiredViewAsType(source, R.id.integrity_score, "field 'integrityScore'", TextView.class);
    target.fluencyScore = Utils.findRequiredViewAsType(source, R.id.fluency_score, "field 'fluencyScore'", TextView.class);
    target.accuracyScore = Utils.findRequiredViewAsType(source, R.id.accuracy_score, "field 'accuracyScore'", TextView.class);
    target.overallScore = Utils.findRequiredViewAsType(source, R.id.overall_score, "field 'overallScore'", TextView.class);
    target.audioPlayButton = Utils.findRequiredViewAsType(source, R.id.audio_play_button, "field 'audioPlayButton'", ImageView.class);
    target.currentTime = Utils.findRequiredViewAsType(source, R.id.current_time, "field 'currentTime'", TextView.class);
    target.audioSeekbar = Utils.findRequiredViewAsType(source, R.id.audio_seekbar, "field 'audioSeekbar'", SeekBar.class);
    target.totalTime = Utils.findRequiredViewAsType(source, R.id.total_time, "field 'totalTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call fails instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backArrow = null;
    target.spentTime = null;
    target.poemName = null;
    target.authorName = null;
    target.poemContent = null;
    target.progressView = null;
    target.integrityScore = null;
    target.fluencyScore = null;
    target.accuracyScore = null;
    target.overallScore = null;
    target.audioPlayButton = null;
    target.currentTime = null;
    target.audioSeekbar = null;
    target.totalTime = null;

    // Dropping the reference marks the binding as cleared and releases the activity.
    this.target = null;
  }
}
