/*
 * Connects each bound view field of HomeFragment to the view with its id in the inflated layout,
 * and clears those fields again on unbind. The constructor looks up all twelve fields. Typed
 * fields are cast to their declared class, and ButterKnife's findRequired helpers throw if an id
 * is not found. unbind sets every field and the stored target to null, so a second unbind throws
 * IllegalStateException.
 */
package com.cyrevel.wisdom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cyrevel.ui.MyScrollView;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.wisdom.cloud.R;

/**
 * The type parameter lets the same binding fill the fields of any subclass of HomeFragment.
 */
public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HomeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.searchBar = Utils.findRequiredViewAsType(source, R.id.search_bar_view, "field 'searchBar'", AutoRelativeLayout.class);
    target.topRightImage = Utils.findRequiredViewAsType(source, R.id.top_right_image, "field 'topRightImage'", SimpleDraweeView.class);
    target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.convenient_banner, "field 'convenientBanner'", ConvenientBanner.class);
    target.resourceTypeRecyclerView = Utils.findRequiredViewAsType(source, R.id.resource_type_recycler_view, "field 'resourceTypeRecyclerView'", RecyclerView.class);
    // Fields declared as plain View are looked up without a cast.
    target.ktModuleView = Utils.findRequiredView(source, R.id.kt_module_view, "field 'ktModuleView'");
    target.kwModuleView = Utils.findRequiredView(source, R.id.kw_module_view, "field 'kwModuleView'");
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", MyScrollView.class);
    target.titleBarBg = Utils.findRequiredView(source, R.id.title_bar_bg, "field 'titleBarBg'");
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", AutoRelativeLayout.class);
    target.searchText = Utils.findRequiredViewAsType(source, R.id.search_text, "field 'searchText'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.poemImage = Utils.findRequiredViewAsType(source, R.id.poem_image, "field 'poemImage'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchBar = null;
    target.topRightImage = null;
    target.convenientBanner = null;
    target.resourceTypeRecyclerView = null;
    target.ktModuleView = null;
    target.kwModuleView = null;
    target.scrollView = null;
    target.titleBarBg = null;
    target.titleBar = null;
    target.searchText = null;
    target.refreshLayout = null;
    target.poemImage = null;

    // Clearing the target marks this binding as used up and releases the fragment.
    this.target = null;
  }
}
