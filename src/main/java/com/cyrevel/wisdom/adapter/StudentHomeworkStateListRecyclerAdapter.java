/*
 * Binds one student's homework record per row for a single task: avatar, name, submit time and a
 * status label, with rows striped by position. The label depends on the record status and, for
 * finished records with a score, on the task type and module names in the shared taskInfoBean,
 * which the caller sets through setTaskInfoBean and which applies to every row. Scores are
 * coloured through getCorrectRateText. Tapping a row passes its bean to the StudentStateListener
 * given at construction.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.bean.HKStudentBean;
import com.cyrevel.wisdom.bean.HomeworkTaskInfoBean;
import com.cyrevel.wisdom.cloud.R;

public class StudentHomeworkStateListRecyclerAdapter extends RecycleCommonAdapter<HKStudentBean> {

    /**
     * Receives row taps; it may be null, and then taps do nothing.
     */
    private StudentStateListener listener;
    /**
     * Task shared by all rows and read only for status-3 rows that have a score, so it must be set
     * before those rows bind.
     */
    private HomeworkTaskInfoBean taskInfoBean;

    public StudentHomeworkStateListRecyclerAdapter(Context context, StudentStateListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Nothing is redrawn here, so rows already bound keep the text they got until they bind again.
     */
    public void setTaskInfoBean(HomeworkTaskInfoBean taskInfoBean) {
        this.taskInfoBean = taskInfoBean;
    }


    @Override
    protected void bindData(RecycleCommonViewHolder holder, final int position, final HKStudentBean data) {

        // The label colour is reset and the star hidden first, because only some branches below
        // change them; without this, values from an earlier bind of the same holder would stay.
        holder.getTextView(R.id.homework_state_text).setTextColor(Color.parseColor("#999999"));
        holder.getImageView(R.id.star_image).setVisibility(View.GONE);

        // Even positions get the light background and odd ones white, so rows 0 and 2 are light
        // and row 1 is white.
        if (position % 2 == 0) {
            holder.getView(R.id.item_view).setBackgroundColor(Color.parseColor("#F9F9F9"));

        } else {
            holder.getView(R.id.item_view).setBackgroundColor(Color.parseColor("#ffffff"));
        }

        // A null or empty logo URL falls back to the bundled default head drawable.
        if (!TextUtils.isEmpty(data.getLogoUrl())){
            ImageLoader.loadImage(holder.getSimpleDraweeView(R.id.student_photo), data.getLogoUrl());
        }else {
            ImageLoader.loadDrawable(holder.getSimpleDraweeView(R.id.student_photo), R.drawable.default_head_logo);
        }

        holder.getTextView(R.id.student_name).setText(data.getUserName());
        // An empty string is set explicitly so the field never keeps older text.
        if (data.getUpdateTime() != null && !TextUtils.isEmpty(data.getUpdateTime())) {
            holder.getTextView(R.id.student_submit_time).setText(data.getUpdateTime());
        } else {
            holder.getTextView(R.id.student_submit_time).setText("");
        }

        // Record statuses 0 to 3 each pick a label; only status 1 changes the base text colour,
        // and only status 3 can show the star or a score.
        if (data.getRecordStatus() == 0) {
            holder.getTextView(R.id.homework_state_text).setText("未完成");
        } else if (data.getRecordStatus() == 1) {
            holder.getTextView(R.id.homework_state_text).setText("待批改");
            holder.getTextView(R.id.homework_state_text).setTextColor(Color.parseColor("#FF5E41"));

        } else if (data.getRecordStatus() == 2) {
            holder.getTextView(R.id.homework_state_text).setText("需订正");

        } else if (data.getRecordStatus() == 3) {
            if (data.getScore()!=null&&!TextUtils.isEmpty(data.getScore())) {

                // The task type comes from the shared taskInfoBean, not from the row.
                if (taskInfoBean.getTaskType().equals("oral") || taskInfoBean.getTaskType().equals("written")) {
                    // Scores 0-5 are shown as a star count, anything else as plain text
                    boolean isNumber = CommonUtils.isNumeric(data.getScore());
                    // Example: score "4" shows " x 4" beside the star image, while "8" or a
                    // non-numeric score falls to the plain scored label with no star.
                    if (isNumber && Integer.parseInt(data.getScore())>=0 && Integer.parseInt(data.getScore())<=5){
                        holder.getTextView(R.id.homework_state_text).setText(" x " + data.getScore());
                        holder.getImageView(R.id.star_image).setVisibility(View.VISIBLE);
                    }else {
                        holder.getTextView(R.id.homework_state_text).setText("评分: " +data.getScore());
                        holder.getImageView(R.id.star_image).setVisibility(View.GONE);
                    }
                } else if (taskInfoBean.getTaskType().equals("objective")) {
                    // correctRate is a fraction and is truncated, so 0.856 becomes 85.
                    // The score string is not used for this type.
                    int correctRate = CommonUtils.toPercent(data.getCorrectRate());
                    holder.getImageView(R.id.star_image).setVisibility(View.GONE);
                    // Module names are comma-separated: two or more give the composite percentage,
                    // exactly one gives an average without a percent sign for the one name checked
                    // here and a percentage for any other.
                    if (taskInfoBean.getModelName() != null) {
                        String[] models = taskInfoBean.getModelName().split(",");
                        if (models.length > 1) {
                            holder.getTextView(R.id.homework_state_text).setText(getCorrectRateText("综合: " + correctRate + "%", correctRate));
                        } else if (models.length == 1) {
                            if (models[0].equals("口语评测")) {
                                holder.getTextView(R.id.homework_state_text).setText(getCorrectRateText("平均分: " + correctRate, correctRate));

                            } else {
                                holder.getTextView(R.id.homework_state_text).setText(getCorrectRateText("正确率: " + correctRate + "%", correctRate));
                            }
                        }
                    }

                } else {
                    // Other task types with a score show only the fixed completed label.
                    holder.getImageView(R.id.star_image).setVisibility(View.GONE);
                    holder.getTextView(R.id.homework_state_text).setText("已完成");

                }
            } else {
                // Status 3 with a null or empty score shows the same completed label whatever the
                // task type.
                holder.getImageView(R.id.star_image).setVisibility(View.GONE);
                holder.getTextView(R.id.homework_state_text).setText("已完成");

            }
        }

        // The listener gets the bean captured at bind time, not the position.
        holder.getView(R.id.item_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onStudentClick(data);
                }
            }
        });

    }

    /**
     * Colours str from the first occurrence of correctRate's digits to the end, in the colour
     * CommonUtils.getTextColorByScore gives for it. The labels passed in have no digits before the
     * number, so for a label ending "85%" with correctRate 85 the span covers "85%". If the digits
     * are not found, the text comes back uncoloured. SPAN_EXCLUSIVE_INCLUSIVE lets text appended
     * later take the colour too.
     */
    public SpannableStringBuilder getCorrectRateText(String str, int correctRate) {
        SpannableStringBuilder correctRateText = new SpannableStringBuilder(str);
        int index = str.indexOf(correctRate + "");
        if (index != -1) {
            correctRateText.setSpan(new ForegroundColorSpan(Color.parseColor(CommonUtils.getTextColorByScore(correctRate))), index, correctRateText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return correctRateText;
    }


    /**
     * All rows share one layout; viewType is not used.
     */
    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_student_homework_state_list_item;
    }


    /**
     * Callback for a tapped row; it receives the student record.
     */
    public interface StudentStateListener {
        void onStudentClick(HKStudentBean data);
    }

}
