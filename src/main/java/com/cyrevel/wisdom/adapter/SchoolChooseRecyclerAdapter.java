/*
 * Lists schools by name through RecycleCommonAdapter, using one fixed layout for every row.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.view.View;

import com.cyrevel.wisdom.bean.SchoolBean;
import com.cyrevel.wisdom.cloud.R;

import java.util.ArrayList;
import java.util.List;

public class SchoolChooseRecyclerAdapter extends RecycleCommonAdapter<SchoolBean> {

    private List<SchoolBean> schoolBeanList = new ArrayList<>();

    public SchoolChooseRecyclerAdapter(Context context) {
        super(context);
    }


    @Override
    protected void bindData(RecycleCommonViewHolder holder, final int position, SchoolBean data) {
        holder.getTextView(R.id.school_name).setText(data.getSchoolName());
        // Only the name text is clickable. It reports the bound position to the inherited
        // listener, which is called without a null check, so a listener must be set before any
        // tap.
        holder.getTextView(R.id.school_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v, position);
            }
        });
    }


    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_school_list_choose_item;
    }
}
