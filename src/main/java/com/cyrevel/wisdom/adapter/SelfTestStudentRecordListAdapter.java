/*
 * Binds one self-test record per row in a list built on RecycleCommonAdapter. Each row shows a
 * subject tag derived from the discipline code, the exam title, a short coloured tag for the exam
 * source, a coloured correct-rate line and the creation time. A null discipline code or null
 * source description hides that tag but keeps its space. A tap on the row passes the row position
 * to the item click listener held by the base adapter.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.bean.StudentSTRecordBean;
import com.cyrevel.wisdom.cloud.R;

public class SelfTestStudentRecordListAdapter extends RecycleCommonAdapter<StudentSTRecordBean> {

    public SelfTestStudentRecordListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, final int position, StudentSTRecordBean data) {

        // Starts empty, so a non-null code other than the three matched ones still shows the
        // brackets with nothing inside.
        String disciplineString = "";
        if (data.getDisciplineCode() != null) {
            if (data.getDisciplineCode().equals("English")) {
                disciplineString = "英";
            } else if (data.getDisciplineCode().equals("Chinese")) {
                disciplineString = "语";
            } else if (data.getDisciplineCode().equals("Math")) {
                disciplineString = "数";
            }
            // Visibility is set in both branches because holders are reused and may arrive hidden
            // from an earlier row.
            holder.getTextView(R.id.discipline).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.discipline).setText("[" + disciplineString + "]");
        } else {
            // INVISIBLE rather than GONE keeps the space the tag takes in the layout.
            holder.getTextView(R.id.discipline).setVisibility(View.INVISIBLE);
        }

        holder.getTextView(R.id.practice_name).setText(data.getExamTitle());

        // Each matched source description is replaced by a short label and also sets a background
        // drawable, and several sources share the same drawable. Any description not listed falls
        // through to the last branch, which uses the red background.
        String modelType = data.getExamSourceDesc();
        if (modelType != null) {
            if (modelType.equals("口语评测")) {
                modelType = "评测";
                holder.getTextView(R.id.model_type).setBackgroundResource(R.drawable.model_type_green_light_bg);
            } else if (modelType.equals("基础训练") || modelType.equals("同步训练")) {
                modelType = "同步";
                holder.getTextView(R.id.model_type).setBackgroundResource(R.drawable.model_type_purple_bg);
            } else if (modelType.equals("口算题")) {
                modelType = "口算";
                holder.getTextView(R.id.model_type).setBackgroundResource(R.drawable.model_type_yellow_bg);
            } else if (modelType.equals("单词专练")) {
                modelType = "单词";
                holder.getTextView(R.id.model_type).setBackgroundResource(R.drawable.model_type_purple_deep_bg);
            } else if (modelType.equals("词语专练")) {
                modelType = "词语";
                holder.getTextView(R.id.model_type).setBackgroundResource(R.drawable.model_type_green_bg);
            } else if (modelType.equals("拓展拔高")) {
                modelType = "拓展";
                holder.getTextView(R.id.model_type).setBackgroundResource(R.drawable.model_type_blue_light_bg);
            } else if (modelType.equals("教材精练")) {
                modelType = "精练";
                holder.getTextView(R.id.model_type).setBackgroundResource(R.drawable.model_type_green_deep_bg);
            } else if (modelType.equals("听力专练")) {
                modelType = "听力";
                holder.getTextView(R.id.model_type).setBackgroundResource(R.drawable.model_type_green_light_bg);
            } else if (modelType.equals("微课")) {
                modelType = "微课";
                holder.getTextView(R.id.model_type).setBackgroundResource(R.drawable.model_type_orange_bg);
            } else if (modelType.equals("活动")) {
                modelType = "活动";
                holder.getTextView(R.id.model_type).setBackgroundResource(R.drawable.model_type_orange_bg);
            } else if (modelType.equals("自测")) {
                modelType = "自测";
                holder.getTextView(R.id.model_type).setBackgroundResource(R.drawable.model_type_orange_bg);
            } else if (modelType.equals("模卷真题卷")) {
                modelType = "模卷";
                holder.getTextView(R.id.model_type).setBackgroundResource(R.drawable.model_type_green_deep_bg);
            } else if (modelType.equals("学霸笔记")) {
                modelType = "学霸";
                holder.getTextView(R.id.model_type).setBackgroundResource(R.drawable.model_type_purple_deep_bg);
            } else {
                modelType = "综合";
                holder.getTextView(R.id.model_type).setBackgroundResource(R.drawable.model_type_red_bg);
            }
            // Visibility and text are both set here because a reused holder may carry the hidden
            // state or the label of another row.
            holder.getTextView(R.id.model_type).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.model_type).setText(modelType);
        } else {
            holder.getTextView(R.id.model_type).setVisibility(View.INVISIBLE);
        }
        holder.getTextView(R.id.correct_rate).setText(getStringBuilder(data.getUserScore()));
        holder.getTextView(R.id.create_time).setText(data.getCreateTime());

        // The position captured here is the one bound now, so the click reports the row's position
        // as it stood at bind time.
        holder.getView(R.id.record_item_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v, position);
            }
        });
    }

    /**
     * Appends the score and a percent sign after the four-character label, then colours everything
     * from index 4 onward. Only the number and the percent sign take the colour chosen by
     * CommonUtils.getTextColorByScore. For a score of 85 the text has length 7, so the span covers
     * 4 to 7.
     */
    public SpannableStringBuilder getStringBuilder(int score) {
        SpannableStringBuilder builder = new SpannableStringBuilder("");
        String color = CommonUtils.getTextColorByScore(score);
        builder.append("正确率：" + score + "%");
        // SPAN_EXCLUSIVE_INCLUSIVE gives the same colour to any text appended later at the end.
        // Color.parseColor throws IllegalArgumentException if the returned string is not a colour
        // it can parse.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 4, builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        // Every row uses this one layout, whatever the view type.
        return R.layout.adapter_self_test_student_record_item;
    }
}
