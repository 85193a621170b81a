/*
 * Connects WrongCollectionActivity's annotated view fields to the views in its layout and clears
 * them later. The constructor looks up each id in the source view and assigns the match, failing
 * if a view is absent or of another type. unbind nulls the same fields and the stored target.
 */
package com.cyrevel.wisdom.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.wisdom.cloud.R;

public class WrongCollectionActivity_ViewBinding<T extends WrongCollectionActivity> implements Unbinder {
  /**
   * Set until unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public WrongCollectionActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
    target.tabText1 = Utils.findRequiredViewAsType(source, R.id.tab_text1, "field 'tabText1'", TextView.class);
    target.tabView1 = Utils.findRequiredViewAsType(source, R.id.tab_view1, "field 'tabView1'", AutoRelativeLayout.class);
    target.tabText2 = Utils.findRequiredViewAsType(source, R.id.tab_text2, "field 'tabText2'", TextView.class);
    target.tabView2 = Utils.findRequiredViewAsType(source, R.id.tab_view2, "field 'tabView2'", AutoRelativeLayout.class);
    target.selectDiscipline = Utils.findRequiredViewAsType(source, R.id.select_discipline, "field 'selectDiscipline'", TextView.class);
    target.selectDisciplineView = Utils.findRequiredViewAsType(source, R.id.select_discipline_view, "field 'selectDisciplineView'", AutoRelativeLayout.class);
  }

  /**
   * Subclasses that override unbind must call this one. A second call throws, because the target
   * is already null.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backArrow = null;
    target.tabText1 = null;
    target.tabView1 = null;
    target.tabText2 = null;
    target.tabView2 = null;
    target.selectDiscipline = null;
    target.selectDisciplineView = null;

    this.target = null;
  }
}
