/*
 * Lays out per-category topic statistics in a grid: each category contributes one full-width
 * header row followed by one cell per topic showing its correct rate in a circular progress bar.
 * Categories are kept as a list of TopicModelBean, and each row position is resolved by walking
 * that list and subtracting each category's item count, which includes its header; getItem,
 * getCategoryPosition, getCategoryNumber and getItemViewType all repeat that walk. Tapping a cell
 * reports the category index and the topic's index within that category to TaskStatisticListener.
 * The header's width of five spans is set through the grid's span size lookup when the adapter is
 * attached.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrevel.wisdom.bean.TopicBean;
import com.cyrevel.wisdom.bean.TopicModelBean;
import com.cyrevel.wisdom.cloud.R;

import java.util.ArrayList;
import java.util.List;

public class TaskStatisticRecyclerAdapter extends RecyclerView.Adapter<RecycleCommonViewHolder> {

    /**
     * Worked layout used below: category A with item count 4 (header plus 3 topics) and category B
     * with count 3 give positions 0 = A header, 1–3 = A topics, 4 = B header, 5–6 = B topics.
     */
    private List<TopicModelBean> dataList = new ArrayList<>();

    private final int Type_Title = 0;
    private final int Type_Number = 1;

    private Context context;
    private LayoutInflater inflater;

    private TaskStatisticListener listener;

    public TaskStatisticRecyclerAdapter(Context context, TaskStatisticListener listener) {
        this.context = context;
        this.listener = listener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Stores the caller's list by reference; null is accepted and shows no rows, because
     * getItemCount then returns 0.
     */
    public void setData(List<TopicModelBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public interface TaskStatisticListener {
        void onTopicClick(int categoryIndex, int TopicIndex);
    }

    @Override
    public RecycleCommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = null;
        // getItemViewType only returns these two types, so rootView is always set.
        switch (viewType) {
            case Type_Title:
                rootView = inflater.inflate(R.layout.adapter_cm_title_item, parent, false);
                break;
            case Type_Number:
                rootView = inflater.inflate(R.layout.adapter_task_statistic_grid_item, parent, false);
                break;
        }
        return new RecycleCommonViewHolder(context, rootView);
    }

    @Override
    public void onBindViewHolder(RecycleCommonViewHolder holder, final int position) {
        int currentType = getItemViewType(position);
        switch (currentType) {
            case Type_Title:
                // Only the header at the very top hides its upper divider; both branches run
                // because holders are recycled.
                if (position == 0) {
                    holder.getView(R.id.top_line).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.top_line).setVisibility(View.VISIBLE);
                }
                // Local index 0 of each category must yield a TopicModelBean, and every other
                // index a TopicBean, or these casts fail.
                TopicModelBean modelBean = (TopicModelBean) this.getItem(position);
                SpannableStringBuilder builder = new SpannableStringBuilder(modelBean.getModelName());
                if (modelBean.getModelName().equals("口语评测")) {
                    builder.append(" (每题平均得分)");
                } else {
                    builder.append(" (每题平均正确率)");
                }
                // Shrinks everything from index 5 onward to 80% size. For the four-character name
                // 口语评测, index 5 is the opening bracket of the appended note; the start is fixed
                // and does not follow the name's length.
                builder.setSpan(new RelativeSizeSpan(0.8f), 5, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.getTextView(R.id.title_name).setText(builder);
                break;

            case Type_Number:
                TopicBean topicBean = (TopicBean) this.getItem(position);
                if (topicBean.getPid() == -1) {//-1 没有父节点，第一层级的题目
                    holder.getTextView(R.id.topic_number).setText(topicBean.getTopicPos() + "");
                } else {
                    // Sub-questions show parent and sub position, e.g. topic 3 with sub position 2
                    // shows 3.2.
                    holder.getTextView(R.id.topic_number).setText(topicBean.getTopicPos() + "." + topicBean.getSubPos());
                }
                // The rate is scaled to a whole percentage by truncation, so 0.596 becomes 59.
                int correctRate = (int) (topicBean.getCorrectRate() * 100);
                // Four colour bands for ring and text: 1–59, 60–99, exactly 100, and everything
                // else, which includes 0, negatives and values above 100.
                if (correctRate < 60 && correctRate > 0) {
                    holder.getCircleProgressBar(R.id.topic_correct_progress).setRingProgressColor(Color.parseColor("#F95924"));
                    holder.getCircleProgressBar(R.id.topic_correct_progress).setTextColor(Color.parseColor("#FD7E4A"));
                } else if (correctRate <= 99 && correctRate >= 60) {
                    holder.getCircleProgressBar(R.id.topic_correct_progress).setRingProgressColor(Color.parseColor("#6BD52A"));
                    holder.getCircleProgressBar(R.id.topic_correct_progress).setTextColor(Color.parseColor("#6BD52A"));
                } else if (correctRate == 100) {
                    holder.getCircleProgressBar(R.id.topic_correct_progress).setRingProgressColor(Color.parseColor("#44ACF0"));
                    holder.getCircleProgressBar(R.id.topic_correct_progress).setTextColor(Color.parseColor("#44ACF0"));
                } else {
                    holder.getCircleProgressBar(R.id.topic_correct_progress).setRingProgressColor(Color.parseColor("#D4D4D4"));
                    holder.getCircleProgressBar(R.id.topic_correct_progress).setTextColor(Color.parseColor("#B1B1B1"));
                }

                // The symbol depends on the owning category, found by walking the category offsets
                // again; 口语评测 shows 分, all others %.
                int catalogIndex = getCategoryNumber(position);
                TopicModelBean model = dataList.get(catalogIndex);
                if (model.getModelName().equals("口语评测")) {
                    holder.getCircleProgressBar(R.id.topic_correct_progress).setSymbol("分");
                } else {
                    holder.getCircleProgressBar(R.id.topic_correct_progress).setSymbol("%");
                }

                holder.getCircleProgressBar(R.id.topic_correct_progress).setProgress(correctRate);
                holder.getView(R.id.item_view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Subtracting 1 skips the header at local index 0, so in the worked
                            // layout position 5 reports category 1, topic 0.
                            listener.onTopicClick(getCategoryNumber(position), getCategoryPosition(position) - 1);
                        }
                    }
                });
                break;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // The sum includes one header row per category.
        int count = 0;
        if (dataList != null) {
            for (TopicModelBean category : dataList) {
                count += category.getItemCount();
            }
        }
        return count;
    }

    public Object getItem(int position) {
        // A position equal to the total count passes this check but matches no category, so it
        // returns null.
        if (dataList != null && position >= 0 && position <= getItemCount()) {
            int categroyFirstIndex = 0;
            for (TopicModelBean category : dataList) {
                int size = category.getItemCount();
                // The position's offset inside the current category; a value below that category's
                // count means the row belongs to it. Position 5 gives 5 for A (not below 4), then
                // 1 for B, which is returned.
                int categoryIndex = position - categroyFirstIndex;
                if (categoryIndex < size) {
                    return category.getItem(categoryIndex);
                }
                categroyFirstIndex += size;
            }
        }
        return null;
    }

    public int getCategoryPosition(int position) {
        // Returns the local index, where 0 is the header row; an out-of-range position also yields
        // 0.
        if (dataList != null && position >= 0 && position <= getItemCount()) {
            int categroyFirstIndex = 0;
            for (TopicModelBean category : dataList) {
                int size = category.getItemCount();
                int categoryIndex = position - categroyFirstIndex;
                if (categoryIndex < size) {
                    return categoryIndex;
                }
                categroyFirstIndex += size;
            }
        }
        return 0;
    }

    public int getCategoryNumber(int position) {
        // Counts the categories skipped before the one that holds the position; position 5 in the
        // worked layout gives 1.
        if (dataList != null && position >= 0 && position <= getItemCount()) {
            int categroyFirstIndex = 0;
            int categoryNumber = 0;
            for (TopicModelBean category : dataList) {
                int size = category.getItemCount();
                int categoryIndex = position - categroyFirstIndex;
                if (categoryIndex < size) {
                    return categoryNumber;
                }
                categroyFirstIndex += size;
                categoryNumber++;
            }
            // Reached only when the position lies past every category; it returns the number of
            // categories.
            return categoryNumber;
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A position is a header exactly when it equals the first offset of some category:
        // positions 0 and 4 in the worked layout, while 5 falls through to Type_Number.
        if (dataList != null && position >= 0 && position <= getItemCount()) {
            int categroyFirstIndex = 0;
            for (TopicModelBean category : dataList) {
                int size = category.getItemCount();
                int categoryIndex = position - categroyFirstIndex;
                if (categoryIndex == 0) {
                    return Type_Title;
                }
                categroyFirstIndex += size;
            }
        }
        // Topic cells, and any position that matches no category offset, use the numbered cell
        // type.
        return Type_Number;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
        // Headers take five spans and topic cells take one, so each header fills a full row when
        // the grid has five columns. The RecyclerView must already have a GridLayoutManager when
        // this adapter is attached, otherwise the cast or the call fails.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 分段
                return getItemViewType(position) == Type_Title ? 5 : 1;
            }
        });
    }
}
