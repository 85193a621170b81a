/*
 * Binds the activity's view fields: the constructor looks up fifteen views by id in the source
 * view, each as its declared type, and unbind sets each of those fields to null. Together they
 * give the activity its views for the time they are bound.
 */
package com.cyrevel.wisdom.poem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.CircleProgressBar;
import com.cyrevel.ui.RoundProgressView;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.wisdom.cloud.R;

/**
 * The type parameter lets the same binding serve any subclass of the activity.
 */
public class RehearsePoemResultActivity_ViewBinding<T extends RehearsePoemResultActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RehearsePoemResultActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in the message, if the id is missing or the
    // view has another class.
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
    target.spentTime = Utils.findRequiredViewAsType(source, R.id.spent_time, "field 'spentTime'", TextView.class);
    target.poemName = Utils.findRequiredViewAsType(source, R.id.poem_name, "field 'poemName'", TextView.class);
    target.authorName = Utils.findRequiredViewAsType(source, R.id.author_name, "field 'authorName'", TextView.class);
    target.poemContent = Utils.findRequiredViewAsType(source, R.id.poem_content, "field 'poemContent'", TextView.class);
    target.tabImage1 = Utils.findRequiredViewAsType(source, R.id.tab_image1, "field 'tabImage1'", ImageView.class);
    target.tabView1 = Utils.findRequiredViewAsType(source, R.id.tab_view1, "field 'tabView1'", AutoRelativeLayout.class);
    target.tabView2 = Utils.findRequiredViewAsType(source, R.id.tab_view2, "field 'tabView2'", AutoRelativeLayout.class);
    target.tabView3 = Utils.findRequiredViewAsType(source, R.id.tab_view3, "field 'tabView3'", AutoRelativeLayout.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.round_progress_view, "field 'progressView'", RoundProgressView.class);
    target.integrityScore = Utils.findRequiredViewAsType(source, R.id.integrity_score, "field 'integrityScore'", TextView.class);
    target.fluencyScore = Utils.findRequiredViewAsType(source, R.id.fluency_score, "field 'fluencyScore'", TextView.class);
    target.accuracyScore = Utils.findRequiredViewAsType(source, R.id.accuracy_score, "field 'accuracyScore'", TextView.class);
    target.overallScore = Utils.findRequiredViewAsType(source, R.id.overall_score, "field 'overallScore'", TextView.class);
    target.audioProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress_bar, "field 'audioProgress'", CircleProgressBar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backArrow = null;
    target.spentTime = null;
    target.poemName = null;
    target.authorName = null;
    target.poemContent = null;
    target.tabImage1 = null;
    target.tabView1 = null;
    target.tabView2 = null;
    target.tabView3 = null;
    target.progressView = null;
    target.integrityScore = null;
    target.fluencyScore = null;
    target.accuracyScore = null;
    target.overallScore = null;
    target.audioProgress = null;

    // Clearing the target releases the activity and marks the bindings as gone.
    this.target = null;
  }
}
