/*
 * Binds the views of ClassDynamicReplyActivity to its @BindView fields. The constructor finds each
 * id in the source view, checks its type and assigns it to the matching field.
 * findRequiredViewAsType fails when a view is missing or has the wrong type, using the field name
 * in its message. unbind sets every field and the target to null, so calling it twice throws
 * IllegalStateException.
 */
package com.cyrevel.wisdom.cloud;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.PlayAudioRecordBottomControl;
import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;

public class ClassDynamicReplyActivity_ViewBinding<T extends ClassDynamicReplyActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ClassDynamicReplyActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup must match the type declared on the activity field, such as ImageView for
    // backArrow.
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
    target.classDynamicTitle = Utils.findRequiredViewAsType(source, R.id.class_dynamic_title, "field 'classDynamicTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.commentEditText = Utils.findRequiredViewAsType(source, R.id.comment_edit_text, "field 'commentEditText'", EditText.class);
    target.commentView = Utils.findRequiredViewAsType(source, R.id.comment_edit_view, "field 'commentView'", AutoRelativeLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.recycler_empty_view, "field 'emptyView'", RecycleEmptyView.class);
    target.audioView = Utils.findRequiredViewAsType(source, R.id.bottom_audio_view, "field 'audioView'", PlayAudioRecordBottomControl.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target means unbind already ran, and a second call is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backArrow = null;
    target.classDynamicTitle = null;
    target.recyclerView = null;
    target.commentEditText = null;
    target.commentView = null;
    target.emptyView = null;
    target.audioView = null;

    this.target = null;
  }
}
