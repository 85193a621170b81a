/*
 * Binds each homework task to one row of the teacher's task list. The task's status chooses
 * between a progress block with counters and a completed block. The task's type string picks which
 * counters appear, which label icon is shown, and whether start and end times or publish and
 * deadline times are displayed. Clicks and long clicks on the row are passed to the base adapter's
 * listeners along with the position captured at bind time.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.HomeworkTaskInfoBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.cloud.R;

public class TeacherHomeworkTaskListAdapter extends RecycleCommonAdapter<HomeworkTaskInfoBean> {
    private Context context;
    private UserModule userModule;

    /**
     * The constructor reads the user module from the application singleton, so that singleton must
     * exist before this adapter is built.
     */
    public TeacherHomeworkTaskListAdapter(Context context) {
        super(context);
        this.context = context;
        userModule = WisDomApplication.getInstance().getUserModule();
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_teacher_homework_task_list_item;
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, final int position, final HomeworkTaskInfoBean data) {
        // Any status other than 1 counts as still in progress and shows the counters; status 1
        // shows the completed view instead.
        if (data.getTaskStatus() != 1) {
            holder.getView(R.id.task_info_complete_view).setVisibility(View.GONE);
            holder.getView(R.id.task_info_doing_view).setVisibility(View.VISIBLE);
            // Oral and written tasks show submissions waiting for grading and the not-done count.
            // The first counter turns red whenever anything is waiting, so submitNum 3 gives red
            // and 0 gives grey.
            if (data.getTaskType().equals("oral") || data.getTaskType().equals("written")) {
                holder.getTextView(R.id.task_info_text1).setText("待批 " + data.getRecordStatusVO().getSubmitNum());
                holder.getTextView(R.id.task_info_text2).setText("未做 " + data.getRecordStatusVO().getNodoNum());
                if (data.getRecordStatusVO().getSubmitNum() != 0) {
                    holder.getTextView(R.id.task_info_text1).setTextColor(Color.parseColor("#ff0000"));
                } else {
                    holder.getTextView(R.id.task_info_text1).setTextColor(Color.parseColor("#78839d"));
                }
            } else if (data.getTaskType().equals("objective") || data.getTaskType().equals("exam")) {
                holder.getTextView(R.id.task_info_text1).setText("完成 " + data.getRecordStatusVO().getFinishNum());
                holder.getTextView(R.id.task_info_text2).setText("未做 " + data.getRecordStatusVO().getNodoNum());
                holder.getTextView(R.id.task_info_text1).setTextColor(Color.parseColor("#3ac5ff"));
            } else {
                holder.getTextView(R.id.task_info_text1).setText("");
                holder.getTextView(R.id.task_info_text2).setText("");
            }

        } else {
            holder.getView(R.id.task_info_complete_view).setVisibility(View.VISIBLE);
            holder.getView(R.id.task_info_doing_view).setVisibility(View.GONE);
        }
        holder.getTextView(R.id.task_name).setText(data.getTitle());

        // The label is made visible first so a row hidden on an earlier bind shows again; branches
        // without a matching icon hide it with INVISIBLE, which keeps its space in the layout.
        holder.getImageView(R.id.task_label).setVisibility(View.VISIBLE);
        if (data.getTaskType().equals("oral")) {
            holder.getImageView(R.id.task_label).setImageResource(R.drawable.homework_label_oral);
        } else if (data.getTaskType().equals("written")) {
            holder.getImageView(R.id.task_label).setImageResource(R.drawable.homework_label_writting);
        } else if (data.getTaskType().equals("objective")) {
            Log.v("test", "TaskType" + data.getTaskType() + ",Title:" + data.getTitle() + ",ModelName:" + data.getModelName());
            if (data.getModelName() != null) {
                // Module names come as one comma-separated string. Two or more names, such as
                // "A,B", get the comprehensive icon, while a single name is matched against the
                // fixed names below.
                String[] models = data.getModelName().split(",");
                if (models.length > 1) {
                    holder.getImageView(R.id.task_label).setImageResource(R.drawable.homework_label_comprehensive);
                } else if (models.length == 1) {
                    if (models[0].equals("口语评测")) {
                        holder.getImageView(R.id.task_label).setImageResource(R.drawable.homework_label_evaluation);
                    } else if (models[0].equals("基础训练") || models[0].equals("同步训练")) {
                        holder.getImageView(R.id.task_label).setImageResource(R.drawable.homework_label_basic);
                    } else if (models[0].equals("口算题")) {
                        holder.getImageView(R.id.task_label).setImageResource(R.drawable.homework_label_mental_arithmetic);
                    } else if (models[0].equals("单词专练")) {
                        holder.getImageView(R.id.task_label).setImageResource(R.drawable.homework_label_word);
                    } else if (models[0].equals("词语专练")) {
                        holder.getImageView(R.id.task_label).setImageResource(R.drawable.homework_label_words);
                    } else if (models[0].equals("拓展拔高")) {
                        holder.getImageView(R.id.task_label).setImageResource(R.drawable.homework_label_expand);
                    } else if (models[0].equals("教材精练")) {
                        holder.getImageView(R.id.task_label).setImageResource(R.drawable.homework_label_material);
                    } else if (models[0].equals("听力专练")) {
                        holder.getImageView(R.id.task_label).setImageResource(R.drawable.homework_label_listening);
                    } else {
                        // An empty name string splits into one empty element, which matches none
                        // of the fixed names and so ends here.
                        holder.getImageView(R.id.task_label).setVisibility(View.INVISIBLE);
                    }
                } else {
                    // Reached when split yields no elements, for example a string of only commas
                    // such as ",", because split drops trailing empty strings.
                    holder.getImageView(R.id.task_label).setVisibility(View.INVISIBLE);
                }
            } else {
                holder.getImageView(R.id.task_label).setVisibility(View.INVISIBLE);
            }
        } else if (data.getTaskType().equals("exam")) {
            holder.getImageView(R.id.task_label).setImageResource(R.drawable.homework_label_exam);
        } else if (data.getTaskType().equals("evaluation")) {
            holder.getImageView(R.id.task_label).setImageResource(R.drawable.homework_label_evaluation);
        } else {
            holder.getImageView(R.id.task_label).setVisibility(View.INVISIBLE);
        }

        // The span starts at index 2, so the first two characters keep the default color and
        // everything from the colon on is tinted. For "班级: A1" (length 6), indices 2 to 6 cover ":
        // A1".
        SpannableString classNameString = new SpannableString("班级: " + data.getClassInfos());
        classNameString.setSpan(new ForegroundColorSpan(Color.parseColor("#44adf1")), 2,
                classNameString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.getTextView(R.id.task_class_name).setText(classNameString);

        // Exams show start and end times, both reduced from second to minute precision; every
        // other type shows a publish time and a deadline.
        if (data.getTaskType().equals("exam")) {
            String startTime = CommonUtils.dateFormat(data.getStartDate(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
            SpannableString startTimeString = new SpannableString("开始: " + startTime);
            startTimeString.setSpan(new ForegroundColorSpan(Color.parseColor("#64728f")), 2,
                    startTimeString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.getTextView(R.id.task_create_time).setText(startTimeString);

            String finishTime = CommonUtils.dateFormat(data.getFinishDate(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
            SpannableString endTimeString = new SpannableString("结束: " + finishTime);
            endTimeString.setSpan(new ForegroundColorSpan(Color.parseColor("#64728f")), 2,
                    endTimeString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.getTextView(R.id.task_end_time).setText(endTimeString);
        } else {
            String createTime = CommonUtils.dateFormat(data.getCreateTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
            SpannableString createTimeString = new SpannableString("发布: " + createTime);
            createTimeString.setSpan(new ForegroundColorSpan(Color.parseColor("#64728f")), 2,
                    createTimeString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.getTextView(R.id.task_create_time).setText(createTimeString);

            // This finish date carries no time of day, so 23:59 is appended and slashes become
            // dashes before formatting. "yyyy/MM/dd" becomes "yyyy-MM-dd 23:59", which puts the
            // deadline at the end of that day.
            String finishTime = CommonUtils.dateFormat((data.getFinishDate() + " 23:59").replace("/", "-"), "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm");
            SpannableString endTimeString = null;
            // An empty formatted deadline falls back to the no-deadline text; the span is applied
            // afterwards so it covers whichever text was chosen.
            if (!TextUtils.isEmpty(finishTime)) {
                endTimeString = new SpannableString("截止: " + finishTime);
            } else {
                endTimeString = new SpannableString("截止: 无");
            }
            endTimeString.setSpan(new ForegroundColorSpan(Color.parseColor("#64728f")), 2,
                    endTimeString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.getTextView(R.id.task_end_time).setText(endTimeString);
        }

        // A fresh listener is attached on every bind, so a recycled view reports the position of
        // the row it now shows.
        holder.getView(R.id.homework_item_view).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(v, position);
                    }
                });

        // The long-click listener is optional, so it is checked for null before each call.
        holder.getView(R.id.homework_item_view).setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (onItemLongClickListener != null) {
                            onItemLongClickListener.onItemLongClick(v, position);
                        }
                        // Consumed, so lifting the finger does not also open the task.
                        return true;
                    }
                });
    }

}
