/*
 * Shows the resources of a package as cards with an icon, a name, a VIP mark, a colored type tag
 * and an optional lock shade. When needPurchase is set, only the first card stays unlocked and
 * every later card gets a dark shade and a lock icon. Clicks and long clicks on click_view pass
 * the row position to the inherited listeners. Every visual property is set on every bind, so
 * recycled cards never keep an earlier item's state.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.cloud.R;

public class PackageSubRecyclerAdapter extends RecycleCommonAdapter<ResourceBean> {
    /**
     * setNeedPurchase does not notify, so only rows bound after the change reflect it until the
     * caller refreshes the adapter.
     */
    private boolean needPurchase = false;

    public PackageSubRecyclerAdapter(Context context) {
        super(context);
    }

    public void setNeedPurchase(boolean needPurchase) {
        this.needPurchase = needPurchase;
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, final int position, ResourceBean data) {
        holder.getTextView(R.id.resource_name_text).setText(data.getProductName());
        // An empty or null icon URL falls back to the bundled default image.
        if (!TextUtils.isEmpty(data.getProductIcon())) {
            ImageLoader.loadImage(holder.getSimpleDraweeView(R.id.resource_image), data.getProductIcon());
        } else {
            ImageLoader.loadDrawable(holder.getSimpleDraweeView(R.id.resource_image), R.drawable.default_book_image);
        }

        if (data.getIsVip() == 1) {
            holder.getImageView(R.id.vip_image).setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so card layouts line up whether
            // or not the item is VIP.
            holder.getImageView(R.id.vip_image).setVisibility(View.INVISIBLE);
        }

        // Reset to VISIBLE first because the final else branch may have hidden the tag on a
        // recycled card.
        holder.getTextView(R.id.resource_type_text).setVisibility(View.VISIBLE);
        // A null type is mapped to "" so the equals calls below cannot throw, and it then falls to
        // the else branch that hides the tag.
        String resourceType = data.getProductType() == null ? "" : data.getProductType();
        // Each of the seven known types gets its own fixed label, text color and background;
        // matching is exact and case-sensitive.
        if (resourceType.equals("reading")) {
            holder.getTextView(R.id.resource_type_text).setText("点读");
            holder.getTextView(R.id.resource_type_text).setTextColor(Color.parseColor("#FAB63B"));
            holder.getTextView(R.id.resource_type_text).setBackgroundResource(R.drawable.resource_type_tab_yellow_bg);
        } else if (resourceType.equals("microclass")) {
            holder.getTextView(R.id.resource_type_text).setText("微课");
            holder.getTextView(R.id.resource_type_text).setTextColor(Color.parseColor("#7CE591"));
            holder.getTextView(R.id.resource_type_text).setBackgroundResource(R.drawable.resource_type_tab_green_bg);
        } else if (resourceType.equals("sound")) {
            holder.getTextView(R.id.resource_type_text).setText("静听");
            holder.getTextView(R.id.resource_type_text).setTextColor(Color.parseColor("#B786F4"));
            holder.getTextView(R.id.resource_type_text).setBackgroundResource(R.drawable.resource_type_tab_purple_bg);
        } else if (resourceType.equals("ebook")) {
            holder.getTextView(R.id.resource_type_text).setText("阅读");
            holder.getTextView(R.id.resource_type_text).setTextColor(Color.parseColor("#FF796F"));
            holder.getTextView(R.id.resource_type_text).setBackgroundResource(R.drawable.resource_type_tab_red_bg);
        } else if (resourceType.equals("apk")) {
            holder.getTextView(R.id.resource_type_text).setText("APP");
            holder.getTextView(R.id.resource_type_text).setTextColor(Color.parseColor("#13D4EF"));
            holder.getTextView(R.id.resource_type_text).setBackgroundResource(R.drawable.resource_type_tab_blue_bg);
        } else if (resourceType.equals("oral")) {
            holder.getTextView(R.id.resource_type_text).setText("评测");
            holder.getTextView(R.id.resource_type_text).setTextColor(Color.parseColor("#62d1ee"));
            holder.getTextView(R.id.resource_type_text).setBackgroundResource(R.drawable.resource_type_tab_light_blue_bg);
        } else if (resourceType.equals("exam")) {
            holder.getTextView(R.id.resource_type_text).setText("测验");
            holder.getTextView(R.id.resource_type_text).setTextColor(Color.parseColor("#fcbd3c"));
            holder.getTextView(R.id.resource_type_text).setBackgroundResource(R.drawable.resource_type_tab_deep_yellow_bg);
        } else {
            holder.getTextView(R.id.resource_type_text).setVisibility(View.GONE);
        }

        // With needPurchase true, position 0 stays clear while positions 1, 2 and onward are
        // shaded and locked; with it false, every card is clear.
        if (needPurchase) {
            if (position == 0) {
                // "#00000000" has alpha 0, so the card shows no shade.
                holder.getView(R.id.click_view).setBackgroundColor(Color.parseColor("#00000000"));
                holder.getImageView(R.id.lock_image).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.click_view).setBackgroundResource(R.drawable.black_transparent_shade);
                holder.getImageView(R.id.lock_image).setVisibility(View.VISIBLE);
            }
        } else {
            holder.getView(R.id.click_view).setBackgroundColor(Color.parseColor("#00000000"));
            holder.getImageView(R.id.lock_image).setVisibility(View.GONE);
        }

        // The position is captured when the card is bound, and the listener is replaced on each
        // bind so it reports the item currently shown.
        holder.getView(R.id.click_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        holder.getView(R.id.click_view).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onItemLongClick(v, position);
                    return true;
                }
                // Without a long-click listener the long press is left unconsumed.
                return false;
            }
        });

    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_package_sub_item;
    }
}
