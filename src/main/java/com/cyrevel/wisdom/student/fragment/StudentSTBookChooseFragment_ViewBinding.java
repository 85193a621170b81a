/*
 * Attaches the views of StudentSTBookChooseFragment's layout to that fragment's fields, and later
 * detaches them. The constructor looks up each view by id under the root view `source` and casts
 * it to the field's type. Utils.findRequiredViewAsType fails with an exception that carries the
 * quoted field description if a view is missing or has the wrong type. unbind() nulls every field
 * and then drops the target.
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

public class StudentSTBookChooseFragment_ViewBinding<T extends StudentSTBookChooseFragment> implements Unbinder {
  /**
   * The fragment whose fields are filled. A null value marks bindings that are already cleared,
   * and unbind() checks for it.
   */
  protected T target;

  /**
   * Must run on the UI thread once the layout is inflated, because each id is searched for beneath
   * `source`.
   */
  @UiThread
  public StudentSTBookChooseFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted text is used only in the error message when the view is absent or has the wrong
    // type.
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
    target.mineChosen = Utils.findRequiredViewAsType(source, R.id.mine_chosen_book, "field 'mineChosen'", TextView.class);
    target.grade1 = Utils.findRequiredViewAsType(source, R.id.grade_1, "field 'grade1'", TextView.class);
    target.grade2 = Utils.findRequiredViewAsType(source, R.id.grade_2, "field 'grade2'", TextView.class);
    target.grade3 = Utils.findRequiredViewAsType(source, R.id.grade_3, "field 'grade3'", TextView.class);
    target.grade4 = Utils.findRequiredViewAsType(source, R.id.grade_4, "field 'grade4'", TextView.class);
    target.grade5 = Utils.findRequiredViewAsType(source, R.id.grade_5, "field 'grade5'", TextView.class);
    target.grade6 = Utils.findRequiredViewAsType(source, R.id.grade_6, "field 'grade6'", TextView.class);
    target.grade7 = Utils.findRequiredViewAsType(source, R.id.grade_7, "field 'grade7'", TextView.class);
    target.grade8 = Utils.findRequiredViewAsType(source, R.id.grade_8, "field 'grade8'", TextView.class);
    target.grade9 = Utils.findRequiredViewAsType(source, R.id.grade_9, "field 'grade9'", TextView.class);
    // The catalog list and the discipline list are separate RecyclerViews under different ids, so
    // swapping the ids would swap their contents.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.disciplineRecyclerView = Utils.findRequiredViewAsType(source, R.id.discipline_recycler_view, "field 'disciplineRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here because the target was cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backArrow = null;
    target.mineChosen = null;
    target.grade1 = null;
    target.grade2 = null;
    target.grade3 = null;
    target.grade4 = null;
    target.grade5 = null;
    target.grade6 = null;
    target.grade7 = null;
    target.grade8 = null;
    target.grade9 = null;
    target.recyclerView = null;
    target.disciplineRecyclerView = null;

    // Cleared last, after the fields, so the guard above rejects any later call.
    this.target = null;
  }
}
