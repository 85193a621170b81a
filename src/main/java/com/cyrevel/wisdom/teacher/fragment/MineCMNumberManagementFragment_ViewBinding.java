/*
 * Connects the fragment's seven view fields to views in an inflated layout and clears them again.
 * The constructor looks up each id in the source view and assigns the cast result to the matching
 * field. unbind sets them all back to null and drops the target, so one binding can be released
 * only once.
 */
package com.cyrevel.wisdom.teacher.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.wisdom.cloud.R;

public class MineCMNumberManagementFragment_ViewBinding<T extends MineCMNumberManagementFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MineCMNumberManagementFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup requires the id to exist with the given type; if it does not, ButterKnife throws
    // with the field named in the message.
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
    target.titleClassName = Utils.findRequiredViewAsType(source, R.id.title_class_name, "field 'titleClassName'", TextView.class);
    target.editButton = Utils.findRequiredViewAsType(source, R.id.edit_button, "field 'editButton'", TextView.class);
    target.allowSwitch = Utils.findRequiredViewAsType(source, R.id.allow_switch, "field 'allowSwitch'", Switch.class);
    target.teaRecyclerView = Utils.findRequiredViewAsType(source, R.id.teacher_recycler_view, "field 'teaRecyclerView'", RecyclerView.class);
    target.stuRecyclerView = Utils.findRequiredViewAsType(source, R.id.student_recycler_view, "field 'stuRecyclerView'", RecyclerView.class);
    target.inviteView = Utils.findRequiredViewAsType(source, R.id.invite_view, "field 'inviteView'", AutoRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call fails here instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backArrow = null;
    target.titleClassName = null;
    target.editButton = null;
    target.allowSwitch = null;
    target.teaRecyclerView = null;
    target.stuRecyclerView = null;
    target.inviteView = null;

    this.target = null;
  }
}
