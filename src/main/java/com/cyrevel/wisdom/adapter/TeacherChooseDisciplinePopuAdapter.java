/*
 * Lists ClassInfoBean rows as grade plus subject lines in the popup list item layout. The list is
 * handed in at construction. A tap reports the bound position through the base class click
 * listener, and the last row drops its divider.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.view.View;

import com.cyrevel.wisdom.bean.ClassInfoBean;
import com.cyrevel.wisdom.cloud.R;

import java.util.List;

/**
 * The grade and subject pairs a teacher can post homework for, e.g. "三年级 语文". A tap reports
 * the position in the given list.
 */
public class TeacherChooseDisciplinePopuAdapter extends RecycleCommonAdapter<ClassInfoBean> {

    public TeacherChooseDisciplinePopuAdapter(Context context, List<ClassInfoBean> list) {
        super(context, list);
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, final int position, ClassInfoBean data) {
        // The two names are joined with one space. A null name prints as "null" by Java string
        // concatenation.
        holder.getTextView(R.id.homework_condition_adapter_text).setText(data.getGradeName() + " " + data.getDisciplineName());
        holder.getTextView(R.id.homework_condition_adapter_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        // The last row hides its divider but keeps its height, so all rows stay the same size.
        // With 4 items, only position 3 hides it.
        holder.getView(R.id.bottom_line).setVisibility(position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_popu_screen_bottom_list_item;
    }
}
