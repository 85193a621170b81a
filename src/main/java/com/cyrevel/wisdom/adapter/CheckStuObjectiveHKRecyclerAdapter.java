/*
 * Shows a grouped grid of a student's results. Each TopicModelBean category contributes one title
 * row followed by its topics, all flattened into one list of adapter positions. getItemCount,
 * getItem, getItemViewType, getCategoryNumber and getCategoryPosition each walk dataList in order,
 * subtracting category sizes until the position falls inside one, so they all rely on the same
 * per-category getItemCount. The first row of every category binds as a title with its average,
 * and topics bind either as right/wrong marks or as scored rings. Taps on a topic report its
 * category index and zero-based topic index to the listener.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrevel.wisdom.bean.TopicBean;
import com.cyrevel.wisdom.bean.TopicModelBean;
import com.cyrevel.wisdom.cloud.R;

import java.util.ArrayList;
import java.util.List;

public class CheckStuObjectiveHKRecyclerAdapter extends RecyclerView.Adapter<RecycleCommonViewHolder> {
    private List<TopicModelBean> dataList = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    private CheckStuObjectiveStateAdapterListener listener;
    /**
     * View-type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private final int Type_Objective = 0;
    private final int Type_Evaluation = 1;
    private final int Type_Title = 3;

    public CheckStuObjectiveHKRecyclerAdapter(Context context, CheckStuObjectiveStateAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Replaces the categories and redraws every row; a null list makes getItemCount return 0.
     */
    public void setData(List<TopicModelBean> dataList) {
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
            case Type_Title:
                rootView = inflater.inflate(R.layout.adapter_cm_title_item, parent, false);
                break;
        }

        return new RecycleCommonViewHolder(context, rootView);
    }

    @Override
    public void onBindViewHolder(RecycleCommonViewHolder holder, final int position) {
        int currentType = getItemViewType(position);
        switch (currentType) {
            case Type_Objective:
                final TopicBean objectiveBean = (TopicBean) getItem(position);
                // A pid of -1 shows topicPos alone, such as "3"; any other pid shows
                // topicPos.subPos, so 3 and 2 give "3.2".
                if (objectiveBean.getPid() == -1) {
                    holder.getTextView(R.id.topic_number).setText(objectiveBean.getTopicPos() + "");
                } else {
                    holder.getTextView(R.id.topic_number).setText(objectiveBean.getTopicPos() + "." + objectiveBean.getSubPos());
                }

                // A correct rate of exactly 0 shows the wrong sign and exactly 1 the right sign;
                // any other value, such as 0.5, shows the half-right sign.
                if (objectiveBean.getStudentAnswer().getCorrectRate() == 0) {
                    holder.getImageView(R.id.topic_right_or_wrong).setImageResource(R.drawable.topic_wrong_sign);
                } else if (objectiveBean.getStudentAnswer().getCorrectRate() == 1) {
                    holder.getImageView(R.id.topic_right_or_wrong).setImageResource(R.drawable.topic_right_sign);
                } else {
                    holder.getImageView(R.id.topic_right_or_wrong).setImageResource(R.drawable.topic_half_right_sign);
                }
                holder.getImageView(R.id.topic_right_or_wrong).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // getCategoryPosition counts the title as 0, so subtracting 1 gives
                            // the topic's zero-based index in its category. With categories of 4
                            // and 3 rows, position 5 reports (1, 0).
                            listener.onStudentTopicClick(getCategoryNumber(position), getCategoryPosition(position) - 1);
                        }
                    }
                });

                break;
            case Type_Evaluation:
                final TopicBean topicBean = (TopicBean) getItem(position);
                // The number is the row's place in its category, which starts at 1 for the first
                // topic because the title takes 0.
                holder.getTextView(R.id.topic_number).setText(getCategoryPosition(position) + "");
                int score = topicBean.getEvalScore();
                // Negative scores are shown as 0. The bands below pick the ring and text colors:
                // under 60, 60 to 99, exactly 100, and a fallback for anything above 100.
                if (score < 0) {
                    score = 0;
                }
                if (score < 60 && score >= 0) {
                    holder.getCircleProgressBar(R.id.topic_correct_progress).setRingProgressColor(Color.parseColor("#F95924"));
                    holder.getCircleProgressBar(R.id.topic_correct_progress).setTextColor(Color.parseColor("#FD7E4A"));

                } else if (score <= 99 && score >= 60) {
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
                // The ring's progress is the clamped score itself, with 分 as the unit symbol.
                holder.getCircleProgressBar(R.id.topic_correct_progress).setProgress(score);
                holder.getView(R.id.item_view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onStudentTopicClick(getCategoryNumber(position), getCategoryPosition(position) - 1);
                        }
                    }
                });
                break;

            case Type_Title:
                TopicModelBean modelBean = (TopicModelBean) getItem(position);
                // The category rate is scaled to a whole number by truncation, so 0.857 becomes
                // 85.
                int correctRate = (int) (modelBean.getCorrectRate() * 100);
                SpannableStringBuilder spn=new SpannableStringBuilder(modelBean.getModelName());
             // The category named 口语评测 gets an average-score suffix ending in 分, and every other
             // category gets an average-rate suffix ending in %.
             if(modelBean.getModelName().equals("口语评测")){
                 spn.append(" (平均得分:" + correctRate + "分)");
                 // The highlight covers the number and its unit but not the closing bracket. With
                 // correctRate 85 the text ends "85分)", so the span runs from length-4 to
                 // length-1.
                 spn.setSpan(new ForegroundColorSpan(Color.parseColor("#F87860")),spn.length()-2-((correctRate+"").length()),spn.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
             }else {
                 spn.append(" (平均正确率:" + correctRate + "%)");
                 spn.setSpan(new ForegroundColorSpan(Color.parseColor("#F87860")),spn.length()-2-((correctRate+"").length()),spn.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
             }
                // Everything from character index 5 to the end is drawn at 80% size, so the first
                // five characters keep full size.
                spn.setSpan(new RelativeSizeSpan(0.8f),5, spn.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.getTextView(R.id.title_name).setText(spn);
                break;
        }
    }

    public int getEvalAverageScore(TopicModelBean modelBean) {
        int averageScore = 0;
        int totalScore = 0;
        if (modelBean.getItemlist() == null || modelBean.getItemlist().size() == 0) {
        } else {
            for (TopicBean topic : modelBean.getItemlist()) {
                totalScore += topic.getEvalScore();
            }
            averageScore = totalScore / modelBean.getItemlist().size();
        }
        return averageScore;
    }

    /**
     * Sums each category's own row count, which includes its title row; the same sizes drive every
     * position lookup below.
     */
    @Override
    public int getItemCount() {
        int totalItemCount = 0;
        if (dataList != null) {
            for (TopicModelBean data : dataList) {
                totalItemCount += data.getItemCount();
            }
        }
        return totalItemCount;
    }

    /**
     * Walks the categories while keeping the flat index of each one's first row. When the position
     * minus that start is below the category's size, the row is fetched from that category at the
     * local index. With sizes 4 and 3, position 5 gives category 1 at local index 1. Returns null
     * when dataList is null or no category holds the position.
     */
    public Object getItem(int position) {
        Object object = null;
        if (dataList == null || position < 0 || position > getItemCount()) return object;

        int categroyFirstIndex = 0;
        for (TopicModelBean data : dataList) {
            int size = data.getItemCount();
            int categoryIndex = position - categroyFirstIndex;
            if (categoryIndex < size) {
                object = data.getItem(categoryIndex);
                break;
            }
            categroyFirstIndex += size;
        }
        return object;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position equal to some category's start offset is a title row; onBindViewHolder then
        // casts that row's item to TopicModelBean. All other rows are topics, classified by item
        // type.
        if (dataList == null || position < 0 || position > getItemCount()) return -1;
        int categroyFirstIndex = 0;
        for (TopicModelBean data : dataList) {
            int size = data.getItemCount();
            int categoryIndex = position - categroyFirstIndex;
            if (categoryIndex == 0) return Type_Title;
            categroyFirstIndex += size;
        }
        // The seven oral item types below bind as scored evaluation rows; every other type binds
        // as a right/wrong objective row.
        TopicBean topicBean = (TopicBean) getItem(position);
        if ("oralAnswer".equals(topicBean.getItemType()) || "oralExpression".equals(topicBean.getItemType()) || "oralReadSing".equals(topicBean.getItemType()) || "oralSection".equals(topicBean.getItemType())
                || "oralWord".equals(topicBean.getItemType()) || "oralChinese".equals(topicBean.getItemType()) || "oralSentence".equals(topicBean.getItemType())) {
            return Type_Evaluation;
        } else {
            return Type_Objective;
        }
    }

    /**
     * Counts how many categories end before the position, giving the zero-based category index. A
     * null list or a negative position returns 0.
     */
    public int getCategoryNumber(int position) {
        if (dataList == null || position < 0 || position > getItemCount()) return 0;
        int categroyFirstIndex = 0;
        int categoryNumber = 0;
        for (TopicModelBean category : dataList) {
            int size = category.getItemCount();
            int categoryIndex = position - categroyFirstIndex;
            if (categoryIndex < size) {

                break;
            }

            categroyFirstIndex += size;
            categoryNumber++;
        }
        return categoryNumber;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Requires the RecyclerView to use a GridLayoutManager, or the cast throws
        // ClassCastException.
        GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                // Title rows take 5 spans and each topic takes 1.
                if (getItemViewType(position) == Type_Title) {
                    return 5;
                }
                return 1;
            }
        });
    }

    /**
     * Returns the row's offset inside its category, where 0 is the title and topics start at 1.
     * Invalid positions also return 0, the same as a title.
     */
    public int getCategoryPosition(int position) {
        if (dataList == null || position < 0 || position > getItemCount()) return 0;
        int categroyFirstIndex = 0;
        for (TopicModelBean category : dataList) {
            int size = category.getItemCount();
            int categoryIndex = position - categroyFirstIndex;
            if (categoryIndex < size) {
                return categoryIndex;
            }
            categroyFirstIndex += size;
        }
        return 0;
    }


    /**
     * Receives topic taps with the zero-based category index and the zero-based topic index within
     * that category, not counting the title row.
     */
    public interface CheckStuObjectiveStateAdapterListener {
        void onStudentTopicClick(int categoryNumber, int positionTopic);
    }
}
