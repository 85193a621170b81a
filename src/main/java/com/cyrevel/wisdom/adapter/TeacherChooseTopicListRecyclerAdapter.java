/*
 * Binds TopicModelBean rows into the topic list item. The total comes from the size of the bean's
 * item list, and the chosen count from the bean's own selectedNumber. A tap hands the whole bean
 * to TopicContentsListener.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.view.View;

import com.cyrevel.wisdom.bean.TopicModelBean;
import com.cyrevel.wisdom.cloud.R;

/**
 * The kinds of exercise in a chapter: name, how many topics it has and, when some are chosen, how
 * many. A tap hands the kind to the listener, which opens its topics.
 */
public class TeacherChooseTopicListRecyclerAdapter extends RecycleCommonAdapter<TopicModelBean> {

    /**
     * Given at construction and may be null. Taps then do nothing.
     */
    private TopicContentsListener listener;

    public TeacherChooseTopicListRecyclerAdapter(Context context, TopicContentsListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, int position, final TopicModelBean data) {
        holder.getTextView(R.id.model_name).setText(data.getModelName());
        // A null item list counts as 0, giving 共0题. A list of 12 gives 共12题.
        int topicNumber = data.getItemlist() == null ? 0 : data.getItemlist().size();
        holder.getTextView(R.id.topic_number).setText("共" + topicNumber + "题");
        // The chosen count is read from the bean, not counted from its items. Whoever changes a
        // selection must update selectedNumber and rebind for the badge to change.
        if (data.getSelectedNumber() > 0) {
            holder.getTextView(R.id.select_number).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.select_number).setText("已选" + data.getSelectedNumber() + "题");
        } else {
            holder.getTextView(R.id.select_number).setVisibility(View.GONE);
        }
        holder.getView(R.id.topic_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTopicContentsClick(data);
                }
            }
        });
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_teacher_choose_topic_list_item;
    }

    public interface TopicContentsListener {
        void onTopicContentsClick(TopicModelBean topicContentsBean);
    }
}
