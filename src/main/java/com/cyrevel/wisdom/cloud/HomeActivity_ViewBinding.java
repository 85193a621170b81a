/*
 * Connects HomeActivity's annotated view fields to the views under a given root, and releases them
 * again. The constructor looks up each id with ButterKnife's required-view helpers, which fail
 * when the view is absent or, for typed lookups, of the wrong class. unbind nulls the same fields
 * and then its own target reference, so a second unbind throws.
 */
package com.cyrevel.wisdom.cloud;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.NoScrollViewPager;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;

public class HomeActivity_ViewBinding<T extends HomeActivity> implements Unbinder {
  /**
   * Held until unbind; when it is null, the bindings count as cleared.
   */
  protected T target;

  @UiThread
  public HomeActivity_ViewBinding(T target, View source) {
    // Must run on the UI thread. Each lookup carries the field's name, so a missing or mistyped id
    // in the layout is reported by the field it was meant for.
    this.target = target;

    target.homeViewPager = Utils.findRequiredViewAsType(source, R.id.home_viewPager, "field 'homeViewPager'", NoScrollViewPager.class);
    target.homeBottomImage1 = Utils.findRequiredViewAsType(source, R.id.home_bottom_image1, "field 'homeBottomImage1'", ImageView.class);
    target.homeBottomText1 = Utils.findRequiredViewAsType(source, R.id.home_bottom_text1, "field 'homeBottomText1'", TextView.class);
    target.homeBottomImage2 = Utils.findRequiredViewAsType(source, R.id.home_bottom_image2, "field 'homeBottomImage2'", ImageView.class);
    target.homeBottomText2 = Utils.findRequiredViewAsType(source, R.id.home_bottom_text2, "field 'homeBottomText2'", TextView.class);
    target.homeBottomImage3 = Utils.findRequiredViewAsType(source, R.id.home_bottom_image3, "field 'homeBottomImage3'", ImageView.class);
    target.homeBottomText3 = Utils.findRequiredViewAsType(source, R.id.home_bottom_text3, "field 'homeBottomText3'", TextView.class);
    target.homeBottomImage4 = Utils.findRequiredViewAsType(source, R.id.home_bottom_image4, "field 'homeBottomImage4'", ImageView.class);
    target.homeBottomText4 = Utils.findRequiredViewAsType(source, R.id.home_bottom_text4, "field 'homeBottomText4'", TextView.class);
    target.homeBottomFunction = Utils.findRequiredViewAsType(source, R.id.home_bottom_function, "field 'homeBottomFunction'", AutoRelativeLayout.class);
    target.homeBottomView1 = Utils.findRequiredViewAsType(source, R.id.home_bottom_view1, "field 'homeBottomView1'", RelativeLayout.class);
    target.homeBottomView2 = Utils.findRequiredViewAsType(source, R.id.home_bottom_view2, "field 'homeBottomView2'", RelativeLayout.class);
    target.homeBottomView3 = Utils.findRequiredViewAsType(source, R.id.home_bottom_view3, "field 'homeBottomView3'", RelativeLayout.class);
    target.homeBottomView4 = Utils.findRequiredViewAsType(source, R.id.home_bottom_view4, "field 'homeBottomView4'", RelativeLayout.class);
    // These two are bound as plain View, so no class check applies to them.
    target.emptyButton = Utils.findRequiredView(source, R.id.empty_button, "field 'emptyButton'");
    target.circleView = Utils.findRequiredView(source, R.id.circle_view, "field 'circleView'");
    target.postView = Utils.findRequiredViewAsType(source, R.id.teacher_post_view, "field 'postView'", ScrollView.class);
    target.oralView = Utils.findRequiredViewAsType(source, R.id.oral_view, "field 'oralView'", AutoRelativeLayout.class);
    target.evalView = Utils.findRequiredViewAsType(source, R.id.eval_view, "field 'evalView'", AutoRelativeLayout.class);
    target.writtenView = Utils.findRequiredViewAsType(source, R.id.written_view, "field 'writtenView'", AutoRelativeLayout.class);
    target.objectiveView = Utils.findRequiredViewAsType(source, R.id.objective_view, "field 'objectiveView'", AutoRelativeLayout.class);
    target.littleExamView = Utils.findRequiredViewAsType(source, R.id.little_exam_view, "field 'littleExamView'", AutoRelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Stops a second unbind from running on an already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fields here are the same as in the constructor; any field bound there needs a matching
    // null here, or the activity keeps a reference to its view.
    target.homeViewPager = null;
    target.homeBottomImage1 = null;
    target.homeBottomText1 = null;
    target.homeBottomImage2 = null;
    target.homeBottomText2 = null;
    target.homeBottomImage3 = null;
    target.homeBottomText3 = null;
    target.homeBottomImage4 = null;
    target.homeBottomText4 = null;
    target.homeBottomFunction = null;
    target.homeBottomView1 = null;
    target.homeBottomView2 = null;
    target.homeBottomView3 = null;
    target.homeBottomView4 = null;
    target.emptyButton = null;
    target.circleView = null;
    target.postView = null;
    target.oralView = null;
    target.evalView = null;
    target.writtenView = null;
    target.objectiveView = null;
    target.littleExamView = null;

    // Clearing target last makes any later unbind call hit the guard above.
    this.target = null;
  }
}
