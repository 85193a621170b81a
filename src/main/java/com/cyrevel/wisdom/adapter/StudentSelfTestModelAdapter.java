/*
 * Binds each HomeIconBean to a self-test module row: the title and remark go into two text views,
 * the icon into a Fresco drawee view, and a tap on the row is passed to the inherited item click
 * listener with the row's position.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.wisdom.bean.HomeIconBean;
import com.cyrevel.wisdom.cloud.R;

public class StudentSelfTestModelAdapter extends RecycleCommonAdapter<HomeIconBean> {


    public StudentSelfTestModelAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, final int position, final HomeIconBean data) {
        holder.getTextView(R.id.model_name).setText(data.getTitle());
        holder.getTextView(R.id.model_description).setText(data.getRemark());
        // A null or empty icon string loads the bundled default image, so a recycled row is never
        // left showing the previous item's picture.
        if (!TextUtils.isEmpty(data.getIcon())) {
            ImageLoader.loadImage(holder.getSimpleDraweeView(R.id.model_icon), data.getIcon());
        } else {
            ImageLoader.loadDrawable(holder.getSimpleDraweeView(R.id.model_icon), R.drawable.default_book_image);
        }
        holder.getView(R.id.model_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be unset, in which case the tap is ignored.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_student_self_test_model_item;
    }
}
