/*
 * Wraps a row view for the recycler adapters and hands out its child views by id, typed by the
 * getter used. Every getter goes through findView, which fills a cache owned by this holder, so
 * the cache lives exactly as long as the row view. Each getter fixes the type the view is cast to.
 * Calling a getter with an id whose view is of another type throws ClassCastException when the
 * result is returned.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrevel.ui.CircleProgressBar;
import com.cyrevel.ui.PinyinFillBlankView;
import com.cyrevel.ui.autolayout.AutoFrameLayout;
import com.cyrevel.ui.completion.DraweeTextView;
import com.cyrevel.ui.flowlayout.TagFlowLayout;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Row holder shared by the adapters. Each view is looked up by id once and then kept, so
 * rebinding a recycled row does no more findViewById calls.
 */
public class RecycleCommonViewHolder extends RecyclerView.ViewHolder {

    /**
     * Views are keyed by int id in a SparseArray, which avoids boxing the keys.
     */
    private final SparseArray<View> views = new SparseArray<>();
    public RecycleCommonViewHolder(Context context, View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V findView(int viewId) {
        View view = views.get(viewId);
        // SparseArray.get gives null both for an id never seen and for one stored as null. An id
        // with no matching view is therefore searched again on every call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The unchecked cast only takes effect where a getter returns the result as its declared
        // type. That is where a wrong id-and-getter pair fails.
        return (V) view;
    }

    public View getView(int viewId) {
        return findView(viewId);
    }

    public TextView getTextView(int viewId) {
        return findView(viewId);
    }

    public ImageView getImageView(int viewId) {
        return findView(viewId);
    }

    public EditText getEditText(int viewId) {
        return findView(viewId);
    }

    public SimpleDraweeView getSimpleDraweeView(int viewId) {
        return findView(viewId);
    }

    public RecyclerView getRecyclerView(int viewId) {
        return findView(viewId);
    }

    public ProgressBar getProgressBar(int viewId) {
        return findView(viewId);
    }

    public RelativeLayout getRelativeLayout(int viewId) {
        return findView(viewId);
    }

    public CircleProgressBar getCircleProgressBar(int viewId) {
        return findView(viewId);
    }

    public DraweeTextView getDraweeTextView(int viewId) {
        return findView(viewId);
    }

    public PinyinFillBlankView getPinyinFillBlankView(int viewId) {
        return findView(viewId);
    }

    public TagFlowLayout getTagFlowLayout(int viewId) {
        return findView(viewId);
    }

    public AutoFrameLayout getAutoFrameLayout(int viewId) {
        return findView(viewId);
    }

    public ListView getMyListView(int viewId) {
        return findView(viewId);
    }
}
