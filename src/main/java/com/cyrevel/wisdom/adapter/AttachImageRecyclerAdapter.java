package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.bean.AttachBean;
import com.cyrevel.wisdom.cloud.R;

/**
 * Grid of attached pictures (the server thumbnail, or the local file while it has no address). A
 * picture the teacher has commented on, by text or voice, carries a mark. A tap reports the
 * position.
 */
public class AttachImageRecyclerAdapter extends RecycleCommonAdapter<AttachBean> {

    public AttachImageRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, final int position, AttachBean data) {
        if (!TextUtils.isEmpty(data.getUrl())) {
            ImageLoader.loadImage(holder.getSimpleDraweeView(R.id.attach_image), CommonUtils.getQiNiuImageThumbnail(data.getUrl()));
        } else {
            ImageLoader.loadFile(holder.getSimpleDraweeView(R.id.attach_image), data.getFileSdCardPath(), 200, 200);
        }
        if (!TextUtils.isEmpty(data.getCorrectText()) || !TextUtils.isEmpty(data.getCorrectAudioUrl())) {
            holder.getTextView(R.id.attach_correct_text).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.attach_correct_text).setText("已批注");
        } else {
            holder.getTextView(R.id.attach_correct_text).setVisibility(View.GONE);
        }
        holder.getSimpleDraweeView(R.id.attach_image).setOnClickListener(new View.OnClickListener() {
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
        return R.layout.adapter_attach_image_grid_item;
    }
}
