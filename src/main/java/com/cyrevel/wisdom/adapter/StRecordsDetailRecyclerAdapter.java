/*
 * Shows a grid of topic results in one of two forms chosen by adapterState. With state 1 each cell
 * is a score ring coloured by score band; otherwise each cell is a right, wrong or half-right
 * mark. Both forms label the cell with its topic number, and a tap reports the cell's position to
 * the listener. All rows share one view type at any moment, because getItemViewType looks only at
 * adapterState.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrevel.wisdom.bean.TopicBean;
import com.cyrevel.wisdom.cloud.R;

import java.util.ArrayList;
import java.util.List;

public class StRecordsDetailRecyclerAdapter extends RecyclerView.Adapter<RecycleCommonViewHolder> {

    private Context context;

    private LayoutInflater inflater;

    private List<TopicBean> dataList = new ArrayList<>();

    private final int Type_Objective = 0;
    private final int Type_Evaluation = 1;

    /**
     * 1：得分进度，其他：对错标记
     */
    private int adapterState = -1;

    public interface StRecordsDetailListener {
        void onTopicClick(int position);
    }

    private StRecordsDetailListener listener;

    public StRecordsDetailRecyclerAdapter(Context context, StRecordsDetailListener listener) {
        this.context = context;
        this.listener = listener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only stores the state. Nothing redraws until the adapter is next notified, as setData does,
     * so call this before setData for the new form to show.
     */
    public void setAdapterState(int adapterState) {
        this.adapterState = adapterState;
    }

    public void setData(List<TopicBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public RecycleCommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = null;
        switch (viewType) {
            case Type_Objective:
                rootView = inflater.inflate(R.layout.adapter_topic_right_or_wrong_grid_item, parent, false);
                break;
            case Type_Evaluation:
                rootView = inflater.inflate(R.layout.adapter_task_statistic_grid_item, parent, false);
                break;
        }
        return new RecycleCommonViewHolder(context, rootView);
    }

    @Override
    public void onBindViewHolder(RecycleCommonViewHolder holder, final int position) {
        final int currentType = getItemViewType(position);
        TopicBean topicBean = dataList.get(position);
        // A pid other than -1 marks a sub-topic, which is labelled with both positions: topic 3,
        // sub 2 reads 3.2. A pid of -1 shows just 3.
        if (topicBean.getPid() != -1) {
            holder.getTextView(R.id.topic_number).setText(topicBean.getTopicPos() + "." + topicBean.getSubPos());
        } else {
            holder.getTextView(R.id.topic_number).setText(topicBean.getTopicPos() + "");
        }
        switch (currentType) {
            case Type_Objective:
                // An optionState of 0 shows the wrong mark, 1 shows the right mark, and any other
                // value shows the half-right mark.
                if (topicBean.getOptionState() == 0) {
                    holder.getImageView(R.id.topic_right_or_wrong).setImageResource(R.drawable.topic_wrong_sign);
                } else if (topicBean.getOptionState() == 1) {
                    holder.getImageView(R.id.topic_right_or_wrong).setImageResource(R.drawable.topic_right_sign);
                } else {
                    holder.getImageView(R.id.topic_right_or_wrong).setImageResource(R.drawable.topic_half_right_sign);
                }

                // In this form only the mark image is clickable, whereas the evaluation form
                // listens on the whole item view.
                holder.getImageView(R.id.topic_right_or_wrong).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onTopicClick(position);
                        }
                    }
                });
                break;
            case Type_Evaluation:
                // userScore must be a numeric string, because Double.parseDouble throws on null or
                // other text. The fraction is scaled by 100 and truncated, so 0.856 becomes 85,
                // and a negative result is clamped to 0.
                int score = (int) (Double.parseDouble(topicBean.getUserScore()) * 100);
                if (score < 0) {
                    score = 0;
                }
                // Scores of 0 to 59 and of 60 to 99 each get their own ring and text colours,
                // exactly 100 gets a third pair, and anything above 100 gets the grey fallback.
                if ((score < 60) && (score >= 0)) {
                    holder.getCircleProgressBar(R.id.topic_correct_progress).setRingProgressColor(Color.parseColor("#F95924"));
                    holder.getCircleProgressBar(R.id.topic_correct_progress).setTextColor(Color.parseColor("#FD7E4A"));
                } else if ((score <= 99) && (score >= 60)) {
                    holder.getCircleProgressBar(R.id.topic_correct_progress).setRingProgressColor(Color.parseColor("#6BD52A"));
                    holder.getCircleProgressBar(R.id.topic_correct_progress).setTextColor(Color.parseColor("#6BD52A"));
                } else if (score == 100) {
                    holder.getCircleProgressBar(R.id.topic_correct_progress).setRingProgressColor(Color.parseColor("#44ACF0"));
                    holder.getCircleProgressBar(R.id.topic_correct_progress).setTextColor(Color.parseColor("#44ACF0"));
                } else {
                    holder.getCircleProgressBar(R.id.topic_correct_progress).setRingProgressColor(Color.parseColor("#D4D4D4"));
                    holder.getCircleProgressBar(R.id.topic_correct_progress).setTextColor(Color.parseColor("#B1B1B1"));
                }
                holder.getCircleProgressBar(R.id.topic_correct_progress).setSymbol("分");
                // The ring shows the clamped score, with the unit symbol set just before this
                // call.
                holder.getCircleProgressBar(R.id.topic_correct_progress).setProgress(score);
                holder.getView(R.id.item_view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onTopicClick(position);
                        }
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return adapterState == 1? Type_Evaluation : Type_Objective;
    }
}
