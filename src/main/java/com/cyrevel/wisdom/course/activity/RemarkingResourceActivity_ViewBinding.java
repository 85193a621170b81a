/*
 * Connects RemarkingResourceActivity's view fields to its layout. The constructor looks up each id
 * in source and assigns the view to the matching field of target, and unbind sets those fields
 * back to null. ButterKnife.bind on the activity finds this class by the activity's class name
 * plus "_ViewBinding", so the two classes must keep matching names and fields.
 */
package com.cyrevel.wisdom.course.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.autolayout.AutoLinearLayout;
import com.cyrevel.wisdom.cloud.R;

public class RemarkingResourceActivity_ViewBinding<T extends RemarkingResourceActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RemarkingResourceActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, naming the
    // field from the quoted description, so a layout missing any of these ids stops binding here.
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
    target.postButton = Utils.findRequiredViewAsType(source, R.id.post_button, "field 'postButton'", TextView.class);
    target.star1 = Utils.findRequiredViewAsType(source, R.id.star1, "field 'star1'", ImageView.class);
    target.star2 = Utils.findRequiredViewAsType(source, R.id.star2, "field 'star2'", ImageView.class);
    target.star3 = Utils.findRequiredViewAsType(source, R.id.star3, "field 'star3'", ImageView.class);
    target.star4 = Utils.findRequiredViewAsType(source, R.id.star4, "field 'star4'", ImageView.class);
    target.star5 = Utils.findRequiredViewAsType(source, R.id.star5, "field 'star5'", ImageView.class);
    target.scoreText = Utils.findRequiredViewAsType(source, R.id.score_text, "field 'scoreText'", TextView.class);
    target.scoreDescriptionText = Utils.findRequiredViewAsType(source, R.id.score_description_text, "field 'scoreDescriptionText'", TextView.class);
    target.enterCommentEditText = Utils.findRequiredViewAsType(source, R.id.enter_comment_edit_text, "field 'enterCommentEditText'", EditText.class);
    target.starView = Utils.findRequiredViewAsType(source, R.id.star_view, "field 'starView'", AutoLinearLayout.class);
    // separateLine is a plain View, so only the presence of the id is checked, not the view's
    // type.
    target.separateLine = Utils.findRequiredView(source, R.id.separate_line, "field 'separateLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backArrow = null;
    target.postButton = null;
    target.star1 = null;
    target.star2 = null;
    target.star3 = null;
    target.star4 = null;
    target.star5 = null;
    target.scoreText = null;
    target.scoreDescriptionText = null;
    target.enterCommentEditText = null;
    target.starView = null;
    target.separateLine = null;

    this.target = null;
  }
}
