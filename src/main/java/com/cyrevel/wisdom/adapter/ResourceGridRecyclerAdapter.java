/*
 * Binds ResourceBean rows into the discipline resource cell. It loads the cover, or a default book
 * image, and sets the VIP badge. The cell's tag is chosen by setResourceType from productType and
 * the showResourceType flag given at construction. Taps and long presses are both hung on one
 * click_view and report the bound position through the base class listeners.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.cloud.R;

/**
 * Grid cell of one resource: cover, name, VIP badge and, when showResourceType is on, a tag of
 * its kind (read-along, micro lesson, listening, reading, app). Taps and long presses report the
 * position.
 */
public class ResourceGridRecyclerAdapter extends RecycleCommonAdapter<ResourceBean> {

    /**
     * Fixed at construction. When false, every cell hides the type tag whatever productType holds.
     */
    private boolean showResourceType;

    public ResourceGridRecyclerAdapter(Context context, boolean showResourceType) {
        super(context);
        this.showResourceType = showResourceType;
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, final int position, ResourceBean data) {
        holder.getTextView(R.id.resource_name_text).setText(data.getProductName());
        if (!TextUtils.isEmpty(data.getProductIcon())) {
            ImageLoader.loadImage(holder.getSimpleDraweeView(R.id.resource_image), data.getProductIcon());
        } else {
            ImageLoader.loadDrawable(holder.getSimpleDraweeView(R.id.resource_image), R.drawable.default_book_image);
        }
        // INVISIBLE keeps the badge's space so the names line up.
        holder.getImageView(R.id.vip_image).setVisibility(data.getIsVip() == 1 ? View.VISIBLE : View.INVISIBLE);
        // Runs on every bind, so a recycled cell's tag is always reset to match this resource.
        setResourceType(holder, data.getProductType());
        holder.getView(R.id.click_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        // Returns true only when a listener took the long press. Otherwise the view's default
        // handling continues.
        holder.getView(R.id.click_view).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onItemLongClick(v, position);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Maps a productType code to a label, a text colour and a tab background. The constant is
     * compared first, so a null code is handled. An unknown or null code leaves name null, which
     * hides the tag just as showResourceType off does. For example, "sound" gives 静听 in #B786F4 on
     * the purple tab.
     */
    private void setResourceType(RecycleCommonViewHolder holder, String resourceType) {
        String name = null;
        String color = null;
        int background = 0;
        if ("reading".equals(resourceType)) {
            name = "点读";
            color = "#FAB63B";
            background = R.drawable.resource_type_tab_yellow_bg;
        } else if ("microclass".equals(resourceType)) {
            name = "微课";
            color = "#7CE591";
            background = R.drawable.resource_type_tab_green_bg;
        } else if ("sound".equals(resourceType)) {
            name = "静听";
            color = "#B786F4";
            background = R.drawable.resource_type_tab_purple_bg;
        } else if ("ebook".equals(resourceType)) {
            name = "阅读";
            color = "#FF796F";
            background = R.drawable.resource_type_tab_red_bg;
        } else if ("apk".equals(resourceType)) {
            name = "APP";
            color = "#13D4EF";
            background = R.drawable.resource_type_tab_blue_bg;
        }
        // The tag goes GONE, so it takes no space, unlike the VIP badge, which only turns
        // INVISIBLE.
        if (!showResourceType || name == null) {
            holder.getTextView(R.id.resource_type_text).setVisibility(View.GONE);
            return;
        }
        // VISIBLE is set again because a recycled holder may still carry GONE from an earlier
        // bind.
        holder.getTextView(R.id.resource_type_text).setVisibility(View.VISIBLE);
        holder.getTextView(R.id.resource_type_text).setText(name);
        // color is set in the same branch as name, so it is never null once name is non-null.
        holder.getTextView(R.id.resource_type_text).setTextColor(Color.parseColor(color));
        holder.getTextView(R.id.resource_type_text).setBackgroundResource(background);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_discipline_resource_item;
    }
}
