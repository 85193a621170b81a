/*
 * ButterKnife binder that fills the fragment's view fields from the inflated layout and clears
 * them again. The constructor looks up each of the nine ids in source and assigns the view, cast
 * to the field's type; unbind nulls those same fields and then the target reference.
 */
package com.cyrevel.wisdom.fragment;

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
import com.cyrevel.wisdom.cloud.R;

public class ClassDynamicReplyFragment_ViewBinding<T extends ClassDynamicReplyFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ClassDynamicReplyFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // string names the field in that error.
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
    target.enterContentEditText = Utils.findRequiredViewAsType(source, R.id.enter_content_edit_text, "field 'enterContentEditText'", EditText.class);
    target.replyButton = Utils.findRequiredViewAsType(source, R.id.reply_button, "field 'replyButton'", TextView.class);
    target.attachRecyclerView = Utils.findRequiredViewAsType(source, R.id.attach_recycler_view, "field 'attachRecyclerView'", RecyclerView.class);
    target.recordButton = Utils.findRequiredViewAsType(source, R.id.record_button, "field 'recordButton'", ImageView.class);
    target.takePhotoButton = Utils.findRequiredViewAsType(source, R.id.take_photo_button, "field 'takePhotoButton'", ImageView.class);
    target.pictureButton = Utils.findRequiredViewAsType(source, R.id.picture_button, "field 'pictureButton'", ImageView.class);
    target.copyButton = Utils.findRequiredViewAsType(source, R.id.copy_button, "field 'copyButton'", ImageView.class);
    target.audioView = Utils.findRequiredViewAsType(source, R.id.bottom_audio_view, "field 'audioView'", PlayAudioRecordBottomControl.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backArrow = null;
    target.enterContentEditText = null;
    target.replyButton = null;
    target.attachRecyclerView = null;
    target.recordButton = null;
    target.takePhotoButton = null;
    target.pictureButton = null;
    target.copyButton = null;
    target.audioView = null;

    this.target = null;
  }
}
