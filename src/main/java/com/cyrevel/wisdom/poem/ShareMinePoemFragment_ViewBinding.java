/*
 * Connects the fragment's annotated view fields to the inflated layout. The constructor looks up
 * fourteen views by id in the source view and assigns each one to its matching field, and unbind
 * sets them all back to null. The target is kept so unbind can reach it, and clearing it makes a
 * second unbind throw.
 */
package com.cyrevel.wisdom.poem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.autolayout.AutoLinearLayout;
import com.cyrevel.wisdom.cloud.R;

public class ShareMinePoemFragment_ViewBinding<T extends ShareMinePoemFragment> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  protected T target;

  @UiThread
  public ShareMinePoemFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is absent or the view has another
    // type, so a layout mismatch shows up at binding time rather than later as a null field.
    target.createTime = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'createTime'", TextView.class);
    target.score = Utils.findRequiredViewAsType(source, R.id.score, "field 'score'", TextView.class);
    target.rehearseDay = Utils.findRequiredViewAsType(source, R.id.rehearse_day, "field 'rehearseDay'", TextView.class);
    target.descriptionText = Utils.findRequiredViewAsType(source, R.id.description_text, "field 'descriptionText'", TextView.class);
    target.audioPlayButton = Utils.findRequiredViewAsType(source, R.id.audio_play_button, "field 'audioPlayButton'", ImageView.class);
    target.currentTime = Utils.findRequiredViewAsType(source, R.id.current_time, "field 'currentTime'", TextView.class);
    target.audioSeekbar = Utils.findRequiredViewAsType(source, R.id.audio_seekbar, "field 'audioSeekbar'", SeekBar.class);
    target.totalTime = Utils.findRequiredViewAsType(source, R.id.total_time, "field 'totalTime'", TextView.class);
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.close_button, "field 'closeButton'", ImageView.class);
    target.shareToWechat = Utils.findRequiredViewAsType(source, R.id.share_to_wechat, "field 'shareToWechat'", ImageView.class);
    target.shareToWxCircle = Utils.findRequiredViewAsType(source, R.id.share_to_wx_circle, "field 'shareToWxCircle'", ImageView.class);
    target.shareToQq = Utils.findRequiredViewAsType(source, R.id.share_to_qq, "field 'shareToQq'", ImageView.class);
    target.shareToQqZone = Utils.findRequiredViewAsType(source, R.id.share_to_qq_zone, "field 'shareToQqZone'", ImageView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", AutoLinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.createTime = null;
    target.score = null;
    target.rehearseDay = null;
    target.descriptionText = null;
    target.audioPlayButton = null;
    target.currentTime = null;
    target.audioSeekbar = null;
    target.totalTime = null;
    target.closeButton = null;
    target.shareToWechat = null;
    target.shareToWxCircle = null;
    target.shareToQq = null;
    target.shareToQqZone = null;
    target.rootView = null;

    this.target = null;
  }
}
