/*
 * Lists test resources by product name and shows correct-rate text only for items flagged as
 * tests. A click on test_view reports the row position to the inherited listener when one is set.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.view.View;

import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.cloud.R;

public class OptimizationTestListRecyclerAdapter extends RecycleCommonAdapter<ResourceBean> {
    public OptimizationTestListRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, final int position, ResourceBean data) {
        holder.getTextView(R.id.test_name_text).setText(data.getProductName());
        // Only an isTest value of exactly 1 shows the label; setting visibility in both branches
        // keeps a recycled row from showing an earlier item's rate.
        if (data.getIsTest() == 1) {
            holder.getTextView(R.id.correct_rate_text).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.correct_rate_text).setText(data.getCorrectRate());
        } else {
            holder.getTextView(R.id.correct_rate_text).setVisibility(View.GONE);
        }
        holder.getView(R.id.test_view).setOnClickListener(new View.OnClickListener() {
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
        return R.layout.adapter_optimization_test_item;
    }
}
