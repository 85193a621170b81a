/*
 * Binds discipline tabs and keeps the highlight in a single index, selectIndex. A tap passes the
 * position to onItemClickListener, and only the caller's setSelectIndex call moves the highlight
 * and rebinds every row.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.cyrevel.wisdom.bean.DisciplineBean;
import com.cyrevel.wisdom.cloud.R;

/**
 * One row of discipline tabs. The tab at selectIndex is highlighted with its underline; a tap
 * reports the position and the caller moves the selection with setSelectIndex.
 */
public class DisciplineGridRecyclerAdapter extends RecycleCommonAdapter<DisciplineBean> {

    /**
     * -1 means no tab is highlighted, since no row position equals it.
     */
    private int selectIndex = -1;

    public DisciplineGridRecyclerAdapter(Context context) {
        super(context);
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        // The whole data set is rebound so the old tab loses its highlight and the new one gains
        // it.
        notifyDataSetChanged();
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, final int position, DisciplineBean data) {
        holder.getTextView(R.id.discipline_name).setText(data.getDisciplineName());
        if (position == selectIndex) {
            holder.getTextView(R.id.discipline_name).setTextColor(Color.parseColor("#44ACF0"));
            holder.getView(R.id.discipline_line).setVisibility(View.VISIBLE);
        } else {
            holder.getTextView(R.id.discipline_name).setTextColor(Color.parseColor("#65728F"));
            // INVISIBLE rather than GONE keeps the underline's space, so a tab has the same height
            // whether it is selected or not.
            holder.getView(R.id.discipline_line).setVisibility(View.INVISIBLE);
        }
        holder.getView(R.id.discipline_view).setOnClickListener(new View.OnClickListener() {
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
        return R.layout.adapter_discipline_grid_item;
    }
}
