/*
 * Connects the views of a written-homework fragment layout to fields of a
 * WrittenHomeworkLookFragment and later clears them. The constructor finds each view by id inside
 * the source view and stores it on the target. unbind nulls the same fields and drops the target,
 * so it may be called only once per binding.
 */
package com.cyrevel.wisdom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.wisdom.cloud.R;

public class WrittenHomeworkLookFragment_ViewBinding<T extends WrittenHomeworkLookFragment> implements Unbinder {
    /**
     * Set by the constructor and set back to null by unbind, so a null value means the bindings
     * are already cleared.
     */
    protected T target;

    @UiThread
    public WrittenHomeworkLookFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup requires the id to exist under source with the given type; the quoted field
        // name only labels the failure message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.titleText = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleText'", TextView.class);
        target.contentText1 = Utils.findRequiredViewAsType(source, R.id.content1, "field 'contentText1'", TextView.class);
        target.teacherCorrectView = Utils.findRequiredViewAsType(source, R.id.teacher_correct_view, "field 'teacherCorrectView'", AutoRelativeLayout.class);

        target.star1 = Utils.findRequiredViewAsType(source, R.id.star1, "field 'star1'", ImageView.class);
        target.star2 = Utils.findRequiredViewAsType(source, R.id.star2, "field 'star2'", ImageView.class);
        target.star3 = Utils.findRequiredViewAsType(source, R.id.star3, "field 'star3'", ImageView.class);
        target.star4 = Utils.findRequiredViewAsType(source, R.id.star4, "field 'star4'", ImageView.class);
        target.star5 = Utils.findRequiredViewAsType(source, R.id.star5, "field 'star5'", ImageView.class);
        // titleColor is fetched as a plain View with no type check, unlike the other fields.
        target.titleColor = Utils.findRequiredView(source, R.id.title_color, "field 'titleColor'");
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, which would otherwise null fields that may belong to a
        // rebound fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;
        target.titleText = null;
        target.contentText1 = null;
        target.teacherCorrectView = null;

        target.star1 = null;
        target.star2 = null;
        target.star3 = null;
        target.star4 = null;
        target.star5 = null;
        target.titleColor = null;

        // Dropping the target last lets the null check above detect repeated calls.
        this.target = null;
    }
}
