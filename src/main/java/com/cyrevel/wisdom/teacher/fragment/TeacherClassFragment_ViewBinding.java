/*
 * Butter Knife binding for TeacherClassFragment: the constructor finds six views by id under the
 * source view and stores them in the target's fields, and unbind() sets those fields back to null.
 * Each findRequired call throws if its id is missing or the view has the wrong type, so a layout
 * change fails at bind time.
 */
package com.cyrevel.wisdom.teacher.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.wisdom.cloud.R;

public class TeacherClassFragment_ViewBinding<T extends TeacherClassFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TeacherClassFragment_ViewBinding(T target, View source) {
    // The reference is kept so unbind() can later reach the same fragment's fields.
    this.target = target;

    target.tabText1 = Utils.findRequiredViewAsType(source, R.id.tab_text1, "field 'tabText1'", TextView.class);
    target.bottomLine1 = Utils.findRequiredView(source, R.id.bottom_line1, "field 'bottomLine1'");
    target.tabView1 = Utils.findRequiredViewAsType(source, R.id.tab_view1, "field 'tabView1'", AutoRelativeLayout.class);
    target.tabText2 = Utils.findRequiredViewAsType(source, R.id.tab_text2, "field 'tabText2'", TextView.class);
    target.bottomLine2 = Utils.findRequiredView(source, R.id.bottom_line2, "field 'bottomLine2'");
    target.tabView2 = Utils.findRequiredViewAsType(source, R.id.tab_view2, "field 'tabView2'", AutoRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind() already ran, so a second call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabText1 = null;
    target.bottomLine1 = null;
    target.tabView1 = null;
    target.tabText2 = null;
    target.bottomLine2 = null;
    target.tabView2 = null;

    // Clearing the reference is what makes any later unbind() call hit the check above.
    this.target = null;
  }
}
