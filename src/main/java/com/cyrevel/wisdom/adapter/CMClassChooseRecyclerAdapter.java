/*
 * Shows a list of classes where a tap makes one row the current choice, and each row shows how
 * many of its disciplines are checked. Selection lives in the checked flags of the ClassBean
 * objects in the inherited commonDataList. Tapping an unchecked row clears every other flag,
 * checks that row, tells the listener and redraws all rows. getCheckedClass reads the choice back.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.cyrevel.wisdom.bean.ClassBean;
import com.cyrevel.wisdom.bean.DisciplineBean;
import com.cyrevel.wisdom.cloud.R;

public class CMClassChooseRecyclerAdapter extends RecycleCommonAdapter<ClassBean> {
    private ChooseClassListener listener;

    public CMClassChooseRecyclerAdapter(Context context, ChooseClassListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, int position, final ClassBean data) {

        // The checked row shows shadow_line on a white background; the others hide it and turn
        // transparent.
        if (data.isChecked()) {
            holder.getView(R.id.shadow_line).setVisibility(View.VISIBLE);
            holder.getView(R.id.grade_view).setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            holder.getView(R.id.shadow_line).setVisibility(View.INVISIBLE);
            holder.getView(R.id.grade_view).setBackgroundColor(Color.parseColor("#00000000"));

        }
        // Example: a class with two of its three disciplines checked shows "已选2科"; with none
        // checked the label is hidden.
        int selectNum = getSelectDisciplineNumber(data);
        if (selectNum != 0) {
            holder.getTextView(R.id.choose_number).setText("已选" + selectNum + "科");
            holder.getTextView(R.id.choose_number).setVisibility(View.VISIBLE);
        } else {
            holder.getTextView(R.id.choose_number).setVisibility(View.GONE);
        }
        holder.getTextView(R.id.grade_name).setText(data.getClassName());
        holder.getRelativeLayout(R.id.grade_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is already checked does nothing, so the listener is not
                // called again for the same choice.
                if (!data.isChecked()) {
                    resetClassBeanListCheckState();
                    data.setChecked(true);
                    if (listener != null) {
                        listener.onClickClassItem(data);
                    }
                    // Redraws every row, because the previously checked row also lost its flag.
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_grade_class_list_choose_item;
    }

    public interface ChooseClassListener {
        void onClickClassItem(ClassBean mClassBean);
    }

    public void resetClassBeanListCheckState() {
        for (ClassBean classBean : commonDataList) {
            if (classBean.isChecked()) {
                classBean.setChecked(false);
            }
        }
    }

    /**
     * The class's discipline list must be non-null. Each checked discipline adds one to the count.
     */
    public int getSelectDisciplineNumber(ClassBean classBean){
        int number=0;
        for(DisciplineBean disciplineBean:classBean.getDisciplineBeanList()){
            if(disciplineBean.isChecked()){
                number++;
            }
        }
        return number;
    }

    /**
     * Returns the first checked class in list order, or null when none is checked or the list is
     * empty.
     */
    public ClassBean getCheckedClass(){
        for(ClassBean classBean:commonDataList){
            if(classBean.isChecked()){
                return classBean;
            }
        }
        return null;
    }
}
