/*
 * Binds each local resource to a package-content row. The row hides the VIP badge, shows the
 * product name and loads the product icon through the image loader. Clicks and long clicks on the
 * row go to the base adapter's optional listeners, with the position captured when the row was
 * bound.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.view.View;

import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.cloud.R;

public class TeacherLoacalFileRecyclerAdapter extends RecycleCommonAdapter<ResourceBean> {
    private UserModule userModule;
    public TeacherLoacalFileRecyclerAdapter(Context context) {
        super(context);
        // The user module comes from the application singleton, so that singleton must exist
        // before construction.
        userModule = WisDomApplication.getInstance().getUserModule();
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_teacher_resource_package_content_item;
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, final int position, ResourceBean data) {
        // The badge is hidden on every bind, so no row in this list ever shows it.
        holder.getImageView(R.id.vip_icon).setVisibility(View.GONE);

        holder.getTextView(R.id.resource_package_name).setText(data.getProductName());
        ImageLoader.loadImage(holder.getSimpleDraweeView(R.id.resource_package_icon), data.getProductIcon());
        holder.getView(R.id.resource_package_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing when no item listener is set.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });

        holder.getView(R.id.resource_package_view).setOnLongClickListener(new View.OnLongClickListener() {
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

}
