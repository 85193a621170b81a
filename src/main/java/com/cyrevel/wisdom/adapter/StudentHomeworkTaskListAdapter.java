/*
 * Binds one homework or exam task per card in a student's task list: a state icon and label, a
 * type badge, subject colours, the teacher's name, and start or publish and end times. Unfinished
 * tasks take their icon and label from exam status for exams and from record status otherwise.
 * Finished tasks show a star count, a coloured percentage or average, or a completed label, chosen
 * by task type and module names. Scores are coloured by getScoreText. Taps and long presses go to
 * the inherited item listeners with the row position.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.HomeworkTaskInfoBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.cloud.R;

public class StudentHomeworkTaskListAdapter extends RecycleCommonAdapter<HomeworkTaskInfoBean> {

    private Context context;
    private UserModule userModule;

    public StudentHomeworkTaskListAdapter(Context context) {
        super(context);
        this.context = context;
        userModule = WisDomApplication.getInstance().getUserModule();
    }


    @Override
    protected void bindData(RecycleCommonViewHolder holder, final int position, final HomeworkTaskInfoBean data) {

        // The base label colour is reset on every bind; the coloured scores come from spans, not
        // from this colour.
        holder.getTextView(R.id.homework_state_text).setTextColor(Color.parseColor("#78839d"));

        // Record status 3 means finished; every other value takes the unfinished branch and hides
        // the star.
        if (data.getRecordStatus() != 3) {
            holder.getImageView(R.id.star_image).setVisibility(View.GONE);

            // Exams ignore record status here and use exam status 0, 1 and 2 to pick the icon and
            // label.
            if (data.getTaskType().equals("exam")) {
                if (data.getExamStatus() == 0) {
                    holder.getImageView(R.id.task_info_image).setImageResource(R.drawable.little_exam_start);
                    holder.getTextView(R.id.homework_state_text).setText("未开始");
                } else if (data.getExamStatus() == 1) {
                    holder.getImageView(R.id.task_info_image).setImageResource(R.drawable.little_exam_doing);
                    holder.getTextView(R.id.homework_state_text).setText("进行中");

                } else if (data.getExamStatus() == 2) {
                    holder.getImageView(R.id.task_info_image).setImageResource(R.drawable.little_exam_expire);
                    holder.getTextView(R.id.homework_state_text).setText("已结束");
                }
            } else {
                // Non-exam tasks map record status 0, 1 and 2 to their own icons and labels.
                if (data.getRecordStatus() == 0) {

                    holder.getImageView(R.id.task_info_image).setImageResource(R.drawable.student_homework_state_start);
                    holder.getTextView(R.id.homework_state_text).setText("未做");

                } else if (data.getRecordStatus() == 1) {

                    holder.getImageView(R.id.task_info_image).setImageResource(R.drawable.student_homework_state_submit);
                    holder.getTextView(R.id.homework_state_text).setText("待批复");

                } else if (data.getRecordStatus() == 2) {

                    holder.getImageView(R.id.task_info_image).setImageResource(R.drawable.student_homework_state_correct);
                    holder.getTextView(R.id.homework_state_text).setText("需订正");

                }
            }

        } else {
            // Finished exams get their own completion icon; all other finished types share one.
            if (data.getTaskType().equals("exam")) {
                holder.getImageView(R.id.task_info_image).setImageResource(R.drawable.little_exam_complete);
            } else {
                holder.getImageView(R.id.task_info_image).setImageResource(R.drawable.student_homework_state_complete);
            }


            if (data.getScore() != null && !TextUtils.isEmpty(data.getScore())) {

                // Example: score "3" gives " x 3" with the star, while "12" or a non-numeric score
                // gives the plain scored label and no star.
                if (data.getTaskType().equals("oral") || data.getTaskType().equals("written")) {
                    // Scores 0-5 are shown as a star count, anything else as plain text
                    boolean isNumber = CommonUtils.isNumeric(data.getScore());
                    if (isNumber && Integer.parseInt(data.getScore())>=0 && Integer.parseInt(data.getScore())<=5){
                        holder.getTextView(R.id.homework_state_text).setText(" x " + data.getScore());
                        holder.getImageView(R.id.star_image).setVisibility(View.VISIBLE);
                    }else {
                        holder.getTextView(R.id.homework_state_text).setText("评分: " +data.getScore());
                        holder.getImageView(R.id.star_image).setVisibility(View.GONE);
                    }
                } else if (data.getTaskType().equals("objective") || data.getTaskType().equals("exam")) {
                    // The score string itself is parsed as a decimal fraction and turned into a
                    // whole percentage by toPercent, so here it must be a decimal string; the
                    // student list reads a separate correct-rate field instead.
                    int score = CommonUtils.toPercent(Double.parseDouble(data.getScore()));
                    holder.getImageView(R.id.star_image).setVisibility(View.GONE);
                    // One module name picks a single-module label and several pick the composite
                    // one. The badge visibility set in this branch is overwritten later by the
                    // badge block below.
                    if (data.getModelName() != null) {
                        holder.getImageView(R.id.task_label).setVisibility(View.VISIBLE);
                        String[] models = data.getModelName().split(",");
                        if (models.length > 1) {
                            holder.getTextView(R.id.homework_state_text).setText(getScoreText("综合: " +score + "%", score));
                        } else if (models.length == 1) {
                            // Only the one module name checked here shows an average without a
                            // percent sign.
                            if (models[0].equals("口语评测")) {
                                holder.getTextView(R.id.homework_state_text).setText(getScoreText("平均分: " +score, score));
                            } else {
                                holder.getTextView(R.id.homework_state_text).setText(getScoreText("正确率: " + score + "%", score));

                            }
                        }
                    }else {
                        // With no module names, a finished objective or exam task shows the
                        // completed label instead of a score.
                        holder.getImageView(R.id.task_label).setVisibility(View.INVISIBLE);
                        holder.getTextView(R.id.homework_state_text).setText("已完成");

                    }
                } else if (data.getTaskType().equals("evaluation")) {
                    holder.getImageView(R.id.star_image).setVisibility(View.GONE);
                    // Evaluation tasks always show the average label, computed the same way from
                    // the score string.
                    int score = CommonUtils.toPercent(Double.parseDouble(data.getScore()));
                    holder.getTextView(R.id.homework_state_text).setText(getScoreText("平均分: " + score, score));
                } else {
                    // Any other type with a score shows only the completed label.
                    holder.getImageView(R.id.star_image).setVisibility(View.GONE);
                    holder.getTextView(R.id.homework_state_text).setText("已完成");

                }
            } else {
                // A finished task with a null or empty score shows the completed label whatever
                // its type.
                holder.getImageView(R.id.star_image).setVisibility(View.GONE);
                holder.getTextView(R.id.homework_state_text).setText("已完成");

            }
        }

        holder.getTextView(R.id.task_name).setText(data.getTitle());

        // The badge is made visible before its image is chosen, and branches below hide it again
        // when no image fits; this replaces any visibility set in the score branch above.
        holder.getImageView(R.id.task_label).setVisibility(View.VISIBLE);

        // The badge image follows the task type; objective tasks are further split by their module
        // names.
        if (data.getTaskType().equals("oral")) {
            holder.getImageView(R.id.task_label).setImageResource(R.drawable.homework_label_oral);
        } else if (data.getTaskType().equals("written")) {
            holder.getImageView(R.id.task_label).setImageResource(R.drawable.homework_label_writting);
        } else if (data.getTaskType().equals("objective")) {

                // Writes type, title and module names to the verbose log under the tag "test".
                Log.v("test","TaskType"+data.getTaskType()+",Title:"+data.getTitle()+",ModelName:"+data.getModelName());
                if (data.getModelName() != null) {
                    String[] models = data.getModelName().split(",");
                    // Several comma-separated modules get the composite badge. Exactly one is
                    // matched against a fixed set of names, two of which share the basic badge,
                    // and an unmatched name hides the badge.
                    if (models.length > 1) {
                        holder.getImageView(R.id.task_label).setImageResource(R.drawable.homework_label_comprehensive);
                    } else if (models.length == 1) {
                        if (models[0].equals("口语评测")) {
                            holder.getImageView(R.id.task_label).setImageResource(R.drawable.homework_label_evaluation);
                        }else if (models[0].equals("基础训练") ||models[0].equals("同步训练")) {
                            holder.getImageView(R.id.task_label).setImageResource(R.drawable.homework_label_basic);
                        }else if (models[0].equals("口算题")) {
                            holder.getImageView(R.id.task_label).setImageResource(R.drawable.homework_label_mental_arithmetic);
                        }  else if (models[0].equals("单词专练")) {
                            holder.getImageView(R.id.task_label).setImageResource(R.drawable.homework_label_word);
                        } else if (models[0].equals("词语专练")) {
                            holder.getImageView(R.id.task_label).setImageResource(R.drawable.homework_label_words);
                        }else if (models[0].equals("拓展拔高")) {
                            holder.getImageView(R.id.task_label).setImageResource(R.drawable.homework_label_expand);
                        }else if (models[0].equals("教材精练")) {
                            holder.getImageView(R.id.task_label).setImageResource(R.drawable.homework_label_material);
                        }else if (models[0].equals("听力专练")) {
                            holder.getImageView(R.id.task_label).setImageResource(R.drawable.homework_label_listening);
                        }else {
                            holder.getImageView(R.id.task_label).setVisibility(View.INVISIBLE);

                        }
                    }else {
                        holder.getImageView(R.id.task_label).setVisibility(View.INVISIBLE);

                    }
                }else {
                    // An objective task with no module names gets no badge.
                    holder.getImageView(R.id.task_label).setVisibility(View.INVISIBLE);
                }
        } else if (data.getTaskType().equals("exam")) {
            holder.getImageView(R.id.task_label).setImageResource(R.drawable.homework_label_exam);
        }else if (data.getTaskType().equals("evaluation")) {
            holder.getImageView(R.id.task_label).setImageResource(R.drawable.homework_label_evaluation);
        } else {
            // Unknown task types get no badge; INVISIBLE keeps its space in the layout, unlike
            // GONE.
            holder.getImageView(R.id.task_label).setVisibility(View.INVISIBLE);
        }

        holder.getTextView(R.id.discipline_name).setText(data.getDisciplineName());
        // The subject code picks the tab and card backgrounds; unknown codes fall back to the blue
        // ones used for English.
        if (data.getDisciplineCode().equals("Chinese")) {
            holder.getView(R.id.discipline_view_bg).setBackgroundResource(R.drawable.student_homework_task_tab_red_bg);
            holder.getView(R.id.item_view).setBackgroundResource(R.drawable.homework_task_item_bg_with_red_shadow);
        } else if (data.getDisciplineCode().equals("Math")) {
            holder.getView(R.id.discipline_view_bg).setBackgroundResource(R.drawable.student_homework_task_tab_green_bg);
            holder.getView(R.id.item_view).setBackgroundResource(R.drawable.homework_task_item_bg_with_green_shadow);
        } else if (data.getDisciplineCode().equals("English")) {
            holder.getView(R.id.discipline_view_bg).setBackgroundResource(R.drawable.student_homework_task_tab_blue_bg);
            holder.getView(R.id.item_view).setBackgroundResource(R.drawable.homework_task_item_bg_with_blue_shadow);
        } else {
            holder.getView(R.id.discipline_view_bg).setBackgroundResource(R.drawable.student_homework_task_tab_blue_bg);
            holder.getView(R.id.item_view).setBackgroundResource(R.drawable.homework_task_item_bg_with_blue_shadow);
        }

        // Offset 2 skips the two-character label, so the colour starts at the colon and covers the
        // teacher's name.
        SpannableString teacherNameString = new SpannableString("教师: " + data.getUserName());
        teacherNameString.setSpan(new ForegroundColorSpan(Color.parseColor("#64728f")), 2, teacherNameString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.getTextView(R.id.task_teacher_name).setText(teacherNameString);

        // Exams show start and finish times, both reformatted from second precision to minute
        // precision.
        if (data.getTaskType().equals("exam")) {

            String startDate = CommonUtils.dateFormat(data.getStartDate(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
            SpannableString dateTimeString = new SpannableString("开始: " + startDate);
            dateTimeString.setSpan(new ForegroundColorSpan(Color.parseColor("#64728f")), 2, dateTimeString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.getTextView(R.id.task_create_time).setText(dateTimeString);

            String finishDate = CommonUtils.dateFormat(data.getFinishDate(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
            SpannableString endTimeString = new SpannableString("结束: " + finishDate);
            endTimeString.setSpan(new ForegroundColorSpan(Color.parseColor("#64728f")), 2, endTimeString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.getTextView(R.id.task_end_time).setText(endTimeString);

        } else {
            // Other tasks show the publish time from createTime in the same minute format.
            String dateTime = CommonUtils.dateFormat(data.getCreateTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
            SpannableString dateTimeString = new SpannableString("发布: " + dateTime);
            dateTimeString.setSpan(new ForegroundColorSpan(Color.parseColor("#64728f")), 2, dateTimeString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.getTextView(R.id.task_create_time).setText(dateTimeString);

            // The deadline is a date only; it ends at 23:59 of that day
            String endDate = CommonUtils.dateFormat((data.getFinishDate() + " 23:59").replace("/","-"), "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm");

            SpannableString endTimeString;

            // When the formatter returns an empty string, the deadline shows a fixed placeholder
            // word instead of a time.
            if (!TextUtils.isEmpty(endDate)){
                endTimeString = new SpannableString("截止: " + endDate);
            }else {
                endTimeString = new SpannableString("截止: " + "无");
            }

            // The same offset-2 colour span is used as on the other label rows.
            endTimeString.setSpan(new ForegroundColorSpan(Color.parseColor("#64728f")), 2, endTimeString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.getTextView(R.id.task_end_time).setText(endTimeString);
        }

        // Taps forward the bound position to the inherited onItemClickListener.
        holder.getView(R.id.homework_item_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClick(view, position);
            }
        });
        holder.getView(R.id.homework_item_view).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onItemLongClick(view, position);
                    // Returning true consumes the long press, so Android does not also fire the
                    // click listener for it.
                    return true;
                }
                // Without a long-click listener the long press is left unconsumed.
                return false;
            }
        });

    }

    /**
     * Works like getCorrectRateText in the student list: it colours from the first occurrence of
     * the number to the end, in the colour getTextColorByScore gives for it. For a label ending
     * "72%" with correctRate 72 the span covers "72%", and the text stays uncoloured if the digits
     * are absent.
     */
    public SpannableStringBuilder getScoreText(String str, int correctRate) {
        SpannableStringBuilder correctRateText = new SpannableStringBuilder(str);
        int index = str.indexOf(correctRate + "");
        if (index != -1) {
            correctRateText.setSpan(new ForegroundColorSpan(Color.parseColor(CommonUtils.getTextColorByScore(correctRate))), index, correctRateText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return correctRateText;
    }


    /**
     * Every row uses the same layout; viewType is not used.
     */
    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_student_homework_task_list_item;
    }


}
