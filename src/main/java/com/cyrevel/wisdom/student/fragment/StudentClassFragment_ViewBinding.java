/*
 * Binds the six tab views of StudentClassFragment by id from the inflated layout and clears them
 * on unbind. Each lookup fails if its view is missing or has the wrong type.
 */
package com.cyrevel.wisdom.student.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.wisdom.cloud.R;

public class StudentClassFragment_ViewBinding<T extends StudentClassFragment> implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  protected T target;

  @UiThread
  public StudentClassFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.classDynamicImage = Utils.findRequiredViewAsType(source, R.id.class_dynamic_image, "field 'classDynamicImage'", ImageView.class);
    target.classDynamicText = Utils.findRequiredViewAsType(source, R.id.class_dynamic_text, "field 'classDynamicText'", TextView.class);
    target.classDynamicView = Utils.findRequiredViewAsType(source, R.id.class_dynamic_view, "field 'classDynamicView'", AutoRelativeLayout.class);
    target.juniorPartnerImage = Utils.findRequiredViewAsType(source, R.id.junior_partner_image, "field 'juniorPartnerImage'", ImageView.class);
    target.juniorPartnerText = Utils.findRequiredViewAsType(source, R.id.junior_partner_text, "field 'juniorPartnerText'", TextView.class);
    target.juniorPartnerView = Utils.findRequiredViewAsType(source, R.id.junior_partner_view, "field 'juniorPartnerView'", AutoRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.classDynamicImage = null;
    target.classDynamicText = null;
    target.classDynamicView = null;
    target.juniorPartnerImage = null;
    target.juniorPartnerText = null;
    target.juniorPartnerView = null;

    // Dropping the target lets the fragment be released and blocks a repeat unbind.
    this.target = null;
  }
}
