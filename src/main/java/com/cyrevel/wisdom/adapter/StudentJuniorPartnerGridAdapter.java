/*
 * Shows a grid of classmates, each with an avatar and a name, falling back to the default head
 * drawable when there is no logo URL. Only a tap on the avatar, not on the name, reaches the
 * inherited onItemClickListener, which receives the tapped view and the row position.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.wisdom.bean.StudentBean;
import com.cyrevel.wisdom.cloud.R;

public class StudentJuniorPartnerGridAdapter extends RecycleCommonAdapter<StudentBean> {

    public StudentJuniorPartnerGridAdapter(Context context) {
        super(context);
    }


    @Override
    protected void bindData(RecycleCommonViewHolder holder, final int position, StudentBean data) {

        if (!TextUtils.isEmpty(data.getLogoUrl())){
            ImageLoader.loadImage(holder.getSimpleDraweeView(R.id.user_photo), data.getLogoUrl());
        }else {
            ImageLoader.loadDrawable(holder.getSimpleDraweeView(R.id.user_photo), R.drawable.default_head_logo);
        }

        // The crown is hidden on every bind, so no cell shows it through this adapter.
        holder.getSimpleDraweeView(R.id.crown_image).setVisibility(View.INVISIBLE);
        holder.getTextView(R.id.student_name).setText(data.getUserName());

        // The listener is checked when the tap happens, so one set after binding still gets the
        // click, and a null listener is skipped.
        holder.getSimpleDraweeView(R.id.user_photo).setOnClickListener(new View.OnClickListener() {
                                                                           @Override
                                                                           public void onClick(View v) {
                                                                               if (onItemClickListener != null) {
                                                                                   onItemClickListener.onItemClick(v, position);
                                                                               }
                                                                           }
                                                                       }
        );


    }


    /**
     * Every cell uses the same grid layout whatever the viewType.
     */
    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_junior_partner_grid_item;
    }

}
