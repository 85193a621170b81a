/*
 * Extends RecyclerView.Adapter directly and keeps only a list of display strings. Each setter
 * replaces that list with names taken in order from books or from catalog entries, then redraws.
 * onBindViewHolder reads from that list, and the listener receives indexes into it. A caller
 * therefore maps a reported position back to whichever source list it set last.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrevel.wisdom.bean.ResourceCatalogBean;
import com.cyrevel.wisdom.bean.ResourcePackageBean;
import com.cyrevel.wisdom.cloud.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The names of the books or of the chapters to choose topics from. A tap reports the position in
 * the list last set.
 */
public class TeacherChooseTopicPopuAdapter extends RecyclerView.Adapter<RecycleCommonViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private ChooseTopicPopuListener listener;
    /**
     * Starts empty, so getItemCount is 0 before any setter runs. It is only ever replaced whole,
     * never changed in place.
     */
    private List<String> nameList = new ArrayList<>();

    public TeacherChooseTopicPopuAdapter(Context context, ChooseTopicPopuListener listener) {
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    /**
     * A null list yields an empty popup. Each book adds its productName in order, so position i
     * matches bookList index i.
     */
    public void setResourcePackageBeanList(List<ResourcePackageBean> bookList) {
        List<String> names = new ArrayList<>();
        if (bookList != null) {
            for (ResourcePackageBean book : bookList) {
                names.add(book.getProductName());
            }
        }
        // A fresh list is swapped in, so the caller's list is not held, and later changes to it do
        // not show until a setter runs again.
        nameList = names;
        notifyDataSetChanged();
    }

    /**
     * Same as the book setter, but uses catalogName. Position i matches catalogList index i.
     */
    public void setCatalogBeanList(List<ResourceCatalogBean> catalogList) {
        List<String> names = new ArrayList<>();
        if (catalogList != null) {
            for (ResourceCatalogBean catalog : catalogList) {
                names.add(catalog.getCatalogName());
            }
        }
        nameList = names;
        notifyDataSetChanged();
    }

    @Override
    public RecycleCommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. parent is passed only so
        // the layout params resolve.
        View rootView = inflater.inflate(R.layout.adapter_popu_screen_bottom_list_item, parent, false);
        return new RecycleCommonViewHolder(context, rootView);
    }

    @Override
    public void onBindViewHolder(RecycleCommonViewHolder holder, final int position) {
        holder.getTextView(R.id.homework_condition_adapter_text).setText(nameList.get(position));
        holder.getTextView(R.id.homework_condition_adapter_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the index captured at bind time in the current name list.
                    listener.onItemClick(position);
                }
            }
        });
        // Only the last row hides its divider. With 3 names, position 2 hides it and the row keeps
        // its height.
        holder.getView(R.id.bottom_line).setVisibility(position == nameList.size() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return nameList.size();
    }

    public interface ChooseTopicPopuListener {
        void onItemClick(int position);
    }
}
