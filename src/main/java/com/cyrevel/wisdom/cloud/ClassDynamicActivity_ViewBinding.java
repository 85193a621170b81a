/*
 * Connects the views of ClassDynamicActivity to its fields. The constructor looks up each of ten
 * views by id inside the given root view and assigns it to the matching field on the target.
 * unbind later sets every one of those fields back to null, so the activity no longer holds the
 * views. Construction must come before unbind, and unbind works only once per instance.
 */
package com.cyrevel.wisdom.cloud;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cyrevel.ui.PlayAudioRecordBottomControl;
import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.ui.autolayout.AutoLinearLayout;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;

public class ClassDynamicActivity_ViewBinding<T extends ClassDynamicActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ClassDynamicActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field when the view is missing from the layout or
    // has a different type, so the layout must contain all ten ids.
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
    target.classDynamicTitle = Utils.findRequiredViewAsType(source, R.id.class_dynamic_title, "field 'classDynamicTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.replyButton = Utils.findRequiredViewAsType(source, R.id.reply_view, "field 'replyButton'", AutoRelativeLayout.class);
    target.commentEditText = Utils.findRequiredViewAsType(source, R.id.comment_edit_text, "field 'commentEditText'", EditText.class);
    target.commentSpace = Utils.findRequiredViewAsType(source, R.id.comment_empty_view, "field 'commentSpace'", AutoLinearLayout.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.recycler_empty_view, "field 'emptyView'", RecycleEmptyView.class);
    target.audioView = Utils.findRequiredViewAsType(source, R.id.bottom_audio_view, "field 'audioView'", PlayAudioRecordBottomControl.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Clearing target at the end marks this binding as spent, so a second call lands here and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backArrow = null;
    target.classDynamicTitle = null;
    target.recyclerView = null;
    target.replyButton = null;
    target.commentEditText = null;
    target.commentSpace = null;
    target.fragmentContainer = null;
    target.refreshLayout = null;
    target.emptyView = null;
    target.audioView = null;

    // Dropping the reference also keeps this object from holding the activity.
    this.target = null;
  }
}
