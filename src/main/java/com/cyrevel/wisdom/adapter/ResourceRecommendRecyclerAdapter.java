/*
 * Shows recommended resources as banner images through RecycleCommonAdapter, with one fixed layout
 * for every row. A tap on the banner passes the bound position to the inherited item click
 * listener, if one is set.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.cloud.R;

public class ResourceRecommendRecyclerAdapter extends RecycleCommonAdapter<ResourceBean>{
    public ResourceRecommendRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, final int position, ResourceBean data) {
        // An empty or null banner URL shows the bundled default banner instead of leaving the
        // image blank.
        if (!TextUtils.isEmpty(data.getBannerUrl())) {
            ImageLoader.loadImage(holder.getSimpleDraweeView(R.id.active_image), data.getBannerUrl());
        } else {
            ImageLoader.loadDrawable(holder.getSimpleDraweeView(R.id.active_image), R.drawable.default_banner_image);
        }
        holder.getSimpleDraweeView(R.id.active_image).setOnClickListener(new View.OnClickListener() {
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
        return R.layout.adapter_resource_recommend_item;
    }
}
