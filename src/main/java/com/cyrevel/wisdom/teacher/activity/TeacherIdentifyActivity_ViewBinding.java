/*
 * Assigns each view field of the activity by looking up its resource ID in the given root view,
 * and sets those fields back to null on unbind.
 */
package com.cyrevel.wisdom.teacher.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyrevel.wisdom.cloud.R;

/**
 * Holds the activity until unbind, so the activity stays reachable for as long as this binding is
 * kept.
 */
public class TeacherIdentifyActivity_ViewBinding<T extends TeacherIdentifyActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TeacherIdentifyActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the ID is absent or the view has a different type; the quoted field
    // name is used only in that error message.
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
    target.nameEdit = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'nameEdit'", EditText.class);
    target.disciplineEdit = Utils.findRequiredViewAsType(source, R.id.discipline_edit, "field 'disciplineEdit'", EditText.class);
    target.idEdit = Utils.findRequiredViewAsType(source, R.id.id_edit, "field 'idEdit'", EditText.class);
    target.takePhotoImage = Utils.findRequiredViewAsType(source, R.id.take_photo_image, "field 'takePhotoImage'", ImageView.class);
    target.submitButton = Utils.findRequiredViewAsType(source, R.id.submit_button, "field 'submitButton'", TextView.class);
    target.submitDescription = Utils.findRequiredViewAsType(source, R.id.submit_description, "field 'submitDescription'", TextView.class);
    target.chosenPhoto = Utils.findRequiredViewAsType(source, R.id.chosen_photo, "field 'chosenPhoto'", SimpleDraweeView.class);
    target.reUploadPhoto = Utils.findRequiredViewAsType(source, R.id.upload_photo_text, "field 'reUploadPhoto'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backArrow = null;
    target.nameEdit = null;
    target.disciplineEdit = null;
    target.idEdit = null;
    target.takePhotoImage = null;
    target.submitButton = null;
    target.submitDescription = null;
    target.chosenPhoto = null;
    target.reUploadPhoto = null;

    // Dropping the target marks the binding as cleared, which the check above relies on.
    this.target = null;
  }
}
