/*
 * Shows disciplines as a checklist: each row has the discipline name and a selected or unselected
 * mark that reflects the bean's checked flag. Tapping a row flips that flag directly on the bound
 * bean and redraws the list, so the selection is kept in the data objects and can be read back
 * from them.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.view.View;

import com.cyrevel.wisdom.bean.DisciplineBean;
import com.cyrevel.wisdom.cloud.R;

public class TeacherCMDisciplineChooseRecyclerAdapter extends RecycleCommonAdapter<DisciplineBean> {


    public TeacherCMDisciplineChooseRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, final int position, final DisciplineBean data) {
        holder.getTextView(R.id.discipline_name).setText(data.getDisciplineName());
        // Both branches set the image because holders are recycled.
        if (data.isChecked()) {
            holder.getImageView(R.id.selected_sign).setImageResource(R.drawable.database_topic_selected);
        } else {
            holder.getImageView(R.id.selected_sign).setImageResource(R.drawable.database_topic_unselect);
        }
        holder.getView(R.id.discipline_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the bean captured at bind time, so the choice stays with the data and is
                // not lost when the row is recycled; notifyDataSetChanged then rebinds every row,
                // not just this one.
                if (data.isChecked()) {
                    data.setChecked(false);
                } else {
                    data.setChecked(true);
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_teacher_cm_discipline_list_choose_item;
    }
}
