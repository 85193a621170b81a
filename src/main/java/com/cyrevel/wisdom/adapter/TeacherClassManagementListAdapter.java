/*
 * Binds ClassActiveCodeBean rows into the class management item. It shows the name, the invite
 * code with its prefix, and a joining label whose text and colour come from joinStatus. A tap on
 * the row reports the bound position through the base class listener.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.cyrevel.wisdom.bean.ClassActiveCodeBean;
import com.cyrevel.wisdom.cloud.R;

/**
 * The classes a teacher manages, each with its invite code and whether joining is open. A tap
 * reports the position.
 */
public class TeacherClassManagementListAdapter extends RecycleCommonAdapter<ClassActiveCodeBean> {

    public TeacherClassManagementListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, final int position, ClassActiveCodeBean data) {
        holder.getTextView(R.id.class_name).setText(data.getClassName());
        // A null code prints as "null" after the prefix, by Java string concatenation.
        holder.getTextView(R.id.active_code).setText("邀请码：" + data.getActiveCode());
        // Only joinStatus 1 counts as open. Any other value, such as 0 or 2, shows 禁止加入 in grey.
        if (data.getJoinStatus() == 1) {
            holder.getTextView(R.id.join_status).setText("允许加入");
            holder.getTextView(R.id.join_status).setTextColor(Color.parseColor("#44ACF0"));
        } else {
            holder.getTextView(R.id.join_status).setText("禁止加入");
            holder.getTextView(R.id.join_status).setTextColor(Color.parseColor("#B1B1B1"));
        }
        // The whole class_view takes the tap, so the name, code and status all report the same
        // position.
        holder.getView(R.id.class_view).setOnClickListener(new View.OnClickListener() {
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
        return R.layout.adapter_teacher_class_management_item;
    }
}
