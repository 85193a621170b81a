/*
 * Lists homework modules by name, optionally with a correct-rate label that is switched on or off
 * once at construction. A row click reports its position to the inherited click listener.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.view.View;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.bean.TopicModelBean;
import com.cyrevel.wisdom.cloud.R;

public class ObjectiveHomeworkPreviewListAdapter extends RecycleCommonAdapter<TopicModelBean> {
    /**
     * Fixed for the adapter's lifetime because only the constructor assigns it.
     */
    private boolean rateVisible = false;

    public ObjectiveHomeworkPreviewListAdapter(Context context, boolean rateVisible) {
        super(context);
        this.rateVisible = rateVisible;
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, final int position, TopicModelBean data) {
        holder.getTextView(R.id.module_name_text).setText(data.getModelName());
        if (rateVisible) {
            // The rate is a fraction. For example, 0.875 gives 87.5, which is truncated to 87,
            // shown as "正确率：87%".
            holder.getTextView(R.id.correct_rate).setText("正确率：" + CommonUtils.toPercent(data.getCorrectRate()) + "%");
        } else {
            // INVISIBLE keeps the label's space so rows keep the same layout; because rateVisible
            // never changes, no bind has to make it visible again.
            holder.getTextView(R.id.correct_rate).setVisibility(View.INVISIBLE);
        }
        holder.getView(R.id.homework_detail_item_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike other branches this calls the listener without a null check, so a
                // listener must be set before rows are clicked.
                onItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_objective_homework_preview_item;
    }
}
