/*
 * Connects the fragment's @BindView fields to the views of an inflated layout, and clears them
 * again. The constructor looks up each of the 14 ids in the source view and assigns the result to
 * the matching field on the target. unbind sets all of those fields to null and then forgets the
 * target, so it can run only once.
 */
package com.cyrevel.wisdom.course.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyrevel.ui.autolayout.AutoFrameLayout;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.wisdom.cloud.R;

public class TeacherCourseSoundBookFragment_ViewBinding<T extends TeacherCourseSoundBookFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TeacherCourseSoundBookFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if the id is missing or the view has another type.
    // The quoted field name is used in that error message.
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", AutoFrameLayout.class);
    target.songName = Utils.findRequiredViewAsType(source, R.id.song_name, "field 'songName'", TextView.class);
    target.audioSeekbar = Utils.findRequiredViewAsType(source, R.id.audio_seekbar, "field 'audioSeekbar'", SeekBar.class);
    target.currentTime = Utils.findRequiredViewAsType(source, R.id.current_time, "field 'currentTime'", TextView.class);
    target.totalTime = Utils.findRequiredViewAsType(source, R.id.total_time, "field 'totalTime'", TextView.class);
    target.playSong = Utils.findRequiredViewAsType(source, R.id.play_song, "field 'playSong'", ImageView.class);
    target.preSong = Utils.findRequiredViewAsType(source, R.id.pre_song, "field 'preSong'", ImageView.class);
    target.nextSong = Utils.findRequiredViewAsType(source, R.id.next_song, "field 'nextSong'", ImageView.class);
    target.playMode = Utils.findRequiredViewAsType(source, R.id.play_mode, "field 'playMode'", ImageView.class);
    target.collectButton = Utils.findRequiredViewAsType(source, R.id.collect_button, "field 'collectButton'", ImageView.class);
    target.lyricsText = Utils.findRequiredViewAsType(source, R.id.lyrics_text, "field 'lyricsText'", TextView.class);
    target.downloadButton = Utils.findRequiredViewAsType(source, R.id.download_button, "field 'downloadButton'", SimpleDraweeView.class);
    target.functionView = Utils.findRequiredViewAsType(source, R.id.function_view, "field 'functionView'", AutoRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backArrow = null;
    target.rootView = null;
    target.songName = null;
    target.audioSeekbar = null;
    target.currentTime = null;
    target.totalTime = null;
    target.playSong = null;
    target.preSong = null;
    target.nextSong = null;
    target.playMode = null;
    target.collectButton = null;
    target.lyricsText = null;
    target.downloadButton = null;
    target.functionView = null;

    // Dropping the reference lets the fragment be collected and marks these bindings as cleared.
    this.target = null;
  }
}
