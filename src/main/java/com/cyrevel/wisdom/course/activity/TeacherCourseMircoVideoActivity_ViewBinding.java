/*
 * Connects twenty-one view fields of TeacherCourseMircoVideoActivity to views found by id in the
 * source view, and unbind sets each of them back to null. The constructor is marked to run on the
 * UI thread, and each binding can be released only once.
 */
package com.cyrevel.wisdom.course.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyrevel.ui.MyScrollView;
import com.cyrevel.ui.autolayout.AutoFrameLayout;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.wisdom.cloud.R;

public class TeacherCourseMircoVideoActivity_ViewBinding<T extends TeacherCourseMircoVideoActivity> implements Unbinder {
  /**
   * Holding the activity lets unbind reach the same fields; it becomes null after unbind, which
   * marks the binding as released.
   */
  protected T target;

  @UiThread
  public TeacherCourseMircoVideoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing from source or the view is of another class, so a
    // layout change that drops or retypes a view fails here rather than as a later null or cast
    // error.
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
    target.downloadButton = Utils.findRequiredViewAsType(source, R.id.download_button, "field 'downloadButton'", TextView.class);
    target.resourceName = Utils.findRequiredViewAsType(source, R.id.resource_name, "field 'resourceName'", TextView.class);
    target.resourceDescription = Utils.findRequiredViewAsType(source, R.id.resource_description, "field 'resourceDescription'", TextView.class);
    target.collectButton = Utils.findRequiredViewAsType(source, R.id.collect_button, "field 'collectButton'", TextView.class);
    // SimpleDraweeView is Fresco's image view, so the picture field must be declared with that
    // class, not a plain ImageView.
    target.microPicture = Utils.findRequiredViewAsType(source, R.id.micro_picture, "field 'microPicture'", SimpleDraweeView.class);
    target.tab1Text = Utils.findRequiredViewAsType(source, R.id.tab1_text, "field 'tab1Text'", TextView.class);
    target.tab2Text = Utils.findRequiredViewAsType(source, R.id.tab2_text, "field 'tab2Text'", TextView.class);
    target.tab3Text = Utils.findRequiredViewAsType(source, R.id.tab3_text, "field 'tab3Text'", TextView.class);
    // The scroll view is bound as MyScrollView and the tab and purchase containers as autolayout
    // classes; the target fields must accept these types.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", MyScrollView.class);
    target.topTab1Text = Utils.findRequiredViewAsType(source, R.id.top_tab1_text, "field 'topTab1Text'", TextView.class);
    target.topTab2Text = Utils.findRequiredViewAsType(source, R.id.top_tab2_text, "field 'topTab2Text'", TextView.class);
    target.topTab3Text = Utils.findRequiredViewAsType(source, R.id.top_tab3_text, "field 'topTab3Text'", TextView.class);
    // The tab texts and their top-tab counterparts are separate views with separate ids, each
    // bound on its own.
    target.topTabView = Utils.findRequiredViewAsType(source, R.id.top_tab_view, "field 'topTabView'", AutoRelativeLayout.class);
    target.detailView = Utils.findRequiredViewAsType(source, R.id.detail_view, "field 'detailView'", AutoFrameLayout.class);
    target.remarkButton = Utils.findRequiredViewAsType(source, R.id.remark_button, "field 'remarkButton'", TextView.class);
    target.videoFragmentView = Utils.findRequiredViewAsType(source, R.id.video_fragment_view, "field 'videoFragmentView'", FrameLayout.class);
    target.copyrightText = Utils.findRequiredViewAsType(source, R.id.copyright_text, "field 'copyrightText'", TextView.class);
    target.resourcePrice = Utils.findRequiredViewAsType(source, R.id.resource_price, "field 'resourcePrice'", TextView.class);
    target.purchaseButton = Utils.findRequiredViewAsType(source, R.id.purchase_button, "field 'purchaseButton'", TextView.class);
    target.purchaseView = Utils.findRequiredViewAsType(source, R.id.purchase_view, "field 'purchaseView'", AutoRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so each binding is released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every field lets the views be collected even while the activity object lives on;
    // reading one of these fields afterwards gives null.
    target.backArrow = null;
    target.downloadButton = null;
    target.resourceName = null;
    target.resourceDescription = null;
    target.collectButton = null;
    target.microPicture = null;
    target.tab1Text = null;
    target.tab2Text = null;
    target.tab3Text = null;
    target.scrollView = null;
    target.topTab1Text = null;
    target.topTab2Text = null;
    target.topTab3Text = null;
    target.topTabView = null;
    target.detailView = null;
    target.remarkButton = null;
    target.videoFragmentView = null;
    target.copyrightText = null;
    target.resourcePrice = null;
    target.purchaseButton = null;
    target.purchaseView = null;

    this.target = null;
  }
}
