/*
 * Lists students with name and avatar through RecycleCommonAdapter, and in self-test mode dims
 * those whose status is not 1. setSelfTest should be called before rows are bound, because it does
 * not refresh the list itself.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.wisdom.bean.HKStudentBean;
import com.cyrevel.wisdom.cloud.R;

public class STTeacherChooseStudentRecyclerAdapter extends RecycleCommonAdapter<HKStudentBean> {
    /**
     * Off by default, in which case bindData leaves the item's alpha untouched.
     */
    private boolean isSelfTest = false;

    public STTeacherChooseStudentRecyclerAdapter(Context context) {
        super(context);
    }

    public void setSelfTest(boolean selfTest) {
        isSelfTest = selfTest;
    }

    @Override
    protected void bindData(final RecycleCommonViewHolder holder, final int position, HKStudentBean data) {
        holder.getTextView(R.id.number_name).setText(data.getUserName());
        // A null or empty logo URL shows the default head image.
        if (data.getLogoUrl() != null && !TextUtils.isEmpty(data.getLogoUrl())) {
            ImageLoader.loadImage(holder.getSimpleDraweeView(R.id.number_photo), data.getLogoUrl());
        } else {
            ImageLoader.loadDrawable(holder.getSimpleDraweeView(R.id.number_photo), R.drawable.default_head_logo);
        }
        if (isSelfTest) {
            if (data.getStatus() == 1) {
                holder.getView(R.id.item_view).setAlpha(1f);
            } else {
                holder.getView(R.id.item_view).setAlpha(0.3f);
            }
        }
        holder.getSimpleDraweeView(R.id.number_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Tapping the avatar reports the whole item_view, not the tapped image, along
                    // with the bound position.
                    onItemClickListener.onItemClick(holder.getView(R.id.item_view), position);
                }
            }
        });
    }


    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_cm_number_teacher_item;
    }
}
