/*
 * Connects twenty-five view fields of TeacherCourseSoundBookActivity, covering the audio controls,
 * the bookshelf, download and timing areas, the two rows of tabs and the purchase area, to views
 * found by id in the source view. unbind later sets all of them to null and drops the target, and
 * the binding can be released only once.
 */
package com.cyrevel.wisdom.course.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyrevel.ui.CircleProgressBar;
import com.cyrevel.ui.MyScrollView;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.wisdom.cloud.R;

public class TeacherCourseSoundBookActivity_ViewBinding<T extends TeacherCourseSoundBookActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the binding has already been
   * released.
   */
  protected T target;

  @UiThread
  public TeacherCourseSoundBookActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source or the view is not of the
    // requested class, and the quoted field name goes into that error message.
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
    // Both icons are Fresco SimpleDraweeView instances, so their fields must be declared with that
    // class.
    target.resourceIcon = Utils.findRequiredViewAsType(source, R.id.resource_icon, "field 'resourceIcon'", SimpleDraweeView.class);
    target.resourceName = Utils.findRequiredViewAsType(source, R.id.resource_name, "field 'resourceName'", TextView.class);
    // The seek bar field is bound as CircleProgressBar, so the view under this id must be that
    // class or a subclass.
    target.audioSeekbar = Utils.findRequiredViewAsType(source, R.id.audio_seekbar, "field 'audioSeekbar'", CircleProgressBar.class);
    target.playSong = Utils.findRequiredViewAsType(source, R.id.play_song, "field 'playSong'", ImageView.class);
    target.songName = Utils.findRequiredViewAsType(source, R.id.song_name, "field 'songName'", TextView.class);
    target.resourceCircleIcon = Utils.findRequiredViewAsType(source, R.id.resource_circle_icon, "field 'resourceCircleIcon'", SimpleDraweeView.class);
    target.bookshelfAddImage = Utils.findRequiredViewAsType(source, R.id.bookshelf_add_image, "field 'bookshelfAddImage'", ImageView.class);
    target.bookshelfAddText = Utils.findRequiredViewAsType(source, R.id.bookshelf_add_text, "field 'bookshelfAddText'", TextView.class);
    // The bookshelf, download and timing areas are bound as AutoRelativeLayout containers rather
    // than as their inner views.
    target.bookshelfAddView = Utils.findRequiredViewAsType(source, R.id.bookshelf_add_view, "field 'bookshelfAddView'", AutoRelativeLayout.class);
    target.downloadView = Utils.findRequiredViewAsType(source, R.id.download_view, "field 'downloadView'", AutoRelativeLayout.class);
    target.timingPlayView = Utils.findRequiredViewAsType(source, R.id.timing_play_view, "field 'timingPlayView'", AutoRelativeLayout.class);
    target.tab1Text = Utils.findRequiredViewAsType(source, R.id.tab1_text, "field 'tab1Text'", TextView.class);
    target.tab2Text = Utils.findRequiredViewAsType(source, R.id.tab2_text, "field 'tab2Text'", TextView.class);
    target.tab3Text = Utils.findRequiredViewAsType(source, R.id.tab3_text, "field 'tab3Text'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", MyScrollView.class);
    target.topTab1Text = Utils.findRequiredViewAsType(source, R.id.top_tab1_text, "field 'topTab1Text'", TextView.class);
    target.topTab2Text = Utils.findRequiredViewAsType(source, R.id.top_tab2_text, "field 'topTab2Text'", TextView.class);
    target.topTab3Text = Utils.findRequiredViewAsType(source, R.id.top_tab3_text, "field 'topTab3Text'", TextView.class);
    target.topTabView = Utils.findRequiredViewAsType(source, R.id.top_tab_view, "field 'topTabView'", AutoRelativeLayout.class);
    target.currentAudioView = Utils.findRequiredViewAsType(source, R.id.current_audio_view, "field 'currentAudioView'", AutoRelativeLayout.class);
    target.remarkButton = Utils.findRequiredViewAsType(source, R.id.remark_button, "field 'remarkButton'", TextView.class);
    target.resourcePrice = Utils.findRequiredViewAsType(source, R.id.resource_price, "field 'resourcePrice'", TextView.class);
    target.purchaseButton = Utils.findRequiredViewAsType(source, R.id.purchase_button, "field 'purchaseButton'", TextView.class);
    target.purchaseView = Utils.findRequiredViewAsType(source, R.id.purchase_view, "field 'purchaseView'", AutoRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are cleared in the same order they were assigned; afterwards the views can be
    // collected even if the activity object remains, and any read of these fields gives null.
    target.backArrow = null;
    target.resourceIcon = null;
    target.resourceName = null;
    target.audioSeekbar = null;
    target.playSong = null;
    target.songName = null;
    target.resourceCircleIcon = null;
    target.bookshelfAddImage = null;
    target.bookshelfAddText = null;
    target.bookshelfAddView = null;
    target.downloadView = null;
    target.timingPlayView = null;
    target.tab1Text = null;
    target.tab2Text = null;
    target.tab3Text = null;
    target.scrollView = null;
    target.topTab1Text = null;
    target.topTab2Text = null;
    target.topTab3Text = null;
    target.topTabView = null;
    target.currentAudioView = null;
    target.remarkButton = null;
    target.resourcePrice = null;
    target.purchaseButton = null;
    target.purchaseView = null;

    this.target = null;
  }
}
