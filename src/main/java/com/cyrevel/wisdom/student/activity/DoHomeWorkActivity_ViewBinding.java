/*
 * Binds the view fields of a DoHomeWorkActivity to the views under a given layout root, and later
 * clears them. The constructor looks up each of eleven ids under source and stores the view in the
 * matching field of the target. unbind nulls those same fields and then drops the target, so it
 * can run only once after construction.
 */
package com.cyrevel.wisdom.student.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.DoTopicDraftView;
import com.cyrevel.ui.NoScrollViewPager;
import com.cyrevel.ui.autolayout.AutoFrameLayout;
import com.cyrevel.wisdom.cloud.R;

public class DoHomeWorkActivity_ViewBinding<T extends DoHomeWorkActivity> implements Unbinder {
  /**
   * Set by the constructor and set to null by unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  @UiThread
  public DoHomeWorkActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view is not of the given class.
    // The quoted text names the field in that error, so a layout lacking any of these ids cannot
    // be bound.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", AutoFrameLayout.class);
    target.doHomeworkViewPager = Utils.findRequiredViewAsType(source, R.id.do_homework_viewPager, "field 'doHomeworkViewPager'", NoScrollViewPager.class);
    target.previousArrow = Utils.findRequiredViewAsType(source, R.id.previous_arrow_image, "field 'previousArrow'", ImageView.class);
    target.topicPositionText = Utils.findRequiredViewAsType(source, R.id.topic_position, "field 'topicPositionText'", TextView.class);
    target.nextArrow = Utils.findRequiredViewAsType(source, R.id.next_arrow_image, "field 'nextArrow'", ImageView.class);
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit_button, "field 'submit'", ImageView.class);
    target.rankButton = Utils.findRequiredViewAsType(source, R.id.rank_button, "field 'rankButton'", ImageView.class);
    target.checkWrongButton = Utils.findRequiredViewAsType(source, R.id.check_wrong_button, "field 'checkWrongButton'", TextView.class);
    // The title id is taken from the takephoto library's R class, not from the app's own R.
    target.title = Utils.findRequiredViewAsType(source, com.jph.takephoto.R.id.title, "field 'title'", TextView.class);
    target.doTopicDraftView = Utils.findRequiredViewAsType(source, R.id.do_topic_draft_view, "field 'doTopicDraftView'", DoTopicDraftView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already nulled by the first and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field means the activity no longer holds these views once unbound.
    target.rootView = null;
    target.doHomeworkViewPager = null;
    target.previousArrow = null;
    target.topicPositionText = null;
    target.nextArrow = null;
    target.backArrow = null;
    target.submit = null;
    target.rankButton = null;
    target.checkWrongButton = null;
    target.title = null;
    target.doTopicDraftView = null;

    this.target = null;
  }
}
