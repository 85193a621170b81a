/*
 * Shows each option of a judgement question as a numbered row with an answer box that the host
 * fills through its own keyboard. The host supplies the option list, the question bean and a done
 * state, and each bind reads all three. The question's doing way picks the symbols shown for a
 * stored answer. The done state decides whether the box is editable or, for students at state 3,
 * coloured by correctness. Taps and focus on an editable box go back to the host through
 * JudgementKeyBoardListener, along with the row position.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.ui.PlayAudioRecordMoonControl;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.TopicBean;
import com.cyrevel.wisdom.bean.TopicOptionBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.cloud.R;

import java.util.ArrayList;
import java.util.List;

public class JudgementOptionRecyclerAdapter extends RecyclerView.Adapter<RecycleCommonViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<TopicOptionBean> topicOptionBeanList = new ArrayList<>();
    private TopicBean topicBean;
    private JudgementKeyBoardListener listener;
    private UserModule userModule;
    //完成状态
    private int doState = -1;

    public JudgementOptionRecyclerAdapter(Context context, JudgementKeyBoardListener listener) {
        this.context = context;
        this.listener = listener;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        userModule = WisDomApplication.getInstance().getUserModule();
    }

    public void setDataList(List<TopicOptionBean> list) {
        topicOptionBeanList = list;
        this.notifyDataSetChanged();
    }

    /**
     * Must be called before binding any row whose student answer is "1" or "0", because the doing
     * way is read from this bean then.
     */
    public void setTopicBean(TopicBean topicBean) {
        this.topicBean = topicBean;
    }

    public void setDoState(int doState) {
        this.doState = doState;
    }

    @Override
    public RecycleCommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView;
        // Teachers get their own row layout; any other user type gets the student layout.
        if (userModule.getUserType().equals("teacher")) {
            rootView = inflater.inflate(R.layout.adapter_teacher_judgement_option_text_item, parent,
                    false);
        } else {
            rootView = inflater.inflate(R.layout.adapter_student_judgement_option_text_item, parent, false);
        }
        return new RecycleCommonViewHolder(context, rootView);
    }

    @Override
    public void onBindViewHolder(final RecycleCommonViewHolder holder, final int position) {
        TopicOptionBean topicOptionBean = topicOptionBeanList.get(position);
        //题目展示区
        if (!TextUtils.isEmpty(topicOptionBean.getOptionContent())) {
            holder.getTextView(R.id.choice_option_text).setText(
                    (position + 1) + ". " + topicOptionBean.getOptionContent());
        } else {
            holder.getTextView(R.id.choice_option_text).setText((position + 1) + ". ");
        }
        // The background is set again on every bind, so a recycled box does not keep the
        // wrong-answer background from an earlier row.
        if (userModule.getUserType().equals("teacher")) {
            holder.getEditText(R.id.judge_edit_text).setBackgroundResource(R.drawable.database_fill_blank_edit_text_bg);
        } else {
            holder.getEditText(R.id.judge_edit_text).setBackgroundResource(R.drawable.fill_blank_edittext_bg);
        }

        // Both media views are hidden first so a recycled row never keeps media from a previous
        // option; only an "image" or "audio" type shows one again.
        holder.getView(R.id.choice_option_audio).setVisibility(View.GONE);
        holder.getSimpleDraweeView(R.id.choice_option_image).setVisibility(View.GONE);
        if (topicOptionBean.getOptionType().equals("image")) {
            holder.getSimpleDraweeView(R.id.choice_option_image).setVisibility(View.VISIBLE);
            ImageLoader.loadImage(holder.getSimpleDraweeView(R.id.choice_option_image), topicOptionBean.getOptionUrl());
        } else if (topicOptionBean.getOptionType().equals("audio")) {
            holder.getView(R.id.choice_option_audio).setVisibility(View.VISIBLE);
            // A new player is built on each bind of an audio option, and tapping the audio view
            // starts playback of the option URL.
            final PlayAudioRecordMoonControl playAudioRecordMoonControl = new PlayAudioRecordMoonControl(
                    context, topicOptionBean.getOptionUrl());
            playAudioRecordMoonControl.onCreateView(holder.getView(R.id.choice_option_audio));
            holder.getView(R.id.choice_option_audio).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playAudioRecordMoonControl.startAudioFileUrl();
                }
            });
        }

        // Answer "1" shows a tick in "normal" mode and T in "tf" mode, and "0" shows a cross or F;
        // any other answer or doing way leaves the box empty.
        String answer = "";
        //显示学生答案区

        if (CommonUtils.nullToString(topicOptionBean.getStudentAnswer()).equals("1")) {
            if (topicBean.getDoingWay().equals("normal")) {
                answer = "√";
            } else if (topicBean.getDoingWay().equals("tf")) {
                answer = "T";
            }
        } else if (CommonUtils.nullToString(topicOptionBean.getStudentAnswer()).equals("0")) {
            if (topicBean.getDoingWay().equals("normal")) {
                answer = "×";
            } else if (topicBean.getDoingWay().equals("tf")) {
                answer = "F";
            }
        }

        holder.getEditText(R.id.judge_edit_text).setText(answer);
        // Moves the cursor to the end of the answer text.
        holder.getEditText(R.id.judge_edit_text).setSelection(answer.length());
        //完成情况按钮区
        if (doState == 0) {
            holder.getEditText(R.id.judge_edit_text).setEnabled(true);
            holder.getEditText(R.id.judge_edit_text).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.showJudgementKeyBoard(position, holder.getEditText(R.id.judge_edit_text));
                    }
                }
            });
            holder.getEditText(R.id.judge_edit_text).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        CommonUtils.hideSystemSofeKeyboard(context, holder.getEditText(R.id.judge_edit_text));
                        if (listener != null) {
                            listener.showJudgementKeyBoard(position, holder.getEditText(R.id.judge_edit_text));
                        }
                    }
                }
            });
        } else {
            // Any state other than 0 locks the box. Only at state 3, and only for students, is the
            // background replaced: the normal style is kept when the correct value equals the
            // stored student answer, and the wrong style is used otherwise, including when no
            // answer was stored.
            holder.getEditText(R.id.judge_edit_text).setEnabled(false);
            if (doState == 3) {
                if (userModule.getUserType().equals("student")) {
                    if (topicOptionBean.getIsCorrect().equals(topicOptionBean.getStudentAnswer())) {
                        holder.getEditText(R.id.judge_edit_text).setBackgroundResource(R.drawable.fill_blank_edittext_bg);
                    } else {
                        holder.getEditText(R.id.judge_edit_text).setBackgroundResource(R.drawable.fill_blank_edittext_wrong_bg);
                    }
                }
            }
        }

    }

    /**
     * Ids equal positions, so an option's id changes whenever the list shifts.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return topicOptionBeanList.size();
    }

    /**
     * Receives the row index and its answer box so the host can show its own keyboard for that
     * box.
     */
    public interface JudgementKeyBoardListener {
        void showJudgementKeyBoard(int index, EditText editText);
    }
}
