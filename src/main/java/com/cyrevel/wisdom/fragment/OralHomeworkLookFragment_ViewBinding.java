/*
 * Connects an OralHomeworkLookFragment to its thirteen bound views: the constructor finds each one
 * by id in the inflated source view and assigns it to the fragment's field, and unbind sets all of
 * them back to null. The fragment calls ButterKnife.bind before initViews, so these fields are
 * filled before any of them is used.
 */
package com.cyrevel.wisdom.fragment;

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

public class OralHomeworkLookFragment_ViewBinding<T extends OralHomeworkLookFragment> implements Unbinder {
  protected T target;

  /**
   * Every lookup is required, so a layout missing one of these ids throws with the field name in
   * the message instead of leaving a null field.
   */
  @UiThread
  public OralHomeworkLookFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.attachRecyclerView = Utils.findRequiredViewAsType(source, R.id.attach_recycler_view, "field 'attachRecyclerView'", RecyclerView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleText'", TextView.class);
    target.contentText1 = Utils.findRequiredViewAsType(source, R.id.content1, "field 'contentText1'", TextView.class);
    target.contentText2 = Utils.findRequiredViewAsType(source, R.id.content2, "field 'contentText2'", TextView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'contentView'", AutoLinearLayout.class);
    target.starView = Utils.findRequiredViewAsType(source, R.id.star_view, "field 'starView'", AutoLinearLayout.class);
    target.star1 = Utils.findRequiredViewAsType(source, R.id.star1, "field 'star1'", ImageView.class);
    target.star2 = Utils.findRequiredViewAsType(source, R.id.star2, "field 'star2'", ImageView.class);
    target.star3 = Utils.findRequiredViewAsType(source, R.id.star3, "field 'star3'", ImageView.class);
    target.star4 = Utils.findRequiredViewAsType(source, R.id.star4, "field 'star4'", ImageView.class);
    target.star5 = Utils.findRequiredViewAsType(source, R.id.star5, "field 'star5'", ImageView.class);
    // titleColor is declared as a plain View, so it is looked up without a type cast.
    target.titleColor = Utils.findRequiredView(source, R.id.title_color, "field 'titleColor'");
    target.teacherCorrectView = Utils.findRequiredViewAsType(source, R.id.teacher_correct_view, "field 'teacherCorrectView'", AutoRelativeLayout.class);
  }

  /**
   * Drops the fragment's references to all thirteen views and then to the fragment itself. A
   * second call finds target null and throws, and subclasses that override this method must call
   * it.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.attachRecyclerView = null;
    target.titleText = null;
    target.contentText1 = null;
    target.contentText2 = null;
    target.contentView = null;
    target.starView = null;
    target.star1 = null;
    target.star2 = null;
    target.star3 = null;
    target.star4 = null;
    target.star5 = null;
    target.titleColor = null;
    target.teacherCorrectView = null;

    this.target = null;
  }
}
