/*
 * Binds resource packages into grid cells showing the package icon, name and item count. Taps on
 * the icon or the name report the cell's position to the inherited onItemClickListener; other
 * parts of the cell do not respond.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.wisdom.bean.ResourcePackageBean;
import com.cyrevel.wisdom.cloud.R;

public class HomePackageGridRecyclerAdapter extends RecycleCommonAdapter<ResourcePackageBean> {

    public HomePackageGridRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, int position, ResourcePackageBean data) {
        // A null or empty icon URL falls back to the default book drawable, which also replaces
        // any image left in a recycled cell.
        if (data.getProductIcon() != null && !TextUtils.isEmpty(data.getProductIcon())) {
            ImageLoader.loadImage(holder.getSimpleDraweeView(R.id.package_image), data.getProductIcon());
        } else {
            ImageLoader.loadDrawable(holder.getSimpleDraweeView(R.id.package_image), R.drawable.default_book_image);
        }
        holder.getTextView(R.id.package_name_text).setText(data.getProductName());
        // The numeric count is followed by a fixed suffix character.
        holder.getTextView(R.id.package_label_text).setText(data.getProductNum() + "个");

        // The click position is the one captured at bind time.
        holder.getSimpleDraweeView(R.id.package_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        holder.getTextView(R.id.package_name_text).setOnClickListener(new View.OnClickListener() {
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
        return R.layout.adapter_home_package_item;
    }

}
