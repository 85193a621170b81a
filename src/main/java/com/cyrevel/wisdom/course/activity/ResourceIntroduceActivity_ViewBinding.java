/*
 * Binds the views of ResourceIntroduceActivity for ButterKnife, which ButterKnife.bind relies on.
 * The constructor looks up each view by id in the given root view, casts it to the field's type
 * and stores it in the target's package-visible field. unbind sets those fields back to null and
 * drops the target reference, so it can run only once.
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
import com.cyrevel.wisdom.cloud.R;

/**
 * T can be the activity or a subclass, so the same binder fills the inherited fields. target is
 * kept only so unbind can clear them.
 */
public class ResourceIntroduceActivity_ViewBinding<T extends ResourceIntroduceActivity> implements Unbinder {
  protected T target;

  /**
   * Runs on the main thread, because it touches views in the inflated layout.
   */
  @UiThread
  public ResourceIntroduceActivity_ViewBinding(T target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType fails with the quoted field description if the id is
    // absent from source or the view has another type, so a layout change surfaces here rather
    // than as a null later.
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
    target.resourceIcon = Utils.findRequiredViewAsType(source, R.id.resource_icon, "field 'resourceIcon'", SimpleDraweeView.class);
    target.resourceName = Utils.findRequiredViewAsType(source, R.id.resource_name, "field 'resourceName'", TextView.class);
    target.bookshelfAddImage = Utils.findRequiredViewAsType(source, R.id.bookshelf_add_image, "field 'bookshelfAddImage'", ImageView.class);
    target.bookshelfAddText = Utils.findRequiredViewAsType(source, R.id.bookshelf_add_text, "field 'bookshelfAddText'", TextView.class);
    target.bookshelfAddView = Utils.findRequiredViewAsType(source, R.id.bookshelf_add_view, "field 'bookshelfAddView'", AutoRelativeLayout.class);
    target.downloadText = Utils.findRequiredViewAsType(source, R.id.download_text, "field 'downloadText'", TextView.class);
    target.tab1Text = Utils.findRequiredViewAsType(source, R.id.tab1_text, "field 'tab1Text'", TextView.class);
    target.tab2Text = Utils.findRequiredViewAsType(source, R.id.tab2_text, "field 'tab2Text'", TextView.class);
    target.remarkButton = Utils.findRequiredViewAsType(source, R.id.remark_button, "field 'remarkButton'", TextView.class);
    target.topTab1Text = Utils.findRequiredViewAsType(source, R.id.top_tab1_text, "field 'topTab1Text'", TextView.class);
    target.topTab2Text = Utils.findRequiredViewAsType(source, R.id.top_tab2_text, "field 'topTab2Text'", TextView.class);
    target.topTabView = Utils.findRequiredViewAsType(source, R.id.top_tab_view, "field 'topTabView'", AutoRelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", MyScrollView.class);
    target.star1 = Utils.findRequiredViewAsType(source, R.id.star1, "field 'star1'", ImageView.class);
    target.star2 = Utils.findRequiredViewAsType(source, R.id.star2, "field 'star2'", ImageView.class);
    target.star3 = Utils.findRequiredViewAsType(source, R.id.star3, "field 'star3'", ImageView.class);
    target.star4 = Utils.findRequiredViewAsType(source, R.id.star4, "field 'star4'", ImageView.class);
    target.star5 = Utils.findRequiredViewAsType(source, R.id.star5, "field 'star5'", ImageView.class);
    target.downloadImage = Utils.findRequiredViewAsType(source, R.id.download_image, "field 'downloadImage'", ImageView.class);
    target.downloadView = Utils.findRequiredViewAsType(source, R.id.download_view, "field 'downloadView'", AutoRelativeLayout.class);
  }

  /**
   * Clears every field the constructor filled so the activity no longer holds the views.
   * Subclasses that override it must call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backArrow = null;
    target.resourceIcon = null;
    target.resourceName = null;
    target.bookshelfAddImage = null;
    target.bookshelfAddText = null;
    target.bookshelfAddView = null;
    target.downloadText = null;
    target.tab1Text = null;
    target.tab2Text = null;
    target.remarkButton = null;
    target.topTab1Text = null;
    target.topTab2Text = null;
    target.topTabView = null;
    target.scrollView = null;
    target.star1 = null;
    target.star2 = null;
    target.star3 = null;
    target.star4 = null;
    target.star5 = null;
    target.downloadImage = null;
    target.downloadView = null;

    // Dropping the reference is what makes a later unbind call fail the check above.
    this.target = null;
  }
}
