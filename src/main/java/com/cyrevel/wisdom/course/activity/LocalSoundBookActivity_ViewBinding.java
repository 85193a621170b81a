/*
 * Binds the view fields of a LocalSoundBookActivity from a layout root and releases them later.
 * The constructor resolves eleven required views by id, including the circular audio progress bar,
 * play button and song title. unbind() nulls every field it set and then drops the target. The two
 * calls are meant to pair up once per binder, since a repeated unbind() throws.
 */
package com.cyrevel.wisdom.course.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyrevel.ui.CircleProgressBar;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.wisdom.cloud.R;

/**
 * The type parameter lets subclasses of LocalSoundBookActivity reuse this binder, because every
 * assignment goes through the bound T.
 */
public class LocalSoundBookActivity_ViewBinding<T extends LocalSoundBookActivity> implements Unbinder {
  /**
   * Non-null between construction and unbind(); unbind() uses the null value to detect a second
   * call.
   */
  protected T target;

  @UiThread
  public LocalSoundBookActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
    target.resourceIcon = Utils.findRequiredViewAsType(source, R.id.resource_icon, "field 'resourceIcon'", SimpleDraweeView.class);
    target.resourceName = Utils.findRequiredViewAsType(source, R.id.resource_name, "field 'resourceName'", TextView.class);
    // The progress bar is a custom CircleProgressBar, so the lookup casts to that class; a plain
    // view under this id in the layout would fail the cast and throw.
    target.audioSeekbar = Utils.findRequiredViewAsType(source, R.id.audio_seekbar, "field 'audioSeekbar'", CircleProgressBar.class);
    target.playSong = Utils.findRequiredViewAsType(source, R.id.play_song, "field 'playSong'", ImageView.class);
    target.songName = Utils.findRequiredViewAsType(source, R.id.song_name, "field 'songName'", TextView.class);
    target.resourceCircleIcon = Utils.findRequiredViewAsType(source, R.id.resource_circle_icon, "field 'resourceCircleIcon'", SimpleDraweeView.class);
    target.downloadMoreButton = Utils.findRequiredViewAsType(source, R.id.download_more_button, "field 'downloadMoreButton'", TextView.class);
    target.currentAudioView = Utils.findRequiredViewAsType(source, R.id.current_audio_view, "field 'currentAudioView'", AutoRelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // iconView is resolved last but from the same source, so lookup order has no effect; any
    // missing id aborts construction with the field name in the exception.
    target.iconView = Utils.findRequiredViewAsType(source, R.id.resource_icon_view, "field 'iconView'", AutoRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against double release: the first unbind() leaves target null, so a repeated call
    // reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backArrow = null;
    target.resourceIcon = null;
    target.resourceName = null;
    target.audioSeekbar = null;
    target.playSong = null;
    target.songName = null;
    target.resourceCircleIcon = null;
    target.downloadMoreButton = null;
    target.currentAudioView = null;
    target.recyclerView = null;
    // The nulling list mirrors the constructor's assignments field for field; a field added there
    // and not here would keep its view reachable after unbinding.
    target.iconView = null;

    this.target = null;
  }
}
