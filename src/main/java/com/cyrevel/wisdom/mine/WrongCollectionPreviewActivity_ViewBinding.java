/*
 * Connects a WrongCollectionPreviewActivity to its back arrow, list, do button and bottom audio
 * control, then releases them on unbind. The do button is bound as a TextView, so the layout's
 * do_button may be any TextView subclass.
 */
package com.cyrevel.wisdom.mine;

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

public class WrongCollectionPreviewActivity_ViewBinding<T extends WrongCollectionPreviewActivity> implements Unbinder {
    protected T target;

    @UiThread
    public WrongCollectionPreviewActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.doButton = Utils.findRequiredViewAsType(source, R.id.do_button, "field 'doButton'", TextView.class);
        // Uses the same bottom audio control id as the last-list fragment; each binding looks it
        // up in its own source view.
        target.audioView = Utils.findRequiredViewAsType(source, R.id.bottom_audio_view, "field 'audioView'", PlayAudioRecordBottomControl.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A repeated unbind is an error rather than a no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.backArrow = null;
        target.recyclerView = null;
        target.doButton = null;
        target.audioView = null;

        this.target = null;
    }
}
