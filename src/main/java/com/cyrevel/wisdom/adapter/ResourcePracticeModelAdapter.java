/*
 * Binds practice model beans into a list through RecycleCommonAdapter, which calls bindData for
 * each row and takes the layout from getItemLayoutId. Each row shows the model name, remark and
 * icon, and a tap on model_view goes to the inherited click listener.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.wisdom.bean.ResourcePracticeModelBean;
import com.cyrevel.wisdom.cloud.R;

public class ResourcePracticeModelAdapter extends RecycleCommonAdapter<ResourcePracticeModelBean> {
    public ResourcePracticeModelAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, final int position, ResourcePracticeModelBean data) {
        holder.getTextView(R.id.model_name).setText(data.getModelName());
        holder.getTextView(R.id.model_description).setText(data.getRemark());

        // An empty or null icon URL falls back to the default book image.
        if (!TextUtils.isEmpty(data.getIcon())) {
            ImageLoader.loadImage(holder.getSimpleDraweeView(R.id.model_icon), data.getIcon());
        } else {
            ImageLoader.loadDrawable(holder.getSimpleDraweeView(R.id.model_icon), R.drawable.default_book_image);
        }
        // Reports the position captured when the row was bound, and does nothing if no listener is
        // set.
        holder.getView(R.id.model_view).setOnClickListener(new View.OnClickListener() {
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
        return R.layout.adapter_resource_practice_model_item;
    }
}
