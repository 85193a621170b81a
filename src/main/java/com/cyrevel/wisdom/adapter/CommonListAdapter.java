/*
 * Shows items of any type as plain text rows and reports taps by position through the
 * onItemClickListener inherited from RecycleCommonAdapter.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.view.View;

import com.cyrevel.wisdom.bean.CodeNameBean;
import com.cyrevel.wisdom.cloud.R;

import java.util.List;

/**
 * One text row per item: a CodeNameBean shows its name, anything else its toString(). A tap
 * reports the position.
 */
public class CommonListAdapter<T> extends RecycleCommonAdapter<T> {

    public CommonListAdapter(Context context, List<T> list) {
        super(context, list);
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, final int position, T data) {
        String text;
        if (data instanceof CodeNameBean) {
            text = ((CodeNameBean) data).getName();
        } else {
            // A null item shows an empty row instead of throwing on toString().
            text = data == null ? "" : data.toString();
        }
        holder.getTextView(R.id.common_list_text).setText(text);
        // The reported position is the one at bind time, captured from the final parameter.
        holder.getTextView(R.id.common_list_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        // Every view type gets the same row layout, so the list has a single kind of row.
        return R.layout.adapter_common_list_item;
    }
}
