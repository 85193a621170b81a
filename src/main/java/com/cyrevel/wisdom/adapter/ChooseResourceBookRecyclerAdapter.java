/*
 * Binds resource catalog rows. Even positions get one background color and odd positions another,
 * so the rows alternate, and each row shows its catalog name. A nonzero selection count appears
 * next to the name, while zero hides the count with INVISIBLE, which keeps its space. Row taps
 * pass the view and position to the base adapter's onItemClickListener when one is set.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.cyrevel.wisdom.bean.ResourcePackageBean;
import com.cyrevel.wisdom.cloud.R;

public class ChooseResourceBookRecyclerAdapter extends RecycleCommonAdapter<ResourcePackageBean> {


    public ChooseResourceBookRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, final int position, ResourcePackageBean data) {
        if (position % 2 == 0) {
            holder.getView(R.id.item_view).setBackgroundColor(Color.parseColor("#f9f9f9"));
        } else {
            holder.getView(R.id.item_view).setBackgroundColor(Color.parseColor("#ffffff"));
        }
        holder.getTextView(R.id.catalog_sub_name).setText(data.getCatalogName());
        if (data.getTopicSelectNum() != 0) {
            holder.getTextView(R.id.select_number).setText(data.getTopicSelectNum() + "");
            holder.getTextView(R.id.select_number).setVisibility(View.VISIBLE);
        } else {
            holder.getTextView(R.id.select_number).setVisibility(View.INVISIBLE);
        }
        holder.getView(R.id.item_view).setOnClickListener(new View.OnClickListener() {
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
        return R.layout.adapter_choose_resource_catalog_content_item;
    }
}
