/*
 * Connects TimingPlayActivity's view fields to the views under a given root and clears them again.
 * The constructor looks up each field by resource id with Utils.findRequiredViewAsType, which also
 * checks the view's type and names the field in its error message. unbind nulls every field and
 * then drops the target, so each binding can be released only once.
 */
package com.cyrevel.wisdom.cloud;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.autolayout.AutoLinearLayout;

/**
 * Holds the activity until unbind; a null value marks the bindings as already cleared.
 */
public class TimingPlayActivity_ViewBinding<T extends TimingPlayActivity> implements Unbinder {
  protected T target;

  /**
   * Must run on the UI thread; each listed view must exist under source with the stated type,
   * otherwise the lookup fails instead of leaving the field null.
   */
  @UiThread
  public TimingPlayActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each resource id here must match the @BindView id on the same field in TimingPlayActivity.
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.save_button, "field 'saveButton'", TextView.class);
    target.timingPlayTip = Utils.findRequiredViewAsType(source, R.id.timing_play_tip, "field 'timingPlayTip'", TextView.class);
    target.switchOnButton = Utils.findRequiredViewAsType(source, R.id.switch_on_button, "field 'switchOnButton'", TextView.class);
    target.switchOffButton = Utils.findRequiredViewAsType(source, R.id.switch_off_button, "field 'switchOffButton'", TextView.class);
    target.bookName = Utils.findRequiredViewAsType(source, R.id.book_name, "field 'bookName'", TextView.class);
    target.chooseBookView = Utils.findRequiredViewAsType(source, R.id.choose_book_view, "field 'chooseBookView'", RelativeLayout.class);
    target.catalogName = Utils.findRequiredViewAsType(source, R.id.catalog_name, "field 'catalogName'", TextView.class);
    target.chooseCatalogView = Utils.findRequiredViewAsType(source, R.id.choose_catalog_view, "field 'chooseCatalogView'", RelativeLayout.class);
    target.repeatDaysName = Utils.findRequiredViewAsType(source, R.id.repeat_days_name, "field 'repeatDaysName'", TextView.class);
    target.repeatView = Utils.findRequiredViewAsType(source, R.id.repeat_view, "field 'repeatView'", RelativeLayout.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.time_view, "field 'timeView'", RelativeLayout.class);
    target.mode = Utils.findRequiredViewAsType(source, R.id.mode, "field 'mode'", TextView.class);
    target.modeView = Utils.findRequiredViewAsType(source, R.id.mode_view, "field 'modeView'", RelativeLayout.class);
    target.switchButtonView = Utils.findRequiredViewAsType(source, R.id.switch_button_view, "field 'switchButtonView'", RelativeLayout.class);
    target.settingView = Utils.findRequiredViewAsType(source, R.id.setting_view, "field 'settingView'", AutoLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails fast here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backArrow = null;
    target.saveButton = null;
    target.timingPlayTip = null;
    target.switchOnButton = null;
    target.switchOffButton = null;
    target.bookName = null;
    target.chooseBookView = null;
    target.catalogName = null;
    target.chooseCatalogView = null;
    target.repeatDaysName = null;
    target.repeatView = null;
    target.time = null;
    target.timeView = null;
    target.mode = null;
    target.modeView = null;
    target.switchButtonView = null;
    target.settingView = null;

    // Clearing the target last is what makes the guard above reject later calls.
    this.target = null;
  }
}
