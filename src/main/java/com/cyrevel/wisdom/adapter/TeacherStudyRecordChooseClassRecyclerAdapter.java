/*
 * Shows the teacher's classes as selectable chips, highlights the one at index selectedNum, and
 * passes the tapped class to an optional listener. A tap does not move the highlight itself; the
 * host has to call setSelectedNum, which redraws every row.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.cyrevel.wisdom.bean.ClassInfoBean;
import com.cyrevel.wisdom.cloud.R;

public class TeacherStudyRecordChooseClassRecyclerAdapter extends RecycleCommonAdapter<ClassInfoBean> {
    /**
     * Position of the highlighted row. It starts at 0, so the first class is highlighted until
     * changed, and a value outside the list highlights nothing.
     */
    private int selectedNum = 0;
    private StudyRecordSelectClassListener listener;

    public void setListener(StudyRecordSelectClassListener listener) {
        this.listener = listener;
    }

    /**
     * Every row is redrawn because both the old and the new highlighted row need rebinding.
     */
    public void setSelectedNum(int selectedNum) {
        this.selectedNum = selectedNum;
        notifyDataSetChanged();
    }

    public interface StudyRecordSelectClassListener {
        void onClassSelected(ClassInfoBean classInfoBean);
    }

    public TeacherStudyRecordChooseClassRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.homework_class_notifi_layout;
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, final int position, final ClassInfoBean data) {
        // The default black-on-white style is applied on every bind so a recycled, previously
        // highlighted chip is reset before the selected row switches to white on blue.
        holder.getTextView(R.id.homework_class_name).setTextColor(Color.parseColor("#000000"));
        holder.getTextView(R.id.homework_class_name).setBackgroundResource(R.drawable.white_rectangle_with_blue_board_bg);
        holder.getTextView(R.id.homework_class_name).setText(data.getClassName());
        if (selectedNum == position) {
            holder.getTextView(R.id.homework_class_name).setTextColor(Color.parseColor("#ffffff"));
            holder.getTextView(R.id.homework_class_name).setBackgroundResource(R.drawable.blue_rectangle_bg);
        }
        holder.getTextView(R.id.homework_class_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClassSelected(data);
                }
            }
        });

    }
}
