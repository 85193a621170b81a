/*
 * Binds DoTopicDraftView's annotated fields to the views of an inflated layout and clears them
 * again. The constructor looks up each id in source and casts the result to the field's type.
 * unbind nulls the same eight fields and then its own target reference, so a binding can be
 * released once. ButterKnife.bind in the view's constructors returns an instance of this class as
 * the Unbinder that the view stores.
 */
package com.cyrevel.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.autolayout.AutoFrameLayout;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.wisdom.cloud.R;

public class DoTopicDraftView_ViewBinding<T extends DoTopicDraftView> implements Unbinder {
  protected T target;

  @UiThread
  public DoTopicDraftView_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or has the wrong view type, naming the
    // field in the message, so a layout mismatch shows up at bind time.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", AutoFrameLayout.class);
    target.draftImage = Utils.findRequiredViewAsType(source, R.id.draft_image, "field 'draftImage'", ImageView.class);
    target.draftView = Utils.findRequiredViewAsType(source, R.id.draft_view, "field 'draftView'", AutoRelativeLayout.class);
    target.drawingBoardView = Utils.findRequiredViewAsType(source, R.id.drawingBoardView, "field 'drawingBoardView'", DrawingBoardView.class);
    target.penBg = Utils.findRequiredViewAsType(source, R.id.pen_bg, "field 'penBg'", AutoRelativeLayout.class);
    target.rubberBg = Utils.findRequiredViewAsType(source, R.id.rubber_bg, "field 'rubberBg'", AutoRelativeLayout.class);
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.close_button, "field 'closeButton'", ImageView.class);
    target.drawView = Utils.findRequiredViewAsType(source, R.id.draw_view, "field 'drawView'", AutoRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rootView = null;
    target.draftImage = null;
    target.draftView = null;
    target.drawingBoardView = null;
    target.penBg = null;
    target.rubberBg = null;
    target.closeButton = null;
    target.drawView = null;

    this.target = null;
  }
}
