/*
 * Binds the post-homework screen's views onto fields of a PostHomeworkFragment and clears them
 * again. The constructor looks up each view by id in the inflated layout and casts it to the
 * field's type. unbind later sets every one of those fields back to null. The two calls come in
 * pairs: one construction per inflated view, then one unbind when that view is torn down. After
 * unbind, the fragment's view fields can no longer be used.
 */
package com.cyrevel.wisdom.teacher.homework.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.AddAttachView;
import com.cyrevel.ui.PlayAudioRecordBottomControl;
import com.cyrevel.ui.autolayout.AutoFrameLayout;
import com.cyrevel.ui.autolayout.AutoLinearLayout;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.wisdom.cloud.R;

public class PostHomeworkFragment_ViewBinding<T extends PostHomeworkFragment> implements Unbinder {
  /**
   * The fragment whose fields are filled in. It is set in the constructor and cleared by unbind,
   * so null here means the bindings are already released.
   */
  protected T target;

  /**
   * Runs on the main thread with a root view that must contain every id below. Each lookup is
   * required: if an id is absent from the layout, or the view is not of the requested class,
   * ButterKnife's Utils throws. The quoted field name goes into the error message, so a layout
   * change shows up at bind time rather than as a later null.
   */
  @UiThread
  public PostHomeworkFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Views are cast to the layout's own classes here, such as AddAttachView and AutoFrameLayout.
    // Each matching field in the fragment must be declared as that class or one of its supertypes.
    target.addAttachView = Utils.findRequiredViewAsType(source, R.id.add_attach_view, "field 'addAttachView'", AddAttachView.class);
    target.contentEditText = Utils.findRequiredViewAsType(source, R.id.enter_content_edit_text, "field 'contentEditText'", EditText.class);
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
    target.postHomeworkTitle = Utils.findRequiredViewAsType(source, R.id.post_homework_title, "field 'postHomeworkTitle'", TextView.class);
    target.titleEditText = Utils.findRequiredViewAsType(source, R.id.enter_title_edit_text, "field 'titleEditText'", EditText.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'contentView'", AutoFrameLayout.class);
    target.chosenTopic = Utils.findRequiredViewAsType(source, R.id.chosen_topic, "field 'chosenTopic'", TextView.class);
    target.chooseDateTitle = Utils.findRequiredViewAsType(source, R.id.choose_date_title, "field 'chooseDateTitle'", TextView.class);
    target.chooseExamTimeView = Utils.findRequiredViewAsType(source, R.id.choose_exam_time_view, "field 'chooseExamTimeView'", AutoLinearLayout.class);
    target.chooseTopicView = Utils.findRequiredViewAsType(source, R.id.choose_topic_view, "field 'chooseTopicView'", AutoFrameLayout.class);
    target.attachView = Utils.findRequiredViewAsType(source, R.id.attach_view, "field 'attachView'", AutoRelativeLayout.class);
    target.gradeAndSubject = Utils.findRequiredViewAsType(source, R.id.grade_and_subject, "field 'gradeAndSubject'", TextView.class);
    target.endDate = Utils.findRequiredViewAsType(source, R.id.end_date, "field 'endDate'", TextView.class);
    target.postHomeworkButton = Utils.findRequiredViewAsType(source, R.id.post_homework_button, "field 'postHomeworkButton'", TextView.class);
    // The three RecyclerViews are only located here; their layout managers and adapters are not
    // set in this class.
    target.attachRecyclerView = Utils.findRequiredViewAsType(source, R.id.attach_recycler_view, "field 'attachRecyclerView'", RecyclerView.class);
    target.classRecyclerView = Utils.findRequiredViewAsType(source, R.id.class_recycler_view, "field 'classRecyclerView'", RecyclerView.class);
    target.studentRecyclerView = Utils.findRequiredViewAsType(source, R.id.student_recycler_view, "field 'studentRecyclerView'", RecyclerView.class);
    target.addAttachText = Utils.findRequiredViewAsType(source, R.id.add_attach_text, "field 'addAttachText'", TextView.class);
    target.audioView = Utils.findRequiredViewAsType(source, R.id.bottom_audio_view, "field 'audioView'", PlayAudioRecordBottomControl.class);
    target.chooseStartTime = Utils.findRequiredViewAsType(source, R.id.choose_start_time, "field 'chooseStartTime'", TextView.class);
    target.chooseEndTime = Utils.findRequiredViewAsType(source, R.id.choose_end_time, "field 'chooseEndTime'", TextView.class);
    target.tabView = Utils.findRequiredViewAsType(source, R.id.tab_view, "field 'tabView'", AutoLinearLayout.class);
    target.tab1Text = Utils.findRequiredViewAsType(source, R.id.tab1_text, "field 'tab1Text'", TextView.class);
    target.tab2Text = Utils.findRequiredViewAsType(source, R.id.tab2_text, "field 'tab2Text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the fields be cleared through it before this.target is dropped.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.addAttachView = null;
    target.contentEditText = null;
    target.backArrow = null;
    target.postHomeworkTitle = null;
    target.titleEditText = null;
    target.contentView = null;
    target.chosenTopic = null;
    target.chooseDateTitle = null;
    target.chooseExamTimeView = null;
    target.chooseTopicView = null;
    target.attachView = null;
    target.gradeAndSubject = null;
    target.endDate = null;
    target.postHomeworkButton = null;
    target.attachRecyclerView = null;
    target.classRecyclerView = null;
    target.studentRecyclerView = null;
    target.addAttachText = null;
    target.audioView = null;
    target.chooseStartTime = null;
    target.chooseEndTime = null;
    target.tabView = null;
    target.tab1Text = null;
    target.tab2Text = null;

    // Cleared last; this is what makes a repeated unbind fail the null check above.
    this.target = null;
  }
}
