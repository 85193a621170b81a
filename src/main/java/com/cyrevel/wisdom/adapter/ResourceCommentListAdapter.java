/*
 * Fills the comment item layout from ResourceCommentBean rows. A remote photo is used when there
 * is one, else a default head. Each bind rewrites every view, including all five stars, so a
 * recycled row shows nothing from the comment it held before.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.bean.ResourceCommentBean;
import com.cyrevel.wisdom.cloud.R;

/**
 * Comments on a resource: the writer's photo and name, the date, up to five stars for starLevel
 * and the text. A long press reports the position.
 */
public class ResourceCommentListAdapter extends RecycleCommonAdapter<ResourceCommentBean> {

    /**
     * The star views in display order. Index i is lit when i is below starLevel.
     */
    private static final int[] STAR_IDS = {R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5};

    public ResourceCommentListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, final int position, ResourceCommentBean data) {
        if (!TextUtils.isEmpty(data.getLogoUrl())) {
            ImageLoader.loadImage(holder.getSimpleDraweeView(R.id.user_photo), data.getLogoUrl());
        } else {
            ImageLoader.loadDrawable(holder.getSimpleDraweeView(R.id.user_photo), R.drawable.default_head_logo);
        }
        holder.getTextView(R.id.user_name).setText(data.getUserName());
        holder.getTextView(R.id.comment_time).setText(CommonUtils.dateFormat(data.getCreateTime(), "yyyy-MM-dd"));
        holder.getTextView(R.id.comment_content).setText(data.getComments());
        for (int i = 0; i < STAR_IDS.length; i++) {
            // Every star is set lit or unlit on each bind. For example, starLevel 3 lights star1
            // to star3 and dims star4 and star5. A level of 5 or more lights all five, and 0 or
            // less lights none.
            holder.getImageView(STAR_IDS[i]).setImageResource(i < data.getStarLevel()
                    ? R.drawable.homework_star_select : R.drawable.homework_star_unselect);
        }
        // Only the long press is wired here. The row takes no plain tap.
        holder.getView(R.id.comment_view).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onItemLongClick(v, position);
                    // Returning true consumes the long press. When no listener is set, false lets
                    // the view's default handling go on.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_resource_comment_item;
    }
}
