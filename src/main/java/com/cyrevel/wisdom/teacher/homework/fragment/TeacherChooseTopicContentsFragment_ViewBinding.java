/*
 * Wires the fragment's nine annotated view fields to views looked up by id in an inflated layout,
 * and nulls the same fields again when unbound.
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

/**
 * Keeps the fragment from construction until unbind; a null target marks the bindings as already
 * cleared.
 */
public class TeacherChooseTopicContentsFragment_ViewBinding<T extends TeacherChooseTopicContentsFragment> implements Unbinder {
    protected T target;

    @UiThread
    public TeacherChooseTopicContentsFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws when the id is absent or the view has another type; the quoted field
        // name is used in that error message.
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

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws here, because target is nulled at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields drops the fragment's references to views of a destroyed layout.
        target.backArrow = null;
        target.chooseBookText = null;
        target.chooseBookView = null;
        target.chooseChapterText = null;
        target.chooseChapterView = null;
        target.topicCatalogRecyclerView = null;
        target.selectedTopicNumber = null;
        target.selectedTopicNumberView = null;
        target.goToPost = null;

        this.target = null;
    }
}
