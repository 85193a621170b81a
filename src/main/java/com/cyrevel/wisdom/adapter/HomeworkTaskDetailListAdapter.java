/*
 * Binds homework topic modules into rows showing the module name, its question count and a
 * completion label. Taps on a row report its position to the inherited onItemClickListener.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.view.View;

import com.cyrevel.wisdom.bean.TopicModelBean;
import com.cyrevel.wisdom.cloud.R;

public class HomeworkTaskDetailListAdapter extends RecycleCommonAdapter<TopicModelBean> {
    public HomeworkTaskDetailListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, int position, TopicModelBean data) {
        holder.getTextView(R.id.homework_title_text).setText(data.getModelName());
        // The count is the size of the item list, placed between fixed prefix and suffix
        // characters.
        holder.getTextView(R.id.homework_number_text).setText("共" + data.getItemlist().size() + "题");
        int completeNum = data.getCurrentCompleteNum();
        // Binding also writes the state back into the bean: 3 when the complete count equals the
        // item count, else 0. For example, with 5 items, 5 complete gives 3 and 4 complete gives
        // 0.
        if (data.getItemlist().size() == completeNum) {
            holder.getTextView(R.id.homework_state_text).setText("已完成");
            data.setDoState(3);
        } else {
            holder.getTextView(R.id.homework_state_text).setText("待做");
            data.setDoState(0);
        }
        holder.getView(R.id.homework_detail_item_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_homework_task_detail_list_item;
    }
}
