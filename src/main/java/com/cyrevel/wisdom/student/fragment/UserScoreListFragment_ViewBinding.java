/*
 * Attaches the header, the total, the refresh layout, the score list and the empty view to a
 * UserScoreListFragment, and nulls those fields on unbind. The constructor throws as soon as one
 * id is missing or has another view type, leaving the later fields unset. Each binder can be
 * unbound only once, because unbind treats a null target as already cleared.
 */
package com.cyrevel.wisdom.student.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.wisdom.cloud.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the header, the total, the refresh layout with its list and the empty view. A missing id or a wrong view type throws during binding.
 */
public class UserScoreListFragment_ViewBinding<T extends UserScoreListFragment> implements Unbinder {
  /**
   * Held from construction until unbind; null afterwards.
   */
  protected T target;

  @UiThread
  public UserScoreListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name appears in the exception message if this lookup fails.
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
    target.totalScore = Utils.findRequiredViewAsType(source, R.id.total_score, "field 'totalScore'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.score_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.recycler_empty_view, "field 'emptyView'", RecycleEmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backArrow = null;
    target.totalScore = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.emptyView = null;

    // Releases the fragment so this binder no longer keeps it or its views reachable.
    this.target = null;
  }
}
