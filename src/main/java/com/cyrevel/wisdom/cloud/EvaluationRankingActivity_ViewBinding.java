/*
 * Binds the ranking screen's thirteen views by id from the given root view into the activity's
 * fields, and clears them on unbind. Typed lookups check both the id and the class, and throw if
 * either is wrong. The three underline views are fetched as plain View, because the activity
 * declares them that way. The constructor must run before the activity touches any bound field;
 * initView, for example, builds its tab arrays from these fields. After unbind, every field is
 * null and target is cleared, so a second unbind throws instead of running again.
 */
package com.cyrevel.wisdom.cloud;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.PlayAudioRecordBottomControl;
import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;

public class EvaluationRankingActivity_ViewBinding<T extends EvaluationRankingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public EvaluationRankingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
    target.tabText1 = Utils.findRequiredViewAsType(source, R.id.tab_text1, "field 'tabText1'", TextView.class);
    target.tabView1 = Utils.findRequiredViewAsType(source, R.id.tab_view1, "field 'tabView1'", AutoRelativeLayout.class);
    target.tabText2 = Utils.findRequiredViewAsType(source, R.id.tab_text2, "field 'tabText2'", TextView.class);
    target.tabView2 = Utils.findRequiredViewAsType(source, R.id.tab_view2, "field 'tabView2'", AutoRelativeLayout.class);
    // Untyped required lookup: the view must exist, but any View subclass is accepted.
    target.bottomLine1 = Utils.findRequiredView(source, R.id.bottom_line1, "field 'bottomLine1'");
    target.bottomLine2 = Utils.findRequiredView(source, R.id.bottom_line2, "field 'bottomLine2'");
    target.tabText3 = Utils.findRequiredViewAsType(source, R.id.tab_text3, "field 'tabText3'", TextView.class);
    target.bottomLine3 = Utils.findRequiredView(source, R.id.bottom_line3, "field 'bottomLine3'");
    target.tabView3 = Utils.findRequiredViewAsType(source, R.id.tab_view3, "field 'tabView3'", AutoRelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.recycle_empty_view, "field 'emptyView'", RecycleEmptyView.class);
    target.audioView = Utils.findRequiredViewAsType(source, R.id.bottom_audio_view, "field 'audioView'", PlayAudioRecordBottomControl.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Fails fast on a repeated unbind, because target becomes null below after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backArrow = null;
    target.tabText1 = null;
    target.tabView1 = null;
    target.tabText2 = null;
    target.tabView2 = null;
    target.bottomLine1 = null;
    target.bottomLine2 = null;
    target.tabText3 = null;
    target.bottomLine3 = null;
    target.tabView3 = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.audioView = null;

    // Dropping the reference to the activity marks the bindings as cleared.
    this.target = null;
  }
}
