/*
 * Binds each HomeIconBean into the shared home-icon item layout. RecycleCommonAdapter calls
 * getItemLayoutId to inflate a row and bindData to fill it, and the click goes through the base
 * class's onItemClickListener field.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.bean.HomeIconBean;
import com.cyrevel.wisdom.cloud.R;

/**
 * Grid of package classes, each an icon (its address, else the app's drawable for its code) over
 * its title. A tap reports the position.
 */
public class ResourceClassifyIconRecyclerAdapter extends RecycleCommonAdapter<HomeIconBean> {

    public ResourceClassifyIconRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, final int position, HomeIconBean data) {
        if (!TextUtils.isEmpty(data.getIcon())) {
            ImageLoader.loadImage(holder.getSimpleDraweeView(R.id.home_icon_image), data.getIcon());
        } else {
            // A blank tcode skips the lookup. The code treats -1 as "no drawable" from either
            // path, so an unknown code and a missing code both end on default_book_image.
            int drawable = TextUtils.isEmpty(data.getTcode()) ? -1 : CommonUtils.getHomeIconDrawableByCode(data.getTcode());
            ImageLoader.loadDrawable(holder.getSimpleDraweeView(R.id.home_icon_image),
                    drawable != -1 ? drawable : R.drawable.default_book_image);
        }
        holder.getTextView(R.id.home_icon_text).setText(data.getTitle());
        // The shared item layout carries a background and a divider that this grid does not use,
        // so both are hidden on every bind.
        holder.getView(R.id.background_view).setVisibility(View.GONE);
        holder.getView(R.id.separate_line).setVisibility(View.GONE);
        // Only the image takes the tap, so touching the title reports nothing. The position is
        // captured when the row is bound.
        holder.getSimpleDraweeView(R.id.home_icon_image).setOnClickListener(new View.OnClickListener() {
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
        return R.layout.adapter_home_icon_item;
    }
}
