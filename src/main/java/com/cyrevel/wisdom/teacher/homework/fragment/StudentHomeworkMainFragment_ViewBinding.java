/*
 * Binds the student homework main screen's tab views and date row onto StudentHomeworkMainFragment
 * fields, and nulls them again in unbind. Each lookup is required, so a missing id or wrong view
 * class fails at bind time with the field name in the message. A second unbind throws, because
 * target is cleared last.
 */
package com.cyrevel.wisdom.teacher.homework.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.wisdom.cloud.R;

public class StudentHomeworkMainFragment_ViewBinding<T extends StudentHomeworkMainFragment> implements Unbinder {
  protected T target;

  @UiThread
  public StudentHomeworkMainFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tabText1 = Utils.findRequiredViewAsType(source, R.id.tab_text1, "field 'tabText1'", TextView.class);
    // The underline fields are plain View, so they are looked up without a type cast.
    target.bottomLine1 = Utils.findRequiredView(source, R.id.bottom_line1, "field 'bottomLine1'");
    target.tabView1 = Utils.findRequiredViewAsType(source, R.id.tab_view1, "field 'tabView1'", AutoRelativeLayout.class);
    target.tabText2 = Utils.findRequiredViewAsType(source, R.id.tab_text2, "field 'tabText2'", TextView.class);
    target.bottomLine2 = Utils.findRequiredView(source, R.id.bottom_line2, "field 'bottomLine2'");
    target.tabView2 = Utils.findRequiredViewAsType(source, R.id.tab_view2, "field 'tabView2'", AutoRelativeLayout.class);
    target.selectDate = Utils.findRequiredViewAsType(source, R.id.select_date, "field 'selectDate'", TextView.class);
    target.selectDateView = Utils.findRequiredViewAsType(source, R.id.select_date_view, "field 'selectDateView'", AutoRelativeLayout.class);
  }

  /**
   * Runs once per binding. Afterwards the fragment's view fields are null, and its tab methods
   * cannot be used until views are bound again.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabText1 = null;
    target.bottomLine1 = null;
    target.tabView1 = null;
    target.tabText2 = null;
    target.bottomLine2 = null;
    target.tabView2 = null;
    target.selectDate = null;
    target.selectDateView = null;

    this.target = null;
  }
}
