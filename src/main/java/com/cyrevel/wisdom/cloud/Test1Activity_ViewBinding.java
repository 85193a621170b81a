/*
 * Binds Test1Activity's pinyinView to the view with id pinyin_view, failing with a message naming
 * the field if it is missing, and unbind clears that field and the target reference.
 */
package com.cyrevel.wisdom.cloud;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.PinyinFillBlankView;

public class Test1Activity_ViewBinding<T extends Test1Activity> implements Unbinder {
  protected T target;

  @UiThread
  public Test1Activity_ViewBinding(T target, View source) {
    this.target = target;

    target.pinyinView = Utils.findRequiredViewAsType(source, R.id.pinyin_view, "field 'pinyinView'", PinyinFillBlankView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pinyinView = null;

    this.target = null;
  }
}
