/*
 * Connects the fragment's nine annotated view fields to views found by id in the inflated layout,
 * and disconnects them on unbind. Each lookup is required and typed, so a missing id or a view of
 * another class fails at bind time, not on first use.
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

import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.wisdom.cloud.R;

public class TeacherChooseOralTopicContentsFragment_ViewBinding<T extends TeacherChooseOralTopicContentsFragment>
        implements Unbinder {
    /**
     * Holds the fragment until unbind; null afterwards marks the bindings as cleared.
     */
    protected T target;

    /**
     * Must run on the UI thread, after the layout is inflated, because it reads views from source.
     */
    @UiThread
    public TeacherChooseOralTopicContentsFragment_ViewBinding(T target, View source) {
        this.target = target;

        // The field name string only labels the error message when the view is missing or of the
        // wrong type.
        target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
        target.chooseBookText = Utils.findRequiredViewAsType(source, R.id.choose_book_text, "field 'chooseBookText'", TextView.class);
        target.chooseBookView = Utils.findRequiredViewAsType(source, R.id.choose_book_view, "field 'chooseBookView'", AutoRelativeLayout.class);
        target.chooseChapterText = Utils.findRequiredViewAsType(source, R.id.choose_chapter_text, "field 'chooseChapterText'", TextView.class);
        target.chooseChapterView = Utils.findRequiredViewAsType(source, R.id.choose_chapter_view, "field 'chooseChapterView'", AutoRelativeLayout.class);
        target.topicCatalogRecyclerView = Utils.findRequiredViewAsType(source, R.id.topic_catalog_recycler_view, "field 'topicCatalogRecyclerView'", RecyclerView.class);
        target.selectedTopicNumber = Utils.findRequiredViewAsType(source, R.id.selected_topic_number, "field 'selectedTopicNumber'", TextView.class);
        target.selectedTopicNumberView = Utils.findRequiredViewAsType(source, R.id.selected_topic_number_view, "field 'selectedTopicNumberView'", AutoRelativeLayout.class);
        target.goToPost = Utils.findRequiredViewAsType(source, R.id.go_to_post, "field 'goToPost'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing each field drops the fragment's references to the destroyed view tree.
        target.backArrow = null;
        target.chooseBookText = null;
        target.chooseBookView = null;
        target.chooseChapterText = null;
        target.chooseChapterView = null;
        target.topicCatalogRecyclerView = null;
        target.selectedTopicNumber = null;
        target.selectedTopicNumberView = null;
        target.goToPost = null;

        // Clearing target here is what makes any later unbind call fail the check above.
        this.target = null;
    }
}
