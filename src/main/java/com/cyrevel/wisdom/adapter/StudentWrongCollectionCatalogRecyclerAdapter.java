/*
 * Lists catalog rows that show each catalog's name and its question count, and passes a tap on a
 * row to the inherited item click listener by position.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.view.View;

import com.cyrevel.wisdom.bean.ResourceCatalogBean;
import com.cyrevel.wisdom.cloud.R;

public class StudentWrongCollectionCatalogRecyclerAdapter extends RecycleCommonAdapter<ResourceCatalogBean> {

    public StudentWrongCollectionCatalogRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, final int position, ResourceCatalogBean data) {
        holder.getTextView(R.id.catalog_name_text).setText(data.getCatalogName());
        // The count gets the 题 suffix, so a stat number of 12 shows as 12题.
        holder.getTextView(R.id.stat_num).setText(data.getStatNum() + "题");
        holder.getView(R.id.catalog_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called without a null check, so a listener must be set before rows are tapped.
                onItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_student_wrong_collection_catalog_item;
    }
}
