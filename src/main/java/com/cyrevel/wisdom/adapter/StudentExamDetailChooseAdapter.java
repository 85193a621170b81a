/*
 * Fills exam resource rows through the bindData and getItemLayoutId hooks of RecycleCommonAdapter.
 * Each row shows the resource name, the discipline name of the package set with
 * setResourcePackageBean, and a correct rate for test resources only. Row taps are passed on with
 * their position.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.bean.ResourcePackageBean;
import com.cyrevel.wisdom.cloud.R;

public class StudentExamDetailChooseAdapter extends RecycleCommonAdapter<ResourceBean> {

    private ResourcePackageBean resourcePackageBean;

    public StudentExamDetailChooseAdapter(Context context) {
        super(context);
    }

    /**
     * Nothing is notified here, so call this before the rows are bound for the discipline name to
     * appear.
     */
    public void setResourcePackageBean(ResourcePackageBean resourcePackageBean) {
        this.resourcePackageBean = resourcePackageBean;
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, final int position, final ResourceBean data) {
        holder.getTextView(R.id.resource_name).setText(data.getProductName());
        // When the package or its discipline name is missing, the text is left as is, which on a
        // recycled row may be the previous row's text.
        if (resourcePackageBean != null && !TextUtils.isEmpty(resourcePackageBean.getDisciplineName())) {
            holder.getTextView(R.id.discipline_name).setText(resourcePackageBean.getDisciplineName());
        }
        // Only an isTest value of 1 shows the correct rate; any other value hides it.
        if (data.getIsTest() == 1) {
            holder.getTextView(R.id.correct_rate).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.correct_rate).setText(data.getCorrectRate());
        } else {
            holder.getTextView(R.id.correct_rate).setVisibility(View.GONE);
        }
        holder.getView(R.id.resource_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onItemClickListener comes from the base adapter and is called without a null
                // check, so it must be set before any row is tapped.
                onItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_student_exam_detail_choose_item;
    }
}
