/*
 * Shows each mistake book as a row that can expand to reveal a nested RecyclerView of its catalog
 * entries. Whether a row is expanded is stored in the bean's switchOn flag, so a recycled holder
 * is restored from the data when it is bound. Tapping the row flips that flag and updates the icon
 * and nested list directly, without notifying the adapter. A catalog tap is passed to the
 * MistakeBookListener together with the book it belongs to.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.cyrevel.ui.FullyLinearLayoutManager;
import com.cyrevel.wisdom.bean.MistakeBookBean;
import com.cyrevel.wisdom.bean.MistakeCatalogBean;
import com.cyrevel.wisdom.cloud.R;

public class MistakeBookListAdapter extends RecycleCommonAdapter<MistakeBookBean> {
    private Context context;
    private MistakeBookListener listener;

    public MistakeBookListAdapter(Context context, MistakeBookListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void bindData(final RecycleCommonViewHolder holder, int position, final MistakeBookBean data) {
        if (data.isSwitchOn()) {
            // An expanded book shows the close image and a collapsed one the open image, so the
            // icon shows what a tap will do.
            holder.getImageView(R.id.open_switch).setImageResource(R.drawable.wrong_collection_book_close);
            holder.getRecyclerView(R.id.recycler_view).setVisibility(View.VISIBLE);
        } else {
            holder.getImageView(R.id.open_switch).setImageResource(R.drawable.wrong_collection_book_open);
            holder.getRecyclerView(R.id.recycler_view).setVisibility(View.GONE);
        }
        holder.getTextView(R.id.book_name).setText(data.getBookName());
        holder.getTextView(R.id.topic_number).setText(data.getStatNum() + "题");

        holder.getView(R.id.root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is updated as well as the views, so the state survives when this row is
                // recycled and bound again.
                if (data.isSwitchOn()) {
                    data.setSwitchOn(false);
                    holder.getImageView(R.id.open_switch).setImageResource(R.drawable.wrong_collection_book_open);
                    holder.getRecyclerView(R.id.recycler_view).setVisibility(View.GONE);
                } else {
                    data.setSwitchOn(true);
                    holder.getImageView(R.id.open_switch).setImageResource(R.drawable.wrong_collection_book_close);
                    holder.getRecyclerView(R.id.recycler_view).setVisibility(View.VISIBLE);
                }
            }
        });
        // Runs on every bind, so the nested list always matches the book now in this holder.
        initMistakeCatalogList(holder, data);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_mistake_book_item;
    }

    /**
     * 错题目录列表
     */
    private void initMistakeCatalogList(final RecycleCommonViewHolder holder, final MistakeBookBean bookData) {
        // A new layout manager and adapter are created on each bind and replace those left from
        // the holder's previous book.
        final FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.getRecyclerView(R.id.recycler_view).setLayoutManager(linearLayoutManager);

        MistakeCatalogListAdapter adapter = new MistakeCatalogListAdapter(context, new MistakeCatalogListAdapter.MistakeCatalogListener() {
            @Override
            public void onCatalogClick(MistakeCatalogBean catalogData) {
                if (listener != null) {
                    // The outer listener receives the book captured at bind time along with the
                    // clicked catalog entry.
                    listener.onCatalogClick(catalogData, bookData);
                }
            }
        });
        holder.getRecyclerView(R.id.recycler_view).setAdapter(adapter);
        // The data is set after the adapter is attached to the nested RecyclerView.
        adapter.setData(bookData.getMistakeList());
    }

    public interface MistakeBookListener {
        void onCatalogClick(MistakeCatalogBean catalogData, MistakeBookBean bookData);
    }
}
