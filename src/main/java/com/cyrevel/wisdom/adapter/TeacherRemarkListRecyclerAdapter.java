/*
 * Shows teacher remarks as a numbered list with alternating white and light-grey backgrounds, and
 * reports row taps to the optional item listener.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.cyrevel.wisdom.bean.TeacherRemarkBean;
import com.cyrevel.wisdom.cloud.R;

public class TeacherRemarkListRecyclerAdapter extends RecycleCommonAdapter<TeacherRemarkBean> {

    public TeacherRemarkListRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_teacher_remark_item;
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, final int position, TeacherRemarkBean data) {
        // Numbering is one-based from the adapter position, so position 0 shows "1.".
        holder.getTextView(R.id.remark_number).setText((position + 1) + ".");
        holder.getTextView(R.id.remark).setText(data.getComments());
        // Even positions get white and odd ones light grey. Both branches set a color, so a
        // recycled row never keeps the wrong stripe.
        if (position % 2 == 0) {
            holder.getView(R.id.root_view).setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            holder.getView(R.id.root_view).setBackgroundColor(Color.parseColor("#f9f9f9"));
        }
        holder.getView(R.id.root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });

    }

}
