/*
 * Implements ButterKnife's Unbinder for TeacherClassDynamicFragment. The constructor looks up five
 * required views by id in the inflated source and casts each into its field, failing if one is
 * missing or of another type. unbind nulls those fields and then the stored target, so a second
 * unbind throws.
 */
package com.cyrevel.wisdom.teacher.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cyrevel.ui.PlayAudioRecordBottomControl;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.wisdom.cloud.R;

public class TeacherClassDynamicFragment_ViewBinding<T extends TeacherClassDynamicFragment> implements Unbinder {
  /**
   * Non-null between construction and unbind; this is the state that unbind checks.
   */
  protected T target;

  @UiThread
  public TeacherClassDynamicFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.postButton = Utils.findRequiredViewAsType(source, R.id.post_view, "field 'postButton'", AutoRelativeLayout.class);
    target.topicTip = Utils.findRequiredViewAsType(source, R.id.topic_tip, "field 'topicTip'", TextView.class);
    target.audioView = Utils.findRequiredViewAsType(source, R.id.bottom_audio_view, "field 'audioView'", PlayAudioRecordBottomControl.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.refreshLayout = null;
    target.postButton = null;
    target.topicTip = null;
    target.audioView = null;

    this.target = null;
  }
}
