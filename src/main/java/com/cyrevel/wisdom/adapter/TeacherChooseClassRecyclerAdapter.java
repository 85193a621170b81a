/*
 * Shows ClassInfoBean rows as tabs. The highlight is driven by the selectedNum index, and the
 * badge is a count of checked students read from each class's bean list. A tap passes the bean to
 * SelectClassListener rather than changing the selection. The caller must call setSelectedNum to
 * move the highlight and trigger a redraw that also recounts every badge.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.cyrevel.wisdom.bean.ClassInfoBean;
import com.cyrevel.wisdom.bean.HKStudentBean;
import com.cyrevel.wisdom.cloud.R;

/**
 * A row of class tabs. The tab at selectedNum is highlighted, and a class with students chosen
 * shows how many. A tap hands the class to the listener, which moves the selection with
 * setSelectedNum.
 */
public class TeacherChooseClassRecyclerAdapter extends RecycleCommonAdapter<ClassInfoBean> {

    /**
     * -1 matches no position, so no tab is highlighted until setSelectedNum is called.
     */
    private int selectedNum = -1;
    private SelectClassListener listener;

    public TeacherChooseClassRecyclerAdapter(Context context) {
        super(context);
    }

    public void setListener(SelectClassListener listener) {
        this.listener = listener;
    }

    /**
     * Rebinds every row because both the old and the new highlighted tab must repaint. Nothing
     * records which tab was highlighted before.
     */
    public void setSelectedNum(int selectedNum) {
        this.selectedNum = selectedNum;
        notifyDataSetChanged();
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, int position, final ClassInfoBean data) {
        holder.getTextView(R.id.class_name).setText(data.getClassName());
        if (position == selectedNum) {
            holder.getView(R.id.class_view).setBackgroundColor(Color.parseColor("#44ACF0"));
            holder.getTextView(R.id.class_name).setTextColor(Color.parseColor("#ffffff"));
        } else {
            // #00000000 is fully transparent, which clears a highlight that a recycled holder may
            // still carry.
            holder.getView(R.id.class_view).setBackgroundColor(Color.parseColor("#00000000"));
            holder.getTextView(R.id.class_name).setTextColor(Color.parseColor("#65728F"));
        }
        // Counted afresh on each bind from the beans' checked flags, so the badge changes only
        // when this row is rebound. For example, 3 checked out of 10 shows "3". None checked hides
        // the badge, and a null list counts as none.
        int checkedNumber = 0;
        if (data.getStudentList() != null) {
            for (HKStudentBean student : data.getStudentList()) {
                if (student.isChecked()) {
                    checkedNumber++;
                }
            }
        }
        if (checkedNumber > 0) {
            holder.getTextView(R.id.select_number).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.select_number).setText(checkedNumber + "");
        } else {
            holder.getTextView(R.id.select_number).setVisibility(View.GONE);
        }
        holder.getView(R.id.class_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Hands over the bean, not the position, so the listener decides which index
                    // becomes selected.
                    listener.onClassSelected(data);
                }
            }
        });
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_teacher_choose_class_item;
    }

    public interface SelectClassListener {
        void onClassSelected(ClassInfoBean hkClassBean);
    }
}
