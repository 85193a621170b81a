/*
 * Lists error-type choices and marks at most one row as selected by comparing each row's position
 * with selectIndex. A row click reports its position to the inherited onItemClickListener, and the
 * caller sets the new selection through setSelectIndex.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.view.View;

import com.cyrevel.wisdom.bean.TopicErrorTypeBean;
import com.cyrevel.wisdom.cloud.R;

public class ObjectiveErrorTypeAdapter extends RecycleCommonAdapter<TopicErrorTypeBean> {
    /**
     * -1 matches no position, so no row shows as selected until setSelectIndex is called.
     */
    private int selectIndex = -1;

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        // Redraws every row so that the previously selected row goes back to the unselected icon.
        notifyDataSetChanged();
    }

    public ObjectiveErrorTypeAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, final int position, TopicErrorTypeBean data) {
        holder.getTextView(R.id.error_name).setText(data.getTitle());
        if (selectIndex == position) {
            // Both branches set an icon, so a recycled row never shows a stale selection.
            holder.getImageView(R.id.select_state).setImageResource(R.drawable.error_type_selected);
        } else {
            holder.getImageView(R.id.select_state).setImageResource(R.drawable.error_type_select);
        }
        holder.getView(R.id.error_view).setOnClickListener(new View.OnClickListener() {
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
        return R.layout.adapter_objective_error_type_item;
    }
}
