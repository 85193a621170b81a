/*
 * Assigns the fragment's ten bound view fields from the inflated layout, and clears them again on
 * unbind. The constructor looks up each id with ButterKnife's findRequiredViewAsType, which throws
 * when a view is missing or has another type; the field name string appears in that error message.
 * unbind nulls the same fields and the target reference, so it may run only once.
 */
package com.cyrevel.wisdom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.wisdom.cloud.R;

public class PlayVideoFragment_ViewBinding<T extends PlayVideoFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PlayVideoFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Every id must exist in the fragment layout, or construction fails at this point.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video, "field 'mVideoView'", VideoView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.recycle_empty_view, "field 'emptyView'", RecycleEmptyView.class);
    target.titleBack = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'titleBack'", ImageView.class);
    target.videoPlay = Utils.findRequiredViewAsType(source, R.id.video_play, "field 'videoPlay'", ImageView.class);
    target.videoSeekbar = Utils.findRequiredViewAsType(source, R.id.video_seekbar, "field 'videoSeekbar'", SeekBar.class);
    target.currentTime = Utils.findRequiredViewAsType(source, R.id.video_current_time, "field 'currentTime'", TextView.class);
    target.totalTime = Utils.findRequiredViewAsType(source, R.id.video_total_time, "field 'totalTime'", TextView.class);
    target.videoFullScreen = Utils.findRequiredViewAsType(source, R.id.video_full_screen, "field 'videoFullScreen'", ImageView.class);
    target.videoController = Utils.findRequiredViewAsType(source, R.id.video_control, "field 'videoController'", RelativeLayout.class);
    target.collectImage = Utils.findRequiredViewAsType(source, R.id.resource_sub_collect_image, "field 'collectImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVideoView = null;
    target.emptyView = null;
    target.titleBack = null;
    target.videoPlay = null;
    target.videoSeekbar = null;
    target.currentTime = null;
    target.totalTime = null;
    target.videoFullScreen = null;
    target.videoController = null;
    target.collectImage = null;

    this.target = null;
  }
}
