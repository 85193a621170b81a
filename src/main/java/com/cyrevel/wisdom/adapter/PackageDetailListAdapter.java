/*
 * Fills a grid of package resources and styles each cell by the logged-in user's type: teachers
 * get white cells with a grey border and dark text, other users get blue cells with white text.
 * Each cell shows a VIP badge when isVip is 1. It also shows a type icon for six known product
 * types and no icon for the rest. A click on a cell reports its position to the inherited
 * listener.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.cloud.R;

public class PackageDetailListAdapter extends RecycleCommonAdapter<ResourceBean> {
    /**
     * Read from the application singleton once, when the adapter is created, so a later change of
     * user does not restyle this adapter.
     */
    private UserModule userModule = WisDomApplication.getInstance().getUserModule();

    public PackageDetailListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, final int position, ResourceBean data) {
        if ("teacher".equals(userModule.getUserType())) {
            holder.getView(R.id.resource_view).setBackgroundResource(R.drawable.white_rectangle_with_grey_board_bg);
            holder.getTextView(R.id.resource_name).setTextColor(Color.parseColor("#626d88"));
            // The isVip check below always sets the badge's visibility afterwards, so this hiding
            // does not stop VIP badges from showing for teachers.
            holder.getImageView(R.id.vip_icon).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.resource_view).setBackgroundResource(R.drawable.student_resource_blue_rectangle_bg);
            holder.getTextView(R.id.resource_name).setTextColor(Color.parseColor("#ffffff"));
        }
        // Only an isVip value of exactly 1 shows the badge.
        if (data.getIsVip() == 1) {
            holder.getImageView(R.id.vip_icon).setVisibility(View.VISIBLE);
        } else {
            holder.getImageView(R.id.vip_icon).setVisibility(View.GONE);
        }
        if ("reading".equals(data.getProductType())) {
            holder.getImageView(R.id.resource_type_icon).setImageResource(R.drawable.resource_reading);
        } else if ("microclass".equals(data.getProductType())) {
            holder.getImageView(R.id.resource_type_icon).setImageResource(R.drawable.resource_micro_video);
        } else if ("sound".equals(data.getProductType())) {
            holder.getImageView(R.id.resource_type_icon).setImageResource(R.drawable.resource_sound_book);
        } else if ("ebook".equals(data.getProductType())) {
            holder.getImageView(R.id.resource_type_icon).setImageResource(R.drawable.resource_ebook);
        } else if ("apk".equals(data.getProductType())) {
            holder.getImageView(R.id.resource_type_icon).setImageResource(R.drawable.resource_app);
        } else if ("link".equals(data.getProductType())) {
            holder.getImageView(R.id.resource_type_icon).setImageResource(R.drawable.resource_link);
        } else {
            // Clearing the drawable stops a recycled cell from showing the previous item's icon;
            // the constant-first comparisons are null-safe, so a null type also lands here.
            holder.getImageView(R.id.resource_type_icon).setImageDrawable(null);
        }
        holder.getTextView(R.id.resource_name).setText(data.getProductName());
        holder.getView(R.id.resource_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called without a null check, so a listener must be set before cells are clicked.
                onItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_package_detail_resource_grid_item;
    }
}
