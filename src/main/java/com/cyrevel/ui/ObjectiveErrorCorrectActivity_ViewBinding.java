/*
 * Stores the activity and fills its four package-visible view fields from source in the
 * constructor. unbind nulls those fields and then the stored target, which marks the binding as
 * spent.
 */
package com.cyrevel.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.wisdom.cloud.R;

/**
 * ButterKnife binding for ObjectiveErrorCorrectActivity. It fills the four required views.
 */
public class ObjectiveErrorCorrectActivity_ViewBinding<T extends ObjectiveErrorCorrectActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; the only state this binding keeps.
     */
    protected T target;

    @UiThread
    public ObjectiveErrorCorrectActivity_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing from the layout or has another view type.
        target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
        target.errorTypeRecyclerView = Utils.findRequiredViewAsType(source, R.id.error_type_recycler_view, "field 'errorTypeRecyclerView'", RecyclerView.class);
        target.errorContentEdit = Utils.findRequiredViewAsType(source, R.id.error_content_edit, "field 'errorContentEdit'", EditText.class);
        target.submitButton = Utils.findRequiredViewAsType(source, R.id.submit_button, "field 'submitButton'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since the first one cleared target.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        target.backArrow = null;
        target.errorTypeRecyclerView = null;
        target.errorContentEdit = null;
        target.submitButton = null;
        // Cleared last, after the fields, so the check above trips on any later call.
        this.target = null;
    }
}
