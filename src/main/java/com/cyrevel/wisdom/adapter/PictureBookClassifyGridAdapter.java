/*
 * Fills a grid of picture-book categories, showing each catalog's name; the list is handed to the
 * base constructor and no click handling is bound here.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.bean.ResourceCatalogBean;
import com.cyrevel.wisdom.cloud.R;

import java.util.List;

public class PictureBookClassifyGridAdapter extends RecycleCommonAdapter<ResourceCatalogBean> {
    public PictureBookClassifyGridAdapter(Context context, List<ResourceCatalogBean> list) {
        super(context, list);

    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, int position, ResourceCatalogBean data) {
        // The category name passes through CommonUtils.nullToString before it is shown.
        holder.getTextView(R.id.classify_content).setText(CommonUtils.nullToString(data.getCatalogName()));
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_picture_book_grid_item;
    }
}
