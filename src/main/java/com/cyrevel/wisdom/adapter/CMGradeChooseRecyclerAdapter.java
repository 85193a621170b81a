/*
 * Shows grades as a single-choice list, and each row counts how many of its classes have at least
 * one checked discipline. Taps change the checked flags on the GradeBean objects in the inherited
 * commonDataList. The listener hears only about a newly checked grade, but every tap redraws all
 * rows. It uses the same row layout as the class chooser.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.cyrevel.wisdom.bean.ClassBean;
import com.cyrevel.wisdom.bean.DisciplineBean;
import com.cyrevel.wisdom.bean.GradeBean;
import com.cyrevel.wisdom.cloud.R;

public class CMGradeChooseRecyclerAdapter extends RecycleCommonAdapter<GradeBean> {
    private ChooseGradeListener listener;

    public CMGradeChooseRecyclerAdapter(Context context, ChooseGradeListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, int position, final GradeBean data) {
        // A checked row shows selected_sign and shadow_line on a light background; the others hide
        // both and turn transparent.
        if (data.isChecked()) {
            holder.getView(R.id.selected_sign).setVisibility(View.VISIBLE);
            holder.getView(R.id.shadow_line).setVisibility(View.VISIBLE);
            holder.getView(R.id.grade_view).setBackgroundColor(Color.parseColor("#FCFCFF"));
        } else {
            holder.getView(R.id.selected_sign).setVisibility(View.INVISIBLE);
            holder.getView(R.id.shadow_line).setVisibility(View.INVISIBLE);
            holder.getView(R.id.grade_view).setBackgroundColor(Color.parseColor("#00000000"));
        }
        // Example: a grade whose first and third classes each have a checked discipline shows
        // "已选2班"; a count of zero hides the label.
        int selectNum = getSelectClassNumber(data);
        if (selectNum != 0) {
            holder.getTextView(R.id.choose_number).setText("已选" + selectNum + "班");
            holder.getTextView(R.id.choose_number).setVisibility(View.VISIBLE);
        } else {
            holder.getTextView(R.id.choose_number).setVisibility(View.GONE);
        }
        holder.getTextView(R.id.grade_name).setText(data.getGradeName());
        holder.getRelativeLayout(R.id.grade_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the grade that is already checked skips the reset and the listener call,
                // but it still redraws the list below.
                if (!data.isChecked()) {
                    resetGradeBeanListCheckState();
                    data.setChecked(true);
                    if (listener != null) {
                        listener.onClickGradeItem(data);
                    }
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_grade_class_list_choose_item;
    }

    public interface ChooseGradeListener {
        void onClickGradeItem(GradeBean mGradeBean);
    }

    public void resetGradeBeanListCheckState() {
        for (GradeBean gradeBean : commonDataList) {
            if (gradeBean.isChecked()) {
                gradeBean.setChecked(false);
            }
        }
    }

    /**
     * A class counts once however many of its disciplines are checked. Both the class list and
     * every discipline list must be non-null.
     */
    public int getSelectClassNumber(GradeBean gradeBean) {
        int number = 0;
        for (ClassBean classBean : gradeBean.getClassBeanList()) {
            boolean isSelected = false;
            for (DisciplineBean disciplineBean : classBean.getDisciplineBeanList()) {
                if (disciplineBean.isChecked()) {
                    isSelected = true;
                }
            }
            if (isSelected) {
                number++;
            }
        }
        return number;
    }
}
