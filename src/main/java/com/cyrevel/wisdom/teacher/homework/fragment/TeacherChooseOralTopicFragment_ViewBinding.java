/*
 * Wires the fragment's six annotated view fields from an inflated view and later clears them. The
 * constructor looks up each view by id, requiring it to exist with the given type, and puts the
 * quoted field name in any failure message. unbind nulls every field and then its own target, so a
 * second call throws IllegalStateException.
 */
package com.cyrevel.wisdom.teacher.homework.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.PlayAudioRecordBottomControl;
import com.cyrevel.wisdom.cloud.R;

public class TeacherChooseOralTopicFragment_ViewBinding<T extends TeacherChooseOralTopicFragment>
        implements Unbinder {
    protected T target;

    @UiThread
    public TeacherChooseOralTopicFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Lookups run in field order, and a missing or mistyped view throws at that lookup, so the
        // fields after it stay unset.
        target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow,
                "field 'backArrow'", ImageView.class);
        target.completeButton = Utils.findRequiredViewAsType(source, R.id.submit_button, "field 'completeButton'",
                TextView.class);
        target.topicRecyclerView = Utils.findRequiredViewAsType(source, R.id.topic_recycler_view,
                "field 'topicRecyclerView'", RecyclerView.class);
        target.allSelect = Utils.findRequiredViewAsType(source, R.id.all_topic_check_state,
                "field 'allSelect'", ImageView.class);
        target.selectNumberText = Utils.findRequiredViewAsType(source, R.id.select_number_text,
                "field 'selectNumberText'", TextView.class);
        target.audioView = Utils.findRequiredViewAsType(source, R.id.bottom_audio_view,
                "field 'audioView'", PlayAudioRecordBottomControl.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of unbind, so a null target marks bindings that are already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.backArrow = null;
        target.completeButton = null;
        target.topicRecyclerView = null;
        target.allSelect = null;
        target.selectNumberText = null;
        target.audioView = null;

        this.target = null;
    }
}
