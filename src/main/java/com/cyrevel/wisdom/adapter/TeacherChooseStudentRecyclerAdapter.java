package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.wisdom.bean.HKStudentBean;
import com.cyrevel.wisdom.cloud.R;

import java.util.List;

/**
 * Grid of a class's students for posting homework. A tap toggles the student's checked flag in
 * the bean itself and tells the listener, so the class row can recount.
 */
public class TeacherChooseStudentRecyclerAdapter extends RecycleCommonAdapter<HKStudentBean> {

    private SelectStudentListener listener;

    public TeacherChooseStudentRecyclerAdapter(Context context) {
        super(context);
    }

    public void setListener(SelectStudentListener listener) {
        this.listener = listener;
    }

    /**
     * The list is kept by reference, so the checked flags land in the caller's beans.
     */
    public void setDataList(List<HKStudentBean> studentList) {
        setData(studentList);
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, final int position, final HKStudentBean data) {
        holder.getTextView(R.id.student_name).setText(data.getUserName());
        if (!TextUtils.isEmpty(data.getLogoUrl())) {
            ImageLoader.loadImage(holder.getSimpleDraweeView(R.id.student_photo), data.getLogoUrl());
        } else {
            ImageLoader.loadDrawable(holder.getSimpleDraweeView(R.id.student_photo), R.drawable.default_head_logo);
        }
        holder.getImageView(R.id.student_check).setVisibility(data.isChecked() ? View.VISIBLE : View.GONE);
        holder.getView(R.id.item_view).setAlpha(data.isChecked() ? 1f : 0.5f);
        holder.getView(R.id.item_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data.setChecked(!data.isChecked());
                notifyItemChanged(position);
                if (listener != null) {
                    listener.onStudentSelected();
                }
            }
        });
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_teacher_choose_student_item;
    }

    public interface SelectStudentListener {
        void onStudentSelected();
    }
}
