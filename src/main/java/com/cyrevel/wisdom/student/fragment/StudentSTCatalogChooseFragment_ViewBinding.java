/*
 * Attaches the six views of StudentSTCatalogChooseFragment's layout to its fields, and later
 * detaches them. Each id is looked up under `source` and cast to the field's type, and a missing
 * or mismatched view fails with the quoted field description. unbind() nulls every field and then
 * the target, so a second call throws.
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

import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.wisdom.cloud.R;

public class StudentSTCatalogChooseFragment_ViewBinding<T extends StudentSTCatalogChooseFragment> implements Unbinder {
  protected T target;

  @UiThread
  public StudentSTCatalogChooseFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The field recyclerView is bound to the id catalog_recycler_view, not recycler_view.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.catalog_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.bookName = Utils.findRequiredViewAsType(source, R.id.book_name, "field 'bookName'", TextView.class);
    target.changeBookButton = Utils.findRequiredViewAsType(source, R.id.change_book_button, "field 'changeBookButton'", TextView.class);
    // The view under this id must be an AutoRelativeLayout, or the cast check fails.
    target.chooseBookView = Utils.findRequiredViewAsType(source, R.id.choose_book_view, "field 'chooseBookView'", AutoRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Rejects a second call, because the target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backArrow = null;
    target.title = null;
    target.recyclerView = null;
    target.bookName = null;
    target.changeBookButton = null;
    target.chooseBookView = null;

    this.target = null;
  }
}
