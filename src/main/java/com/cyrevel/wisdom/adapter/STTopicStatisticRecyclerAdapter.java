/*
 * Shows per-question answer statistics, numbering rows from 1 by position and deriving the correct
 * rate and the wrong count from each bean's counts.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;

import com.cyrevel.wisdom.bean.TopicStatisticBean;
import com.cyrevel.wisdom.cloud.R;

public class STTopicStatisticRecyclerAdapter extends RecycleCommonAdapter<TopicStatisticBean> {
    public STTopicStatisticRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, int position, TopicStatisticBean data) {
        holder.getTextView(R.id.topic_number).setText("第" + (position + 1) + "题");
        // Integer percent, truncated: 7 correct of 9 gives 700 / 9 = 77; zero answerers gives 0
        // instead of dividing by zero.
        int correctRate = data.getUserNum() == 0 ? 0 : data.getCorrectNum() * 100 / data.getUserNum();
        holder.getTextView(R.id.correct_rate).setText("正确率\n" + correctRate + "%");
        holder.getTextView(R.id.wrong_number).setText("答错" + (data.getUserNum() - data.getCorrectNum()) + "人");
        holder.getTextView(R.id.total_number).setText("共" + data.getUserNum() + "人答题");
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_st_topic_statistic_item;
    }


}
