/*
 * Fills one activity-centre row per ResourceBean in a RecycleCommonAdapter list: bindData sets
 * every view of the row from the bean, and getItemLayoutId returns the same layout for every view
 * type.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.cloud.R;

/**
 * Rows of the activity centre: a banner (the banner address, else the product icon), the name and
 * the description. A tap reports the position.
 */
public class ActiveCenterListRecyclerAdapter extends RecycleCommonAdapter<ResourceBean> {

    public ActiveCenterListRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, final int position, ResourceBean data) {
        // The product icon is used only when the banner address is null or empty; when both are, a
        // bundled placeholder is loaded, so a recycled row never keeps the previous row's picture.
        String image = !TextUtils.isEmpty(data.getBannerUrl()) ? data.getBannerUrl() : data.getProductIcon();
        if (!TextUtils.isEmpty(image)) {
            ImageLoader.loadImage(holder.getSimpleDraweeView(R.id.active_image), image);
        } else {
            ImageLoader.loadDrawable(holder.getSimpleDraweeView(R.id.active_image), R.drawable.default_banner_image);
        }
        holder.getTextView(R.id.active_name).setText(data.getProductName());
        // Visibility is set both ways because holders are reused: a row without a description must
        // hide a view that an earlier row made visible.
        if (TextUtils.isEmpty(data.getProductDesc())) {
            holder.getTextView(R.id.active_desc).setVisibility(View.GONE);
        } else {
            holder.getTextView(R.id.active_desc).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.active_desc).setText(data.getProductDesc());
        }
        holder.getView(R.id.active_view).setOnClickListener(new View.OnClickListener() {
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
        return R.layout.adapter_active_center_item;
    }
}
