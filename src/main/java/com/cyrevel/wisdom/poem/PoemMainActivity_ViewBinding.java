/*
 * Binds each view field of PoemMainActivity by id from a source view hierarchy and clears them
 * again on unbind. The constructor looks up every id and assigns the result to the target's
 * package-visible field, casting where a concrete type is declared. unbind nulls the same fields
 * and drops the target, so it can succeed only once.
 */
package com.cyrevel.wisdom.poem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.wisdom.cloud.R;

public class PoemMainActivity_ViewBinding<T extends PoemMainActivity> implements Unbinder {
  protected T target;

  /**
   * Utils.findRequiredView and findRequiredViewAsType throw when an id is missing from the layout
   * or the view has the wrong type, and the quoted field name goes into that error. The three line
   * views need no cast because their fields are plain View.
   */
  @UiThread
  public PoemMainActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
    target.tabText1 = Utils.findRequiredViewAsType(source, R.id.tab_text1, "field 'tabText1'", TextView.class);
    target.tabLine1 = Utils.findRequiredView(source, R.id.tab_line1, "field 'tabLine1'");
    target.tabView1 = Utils.findRequiredViewAsType(source, R.id.tab_view1, "field 'tabView1'", AutoRelativeLayout.class);
    target.tabText2 = Utils.findRequiredViewAsType(source, R.id.tab_text2, "field 'tabText2'", TextView.class);
    target.tabLine2 = Utils.findRequiredView(source, R.id.tab_line2, "field 'tabLine2'");
    target.tabView2 = Utils.findRequiredViewAsType(source, R.id.tab_view2, "field 'tabView2'", AutoRelativeLayout.class);
    target.tabText3 = Utils.findRequiredViewAsType(source, R.id.tab_text3, "field 'tabText3'", TextView.class);
    target.tabLine3 = Utils.findRequiredView(source, R.id.tab_line3, "field 'tabLine3'");
    target.tabView3 = Utils.findRequiredViewAsType(source, R.id.tab_view3, "field 'tabView3'", AutoRelativeLayout.class);
    target.searchImage = Utils.findRequiredViewAsType(source, R.id.search_image, "field 'searchImage'", ImageView.class);
    target.signRecordsText = Utils.findRequiredViewAsType(source, R.id.sign_records_text, "field 'signRecordsText'", TextView.class);
    target.tab1View = Utils.findRequiredViewAsType(source, R.id.tab1_view, "field 'tab1View'", AutoRelativeLayout.class);
    target.tab2Text = Utils.findRequiredViewAsType(source, R.id.tab2_text, "field 'tab2Text'", TextView.class);
    target.tab3Text = Utils.findRequiredViewAsType(source, R.id.tab3_text, "field 'tab3Text'", TextView.class);
    target.shadowLine = Utils.findRequiredView(source, R.id.shadow_line, "field 'shadowLine'");
  }

  /**
   * A second call finds target null and throws. The field list must match the constructor so that
   * no view reference outlives the binding.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backArrow = null;
    target.tabText1 = null;
    target.tabLine1 = null;
    target.tabView1 = null;
    target.tabText2 = null;
    target.tabLine2 = null;
    target.tabView2 = null;
    target.tabText3 = null;
    target.tabLine3 = null;
    target.tabView3 = null;
    target.searchImage = null;
    target.signRecordsText = null;
    target.tab1View = null;
    target.tab2Text = null;
    target.tab3Text = null;
    target.shadowLine = null;

    this.target = null;
  }
}
