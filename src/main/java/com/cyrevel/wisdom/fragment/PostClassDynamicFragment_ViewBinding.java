/*
 * Copies twelve views out of an inflated layout into the matching fields of a
 * PostClassDynamicFragment, and later sets those same fields back to null. The constructor does
 * every lookup at once through ButterKnife's Utils.findRequiredViewAsType, and unbind undoes them.
 * The two methods must list the same fields, or a view reference stays on the fragment after
 * unbinding.
 */
package com.cyrevel.wisdom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.AddAttachView;
import com.cyrevel.ui.PlayAudioRecordBottomControl;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.wisdom.cloud.R;

public class PostClassDynamicFragment_ViewBinding<T extends PostClassDynamicFragment> implements Unbinder {
    /**
     * The fragment whose fields were filled. It is kept so unbind can reach the same object, and
     * unbind sets it to null to mark the bindings as cleared.
     */
    protected T target;

    /**
     * Must run on the UI thread. The source view has to contain every id below: each lookup is
     * required and throws when a view is absent or not of the stated type, and the quoted field
     * description goes into the error.
     */
    @UiThread
    public PostClassDynamicFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
        target.enterContentEditText = Utils.findRequiredViewAsType(source, R.id.enter_content_edit_text,
                "field 'enterContentEditText'", EditText.class);
        target.postButton = Utils.findRequiredViewAsType(source, R.id.post_button, "field 'postButton'", TextView.class);
        target.attachRecyclerView = Utils.findRequiredViewAsType(source, R.id.attach_recycler_view,
                "field 'attachRecyclerView'", RecyclerView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.enterTitleEditText = Utils.findRequiredViewAsType(source, R.id.enter_title_edit_text,
                "field 'enterTitleEditText'", EditText.class);
        target.classRecyclerView = Utils.findRequiredViewAsType(source, R.id.class_recycler_view,
                "field 'classRecyclerView'", RecyclerView.class);
        target.addAttachView = Utils.findRequiredViewAsType(source, R.id.add_attach_view, "field 'addAttachView'",
                AddAttachView.class);
        target.addAttachText = Utils.findRequiredViewAsType(source, R.id.add_attach_text, "field 'addAttachText'",
                TextView.class);
        target.notificationView = Utils.findRequiredViewAsType(source, R.id.notification_view,
                "field 'notificationView'", AutoRelativeLayout.class);
        target.activityView = Utils.findRequiredViewAsType(source, R.id.activity_view, "field 'activityView'",
                AutoRelativeLayout.class);
        // The id bottom_audio_view fills the field audioView, so the id and field names differ
        // here.
        target.audioView = Utils.findRequiredViewAsType(source, R.id.bottom_audio_view, "field 'audioView'",
                PlayAudioRecordBottomControl.class);
    }

    /**
     * Can run only once per binding, because a second call finds target null and throws.
     * Subclasses that override it must call this version, as CallSuper marks.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.backArrow = null;
        target.enterContentEditText = null;
        target.postButton = null;
        target.attachRecyclerView = null;
        target.title = null;
        target.enterTitleEditText = null;
        target.classRecyclerView = null;
        target.addAttachView = null;
        target.addAttachText = null;
        target.notificationView = null;
        target.activityView = null;
        target.audioView = null;

        this.target = null;
    }
}
