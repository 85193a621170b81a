/*
 * Connects TeacherResourcePackageIntroduceFragment's view fields to views in the inflated layout.
 * The constructor looks up each view by id and assigns it directly to the fragment's
 * package-private fields, so the binder must be in the same package. unbind sets those fields and
 * the target back to null, so the fragment stops holding the views.
 */
package com.cyrevel.wisdom.course.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.cyrevel.ui.autolayout.AutoLinearLayout;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.wisdom.cloud.R;

public class TeacherResourcePackageIntroduceFragment_ViewBinding<T extends TeacherResourcePackageIntroduceFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TeacherResourcePackageIntroduceFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: in ButterKnife's Utils, a missing id or a view of the wrong type
    // throws, and the message names the field.
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.resource_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.resourcePackageIcon = Utils.findRequiredViewAsType(source, R.id.package_image, "field 'resourcePackageIcon'", SimpleDraweeView.class);
    target.packageLabelText = Utils.findRequiredViewAsType(source, R.id.package_label_text, "field 'packageLabelText'", TextView.class);
    target.packageName = Utils.findRequiredViewAsType(source, R.id.product_package_name, "field 'packageName'", TextView.class);
    target.expandTextView = Utils.findRequiredViewAsType(source, R.id.expand_text_view, "field 'expandTextView'", ExpandableTextView.class);
    target.tabText1 = Utils.findRequiredViewAsType(source, R.id.tab_text1, "field 'tabText1'", TextView.class);
    // The underline views are bound as plain View, so no type check or cast is needed.
    target.bottomLine1 = Utils.findRequiredView(source, R.id.bottom_line1, "field 'bottomLine1'");
    target.tabView1 = Utils.findRequiredViewAsType(source, R.id.tab_view1, "field 'tabView1'", AutoRelativeLayout.class);
    target.tabText2 = Utils.findRequiredViewAsType(source, R.id.tab_text2, "field 'tabText2'", TextView.class);
    target.bottomLine2 = Utils.findRequiredView(source, R.id.bottom_line2, "field 'bottomLine2'");
    target.tabView2 = Utils.findRequiredViewAsType(source, R.id.tab_view2, "field 'tabView2'", AutoRelativeLayout.class);
    target.inClassView = Utils.findRequiredViewAsType(source, R.id.in_class_view, "field 'inClassView'", AutoLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so a second call to unbind fails here instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backArrow = null;
    target.recyclerView = null;
    target.resourcePackageIcon = null;
    target.packageLabelText = null;
    target.packageName = null;
    target.expandTextView = null;
    target.tabText1 = null;
    target.bottomLine1 = null;
    target.tabView1 = null;
    target.tabText2 = null;
    target.bottomLine2 = null;
    target.tabView2 = null;
    target.inClassView = null;

    this.target = null;
  }
}
