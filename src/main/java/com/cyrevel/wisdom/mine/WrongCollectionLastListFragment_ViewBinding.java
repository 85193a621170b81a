/*
 * Binds the same list, refresh and empty-state views as the catalog list, plus a bottom audio
 * player control, onto a WrongCollectionLastListFragment. unbind nulls all four fields before
 * dropping the target, and throws if the bindings were already cleared.
 */
package com.cyrevel.wisdom.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.PlayAudioRecordBottomControl;
import com.cyrevel.ui.RecycleEmptyView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cyrevel.wisdom.cloud.R;

public class WrongCollectionLastListFragment_ViewBinding<T extends WrongCollectionLastListFragment> implements Unbinder {
    protected T target;

    @UiThread
    public WrongCollectionLastListFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.recycler_empty_view, "field 'emptyView'", RecycleEmptyView.class);
        // The view under bottom_audio_view must be a PlayAudioRecordBottomControl; any other type
        // makes construction throw.
        target.audioView = Utils.findRequiredViewAsType(source, R.id.bottom_audio_view, "field 'audioView'", PlayAudioRecordBottomControl.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;
        target.refreshLayout = null;
        target.emptyView = null;
        target.audioView = null;

        // After this the binding holds nothing and cannot be unbound again.
        this.target = null;
    }
}
