/*
 * Connects an OralHomeworkDoFragment to six views in its layout: the constructor finds each one by
 * id in the source view and stores it, cast to the field's type, in the fragment, and unbind later
 * sets those fields back to null.
 */
package com.cyrevel.wisdom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.AddAttachView;
import com.cyrevel.wisdom.cloud.R;

public class OralHomeworkDoFragment_ViewBinding<T extends OralHomeworkDoFragment> implements Unbinder {
  protected T target;

  /**
   * Every lookup is required, so a layout missing one of these ids fails here with an exception
   * naming the field. The fragment is never left with a null field.
   */
  @UiThread
  public OralHomeworkDoFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.enterContentEditText = Utils.findRequiredViewAsType(source, R.id.enter_content_edit_text, "field 'enterContentEditText'", EditText.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", TextView.class);
    target.attachRecyclerView = Utils.findRequiredViewAsType(source, R.id.attach_recycler_view, "field 'attachRecyclerView'", RecyclerView.class);
    target.addAttachView = Utils.findRequiredViewAsType(source, R.id.add_attach_view, "field 'addAttachView'", AddAttachView.class);
    target.addAttachText = Utils.findRequiredViewAsType(source, R.id.add_attach_text, "field 'addAttachText'", TextView.class);
  }

  /**
   * Clears the six view references and then the target, so a second call finds target null and
   * throws. Subclasses that override it must call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.enterContentEditText = null;
    target.title = null;
    target.remark = null;
    target.attachRecyclerView = null;
    target.addAttachView = null;
    target.addAttachText = null;

    this.target = null;
  }
}
