/*
 * Links each view field of the activity to its view by resource id and sets them back to null on
 * unbind, so the fields can be used only between these two calls.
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

/**
 * T lets this binding also serve subclasses of the activity.
 */
public class DoWrongCollectionActivity_ViewBinding<T extends DoWrongCollectionActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DoWrongCollectionActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType looks up the id under source and casts it, throwing if it is missing
    // or of another type; the quoted field name goes into that error message.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", AutoFrameLayout.class);
    target.doHomeworkViewPager = Utils.findRequiredViewAsType(source, R.id.do_homework_viewPager, "field 'doHomeworkViewPager'", NoScrollViewPager.class);
    target.previousArrow = Utils.findRequiredViewAsType(source, R.id.previous_arrow_image, "field 'previousArrow'", ImageView.class);
    target.topicPositionText = Utils.findRequiredViewAsType(source, R.id.topic_position, "field 'topicPositionText'", TextView.class);
    target.nextArrow = Utils.findRequiredViewAsType(source, R.id.next_arrow_image, "field 'nextArrow'", ImageView.class);
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit_button, "field 'submit'", ImageView.class);
    target.rankButton = Utils.findRequiredViewAsType(source, R.id.rank_button, "field 'rankButton'", ImageView.class);
    target.checkWrongButton = Utils.findRequiredViewAsType(source, R.id.check_wrong_button, "field 'checkWrongButton'", TextView.class);
    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.delete_button, "field 'deleteButton'", TextView.class);
    target.doTopicDraftView = Utils.findRequiredViewAsType(source, R.id.do_topic_draft_view, "field 'doTopicDraftView'", DoTopicDraftView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rootView = null;
    target.doHomeworkViewPager = null;
    target.previousArrow = null;
    target.topicPositionText = null;
    target.nextArrow = null;
    target.backArrow = null;
    target.submit = null;
    target.rankButton = null;
    target.checkWrongButton = null;
    target.deleteButton = null;
    target.doTopicDraftView = null;

    // Dropping target makes later calls fail fast instead of touching a finished activity.
    this.target = null;
  }
}
