/*
 * Shows disciplines as rows that toggle independently, so any number can be checked at once. Each
 * tap flips the record's own checked flag, reports the record to the optional listener and redraws
 * all rows.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.cyrevel.wisdom.bean.DisciplineBean;
import com.cyrevel.wisdom.cloud.R;

public class CMDisciplineChooseRecyclerAdapter extends RecycleCommonAdapter<DisciplineBean> {
    private ChooseDisciplineListener listener;

    public CMDisciplineChooseRecyclerAdapter(Context context, ChooseDisciplineListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, int position, final DisciplineBean data) {
        // A checked row gets a blue background with white text; an unchecked row gets a
        // transparent background with the other text color.
        if (data.isChecked()) {
            holder.getView(R.id.discipline_view).setBackgroundColor(Color.parseColor("#44ACF0"));
            holder.getTextView(R.id.discipline_name).setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.getView(R.id.discipline_view).setBackgroundColor(Color.parseColor("#00000000"));
            holder.getTextView(R.id.discipline_name).setTextColor(Color.parseColor("#65728F"));
        }
        holder.getTextView(R.id.discipline_name).setText(data.getDisciplineName());
        holder.getRelativeLayout(R.id.discipline_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called on both check and uncheck, so it must read isChecked to
                // tell which one happened.
                if (data.isChecked()) {
                    data.setChecked(false);
                } else {
                    data.setChecked(true);
                }
                if (listener != null) {
                    listener.onClickDisciplineItem(data);
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_discipline_list_choose_item;
    }

    public interface ChooseDisciplineListener {
        void onClickDisciplineItem(DisciplineBean disciplineBean);
    }
}
