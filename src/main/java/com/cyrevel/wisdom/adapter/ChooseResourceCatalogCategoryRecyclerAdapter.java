/*
 * Lays the chapters of a ResourceCatalogBean list end to end as recycler positions, each taking
 * getItemCount() rows. getItemCount, getItemViewType and getItem all walk the list from its start,
 * so each lookup costs time in proportion to the number of chapters. A chapter's first row is its
 * title row, and ResourceCatalogBean.getItem supplies the content of every row, which
 * onBindViewHolder casts by view type.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrevel.wisdom.bean.ResourceCatalogBean;
import com.cyrevel.wisdom.bean.ResourceCatalogSubBean;
import com.cyrevel.wisdom.cloud.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The chapters of a book in one flat list: each chapter gives getItemCount() rows, its name as a
 * title and then its sections, each with the number of topics already chosen from it. A tap on a
 * section hands it to the listener.
 */
public class ChooseResourceCatalogCategoryRecyclerAdapter extends RecyclerView.Adapter<RecycleCommonViewHolder> {

    private static final int TYPE_CATEGORY_ITEM = 0;
    private static final int TYPE_ITEM = 1;

    private Context context;
    private LayoutInflater inflater;
    /**
     * Never null: setDataList replaces null with an empty list, so the counting loops need no null
     * check.
     */
    private List<ResourceCatalogBean> mListData = new ArrayList<>();
    private ResourceCatalogSubListener listener;

    public ChooseResourceCatalogCategoryRecyclerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setListener(ResourceCatalogSubListener listener) {
        this.listener = listener;
    }

    public void setDataList(List<ResourceCatalogBean> mListData) {
        // Stores the given list itself, not a copy, so later changes to it appear only after
        // another notify call.
        this.mListData = mListData != null ? mListData : new ArrayList<ResourceCatalogBean>();
        notifyDataSetChanged();
    }

    @Override
    public RecycleCommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_CATEGORY_ITEM ? R.layout.adapter_st_choose_catalog_title_item
                : R.layout.adapter_choose_resource_catalog_content_item;
        return new RecycleCommonViewHolder(context, inflater.inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecycleCommonViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_CATEGORY_ITEM) {
            // The cast relies on ResourceCatalogBean.getItem returning the chapter name for a
            // chapter's first row.
            holder.getTextView(R.id.category_name).setText((String) getItem(position));
            return;
        }
        final ResourceCatalogSubBean subBean = (ResourceCatalogSubBean) getItem(position);
        holder.getTextView(R.id.catalog_sub_name).setText(subBean.getCatalogName());
        // INVISIBLE keeps the badge's space when the count is zero; it is set both ways because
        // holders are recycled.
        if (subBean.getTopicSelectNum() != 0) {
            holder.getTextView(R.id.select_number).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.select_number).setText(subBean.getTopicSelectNum() + "");
        } else {
            holder.getTextView(R.id.select_number).setVisibility(View.INVISIBLE);
        }
        // The listener is read at tap time, so one set after binding still receives the taps.
        holder.getView(R.id.item_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCatalogSubClick(subBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (ResourceCatalogBean category : mListData) {
            count += category.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: chapters of 3 and 4 rows start at 0 and 3, so positions 0 and 3 are titles and
        // 1, 2 and 4 to 6 are sections; a position past the end falls through as a section.
        int categoryFirstIndex = 0;
        for (ResourceCatalogBean category : mListData) {
            if (position == categoryFirstIndex) {
                return TYPE_CATEGORY_ITEM;
            }
            categoryFirstIndex += category.getItemCount();
        }
        return TYPE_ITEM;
    }

    /**
     * The chapter name (String) for a title row, the section for any other row, null past the
     * end.
     */
    public Object getItem(int position) {
        int categoryFirstIndex = 0;
        for (ResourceCatalogBean category : mListData) {
            int size = category.getItemCount();
            // With the same chapters, position 5 is past the first chapter's 3 rows, so the second
            // chapter is asked for its item 5 - 3 = 2.
            if (position - categoryFirstIndex < size) {
                return category.getItem(position - categoryFirstIndex);
            }
            categoryFirstIndex += size;
        }
        return null;
    }

    public interface ResourceCatalogSubListener {
        void onCatalogSubClick(ResourceCatalogSubBean subBean);
    }
}
