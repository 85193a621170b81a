/*
 * Fills seventeen view fields of DoXSOralFragment from an inflated layout and clears them again,
 * following ButterKnife's Unbinder contract. The constructor resolves each field by resource id
 * beneath source, casts it to its declared type and writes it directly into the fragment, so those
 * fields must be reachable from this package. unbind is meant to run once, after the constructor;
 * it nulls the same fields and then the stored target.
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

import com.cyrevel.ui.autolayout.AutoLinearLayout;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.wisdom.cloud.R;

public class DoXSOralFragment_ViewBinding<T extends DoXSOralFragment> implements Unbinder {
  /**
   * Null only after unbind; that state is what makes a repeated unbind throw.
   */
  protected T target;

  /**
   * Runs on the main thread while the view tree exists. Any id absent from source throws
   * IllegalStateException whose message carries the field description, so the layout must contain
   * all seventeen ids.
   */
  @UiThread
  public DoXSOralFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.topicRecyclerView = Utils.findRequiredViewAsType(source, R.id.topic_recycler_view, "field 'topicRecyclerView'", RecyclerView.class);
    target.recordVoice = Utils.findRequiredViewAsType(source, R.id.record_voice, "field 'recordVoice'", ImageView.class);
    target.studentScore = Utils.findRequiredViewAsType(source, R.id.student_score, "field 'studentScore'", TextView.class);
    target.studentScoreView = Utils.findRequiredViewAsType(source, R.id.student_score_view, "field 'studentScoreView'", AutoRelativeLayout.class);
    target.clickButton = Utils.findRequiredViewAsType(source, R.id.click_button, "field 'clickButton'", TextView.class);
    target.playRecordVoice = Utils.findRequiredViewAsType(source, R.id.play_record_voice, "field 'playRecordVoice'", ImageView.class);
    target.playRecordVoiceView = Utils.findRequiredViewAsType(source, R.id.play_record_voice_view, "field 'playRecordVoiceView'", AutoRelativeLayout.class);
    target.evaluationText = Utils.findRequiredViewAsType(source, R.id.evaluation_text, "field 'evaluationText'", TextView.class);
    target.analyseText = Utils.findRequiredViewAsType(source, R.id.analyse_text, "field 'analyseText'", TextView.class);
    target.chineseText1 = Utils.findRequiredViewAsType(source, R.id.chinese_text1, "field 'chineseText1'", TextView.class);
    target.chineseText2 = Utils.findRequiredViewAsType(source, R.id.chinese_text2, "field 'chineseText2'", TextView.class);
    target.chineseText3 = Utils.findRequiredViewAsType(source, R.id.chinese_text3, "field 'chineseText3'", TextView.class);
    target.chineseText4 = Utils.findRequiredViewAsType(source, R.id.chinese_text4, "field 'chineseText4'", TextView.class);
    target.chineseEvaluationView = Utils.findRequiredViewAsType(source, R.id.chinese_evaluation_view, "field 'chineseEvaluationView'", AutoLinearLayout.class);
    // The translateButton field is bound to the id translate, so the field name and id differ
    // here. Renaming either side must keep this pairing.
    target.translateButton = Utils.findRequiredViewAsType(source, R.id.translate, "field 'translateButton'", TextView.class);
    target.recordVoiceText = Utils.findRequiredViewAsType(source, R.id.record_voice_text, "field 'recordVoiceText'", TextView.class);
    target.recordVoiceView = Utils.findRequiredViewAsType(source, R.id.record_voice_view, "field 'recordVoiceView'", AutoRelativeLayout.class);
  }

  /**
   * Overrides must call super so these references are released.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call would find nothing to clear, so it is reported as an error instead.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topicRecyclerView = null;
    target.recordVoice = null;
    target.studentScore = null;
    target.studentScoreView = null;
    target.clickButton = null;
    target.playRecordVoice = null;
    target.playRecordVoiceView = null;
    target.evaluationText = null;
    target.analyseText = null;
    target.chineseText1 = null;
    target.chineseText2 = null;
    target.chineseText3 = null;
    target.chineseText4 = null;
    target.chineseEvaluationView = null;
    target.translateButton = null;
    target.recordVoiceText = null;
    target.recordVoiceView = null;

    this.target = null;
  }
}
