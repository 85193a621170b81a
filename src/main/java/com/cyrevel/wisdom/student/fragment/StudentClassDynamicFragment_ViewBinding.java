/*
 * Attaches the refresh layout, the bottom audio control, the list and the topic tip to a
 * StudentClassDynamicFragment, and detaches them again. The constructor writes each looked-up view
 * into the fragment's field, and unbind nulls those fields. A binder can be unbound only once,
 * because a null target means it is spent.
 */
package com.cyrevel.wisdom.student.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.PlayAudioRecordBottomControl;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cyrevel.wisdom.cloud.R;

/**
 * Binds the views that StudentClassDynamicFragment looks up; each lookup fails if the view is absent or not of the
 * expected type.
 */
public class StudentClassDynamicFragment_ViewBinding<T extends StudentClassDynamicFragment> implements Unbinder {
    /**
     * Holds the fragment from construction until unbind; null afterwards.
     */
    protected T target;

    @UiThread
    public StudentClassDynamicFragment_ViewBinding(T target, View source) {
        this.target = target;

        // A missing refresh_layout id, or a view that is not a SmartRefreshLayout, makes
        // construction throw before the later fields are set.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.audioView = Utils.findRequiredViewAsType(source, R.id.bottom_audio_view, "field 'audioView'", PlayAudioRecordBottomControl.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.topicTip = Utils.findRequiredViewAsType(source, R.id.topic_tip, "field 'topicTip'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, which would find target already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.refreshLayout = null;
        target.audioView = null;
        target.recyclerView = null;
        target.topicTip = null;

        // Releases the fragment; any later unbind throws at the guard above.
        this.target = null;
    }
}
