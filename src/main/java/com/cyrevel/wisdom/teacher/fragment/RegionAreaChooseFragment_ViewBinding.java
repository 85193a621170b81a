/*
 * Puts the three views a RegionAreaChooseFragment needs into its fields, each looked up by id and
 * type under the source view, and clears them again on unbind. findRequiredViewAsType fails when a
 * view is missing or has another type.
 */
package com.cyrevel.wisdom.teacher.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.SlideBar;
import com.cyrevel.wisdom.cloud.R;

public class RegionAreaChooseFragment_ViewBinding<T extends RegionAreaChooseFragment> implements Unbinder {
  protected T target;

  @UiThread
  public RegionAreaChooseFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.region_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.areaSlideBar = Utils.findRequiredViewAsType(source, R.id.slide_bar, "field 'areaSlideBar'", SlideBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may run only once: a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backArrow = null;
    target.recyclerView = null;
    target.areaSlideBar = null;

    this.target = null;
  }
}
