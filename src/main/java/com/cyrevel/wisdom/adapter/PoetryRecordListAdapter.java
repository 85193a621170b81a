/*
 * Shows recitation records in recycler rows through the base adapter. The stored time, duration
 * and score are formatted through CommonUtils, and a row tap goes with its position to the base
 * class's item click listener.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.bean.PoetryRecordsBean;
import com.cyrevel.wisdom.cloud.R;

/**
 * The user's recitations: poem title, date, time spent and the score in the score's colour. A tap
 * reports the position.
 */
public class PoetryRecordListAdapter extends RecycleCommonAdapter<PoetryRecordsBean> {

    public PoetryRecordListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, final int position, PoetryRecordsBean data) {
        holder.getTextView(R.id.poem_title).setText(data.getPoetryTitle());
        // The pattern gives year-month-day followed by 24-hour hours and minutes.
        holder.getTextView(R.id.record_time).setText(CommonUtils.dateFormat(data.getCreateTime(), "yyyy-MM-dd HH:mm"));
        holder.getTextView(R.id.record_duration).setText("用时：" + CommonUtils.formatDateTime(data.getDuration()));
        // The score is joined with 分, so a score of 95 shows as "95分".
        holder.getTextView(R.id.record_score).setText(data.getScore() + "分");
        // CommonUtils picks the colour string. Color.parseColor throws IllegalArgumentException if
        // that string is not a colour it can parse.
        holder.getTextView(R.id.record_score).setTextColor(Color.parseColor(CommonUtils.getTextColorByScore(data.getScore())));
        holder.getView(R.id.record_view).setOnClickListener(new View.OnClickListener() {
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
        return R.layout.adapter_poetry_record_item;
    }
}
