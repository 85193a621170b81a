/*
 * Hooks a WrittenHomeworkDoFragment up to its title, its attachment list, the add-attachment label
 * and the custom add-attachment view, and releases them in unbind. The constructor fills the four
 * fields from the source view; unbind nulls the same four and then the target.
 */
package com.cyrevel.wisdom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.AddAttachWrittenView;
import com.cyrevel.wisdom.cloud.R;

/**
 * Binds the views that WrittenHomeworkDoFragment looks up; each lookup fails if the view is absent or not of the
 * expected type.
 */
public class WrittenHomeworkDoFragment_ViewBinding<T extends WrittenHomeworkDoFragment> implements Unbinder {
    protected T target;

    @UiThread
    public WrittenHomeworkDoFragment_ViewBinding(T target, View source) {
        this.target = target;

        // The title id is read from the photo library's R class, not the app's own R. The lookup
        // still searches the same source view.
        target.title = Utils.findRequiredViewAsType(source, com.jph.takephoto.R.id.title, "field 'title'", TextView.class);
        target.attachRecyclerView = Utils.findRequiredViewAsType(source, R.id.attach_recycler_view, "field 'attachRecyclerView'", RecyclerView.class);
        target.addAttachText = Utils.findRequiredViewAsType(source, R.id.add_attach_text, "field 'addAttachText'", TextView.class);
        target.addAttachView = Utils.findRequiredViewAsType(source, R.id.add_attach_view, "field 'addAttachView'", AddAttachWrittenView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.title = null;
        target.attachRecyclerView = null;
        target.addAttachText = null;
        target.addAttachView = null;

        // Clearing target last makes any later unbind fail its null check.
        this.target = null;
    }
}
