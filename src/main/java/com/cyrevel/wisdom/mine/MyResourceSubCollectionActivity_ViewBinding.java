/*
 * Finds each of MyResourceSubCollectionActivity's eight @BindView views by id inside the given
 * root view and assigns it to the matching field. unbind sets those fields back to null.
 * Construction must come before unbind, and unbind can succeed only once, because a second call
 * finds target null and throws IllegalStateException.
 */
package com.cyrevel.wisdom.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.wisdom.cloud.R;

public class MyResourceSubCollectionActivity_ViewBinding<T extends MyResourceSubCollectionActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyResourceSubCollectionActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is not found in source or the
    // view is of a different type.
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
    target.tabText1 = Utils.findRequiredViewAsType(source, R.id.tab_text1, "field 'tabText1'", TextView.class);
    target.tabView1 = Utils.findRequiredViewAsType(source, R.id.tab_view1, "field 'tabView1'", AutoRelativeLayout.class);
    target.tabText2 = Utils.findRequiredViewAsType(source, R.id.tab_text2, "field 'tabText2'", TextView.class);
    target.tabView2 = Utils.findRequiredViewAsType(source, R.id.tab_view2, "field 'tabView2'", AutoRelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.recycler_empty_view, "field 'emptyView'", RecycleEmptyView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The activity's view fields are null after this point, so its code must not touch them once
    // unbound.
    target.backArrow = null;
    target.tabText1 = null;
    target.tabView1 = null;
    target.tabText2 = null;
    target.tabView2 = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.refreshLayout = null;

    // Clearing target is what makes a repeated unbind fail the check above.
    this.target = null;
  }
}
