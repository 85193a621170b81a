/*
 * Sets the back arrow, title and catalog list fields from the source view when constructed; the
 * fragment relies on them right after ButterKnife.bind returns in onCreateView. Unbind nulls all
 * three and the target.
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

import com.cyrevel.wisdom.cloud.R;

/**
 * Binds the header and the catalog list. A missing id or a wrong view type throws during binding.
 */
public class ActiveHomeworkCatalogChooseFragment_ViewBinding<T extends ActiveHomeworkCatalogChooseFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ActiveHomeworkCatalogChooseFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.catalog_recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backArrow = null;
    target.title = null;
    target.recyclerView = null;

    // Releasing the target frees the fragment and arms the check above.
    this.target = null;
  }
}
