/*
 * Lists oral topics with a check mark beside each one; tapping either the mark or the topic's
 * content toggles its selection. The checked flag lives on the topic beans themselves, so the list
 * given to setDataList is read and changed in place. After each toggle only that row is rebound,
 * and the listener is told so the host can react to the new selection.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrevel.wisdom.bean.TopicBean;
import com.cyrevel.wisdom.cloud.R;

import java.util.ArrayList;
import java.util.List;

public class TeacherSelectOralTopicListRecyclerAdapter extends RecyclerView.Adapter<RecycleCommonViewHolder> {
    private List<TopicBean> topicList = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private TeacherSelectOralTopicAdapterListener listener;

    public TeacherSelectOralTopicListRecyclerAdapter(Context context, TeacherSelectOralTopicAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The given list reference is stored rather than copied, so the beans toggled here are the
     * caller's own objects.
     */
    public void setDataList(List<TopicBean> list) {
        this.topicList = list;
        notifyDataSetChanged();
    }

    @Override
    public RecycleCommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View rootView = inflater.inflate(R.layout.adapter_database_oral_topic_item, parent, false);
        return new RecycleCommonViewHolder(context, rootView);
    }

    @Override
    public void onBindViewHolder(final RecycleCommonViewHolder holder, final int position) {
        final TopicBean topicBean = topicList.get(position);

        // The icon is set in both branches because holders are recycled between rows.
        if (topicBean.isChecked()) {
            holder.getImageView(R.id.topic_check_state).setImageResource(R.drawable.database_topic_selected);
        } else {
            holder.getImageView(R.id.topic_check_state).setImageResource(R.drawable.database_topic_unselect);
        }

        // Titles are numbered from one, so position 2 shows "3. " followed by the topic.
        holder.getTextView(R.id.topic_title_text).setText((position + 1) + ". " + topicBean.getTopic());

        holder.getTextView(R.id.topic_content_text).setText(topicBean.getContent());

        // Flips the bean's checked flag, rebinds just this row so its icon updates, then notifies
        // the optional listener. The callback carries no argument, so the selection has to be read
        // from the beans.
        holder.getImageView(R.id.topic_check_state).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topicBean.isChecked()) {
                    topicBean.setChecked(false);
                } else {
                    topicBean.setChecked(true);
                }
                notifyItemChanged(position);
                if (listener != null) {
                    listener.onTopicSelect();
                }
            }
        });
        // This runs the same toggle as the check icon, so a tap anywhere on the content also
        // selects or clears the topic.
        holder.getView(R.id.topic_content_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topicBean.isChecked()) {
                    topicBean.setChecked(false);
                } else {
                    topicBean.setChecked(true);
                }
                notifyItemChanged(position);
                if (listener != null) {
                    listener.onTopicSelect();
                }
            }
        });
    }

    /**
     * Ids are simply positions, so an item's id changes if it moves in the list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return topicList.size();
    }

    public interface TeacherSelectOralTopicAdapterListener {
        void onTopicSelect();
    }

}
