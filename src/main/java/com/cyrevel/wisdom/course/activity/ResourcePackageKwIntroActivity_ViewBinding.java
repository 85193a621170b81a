/*
 * Binds the activity's annotated view fields and releases them again. The constructor finds each
 * view by id under source and assigns it, cast to the field's type, to the matching field of
 * target. unbind later sets all thirteen fields and the stored target to null, so it can run only
 * once per binding.
 */
package com.cyrevel.wisdom.course.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyrevel.ui.MyScrollView;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.ui.flowlayout.TagFlowLayout;
import com.cyrevel.wisdom.cloud.R;

public class ResourcePackageKwIntroActivity_ViewBinding<T extends ResourcePackageKwIntroActivity> implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  protected T target;

  @UiThread
  public ResourcePackageKwIntroActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
    target.resourceIcon = Utils.findRequiredViewAsType(source, R.id.resource_icon, "field 'resourceIcon'", SimpleDraweeView.class);
    target.resourceName = Utils.findRequiredViewAsType(source, R.id.resource_name, "field 'resourceName'", TextView.class);
    target.tab1Text = Utils.findRequiredViewAsType(source, R.id.tab1_text, "field 'tab1Text'", TextView.class);
    target.tab2Text = Utils.findRequiredViewAsType(source, R.id.tab2_text, "field 'tab2Text'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", MyScrollView.class);
    target.topTab1Text = Utils.findRequiredViewAsType(source, R.id.top_tab1_text, "field 'topTab1Text'", TextView.class);
    target.topTab2Text = Utils.findRequiredViewAsType(source, R.id.top_tab2_text, "field 'topTab2Text'", TextView.class);
    target.topTabView = Utils.findRequiredViewAsType(source, R.id.top_tab_view, "field 'topTabView'", AutoRelativeLayout.class);
    target.resourcePrice = Utils.findRequiredViewAsType(source, R.id.resource_price, "field 'resourcePrice'", TextView.class);
    target.purchaseButton = Utils.findRequiredViewAsType(source, R.id.purchase_button, "field 'purchaseButton'", TextView.class);
    target.purchaseView = Utils.findRequiredViewAsType(source, R.id.purchase_view, "field 'purchaseView'", AutoRelativeLayout.class);
    target.tabFlowLayout = Utils.findRequiredViewAsType(source, R.id.tab_flow_layout, "field 'tabFlowLayout'", TagFlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here rather than touching an activity whose views were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backArrow = null;
    target.resourceIcon = null;
    target.resourceName = null;
    target.tab1Text = null;
    target.tab2Text = null;
    target.scrollView = null;
    target.topTab1Text = null;
    target.topTab2Text = null;
    target.topTabView = null;
    target.resourcePrice = null;
    target.purchaseButton = null;
    target.purchaseView = null;
    target.tabFlowLayout = null;

    this.target = null;
  }
}
