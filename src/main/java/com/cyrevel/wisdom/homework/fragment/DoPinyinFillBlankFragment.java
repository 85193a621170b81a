/*
 * Shows one pinyin fill-in-the-blank question and, depending on a state code, either leaves it to
 * be answered or shows the graded result. newInstance stores the question bean and the state in
 * the arguments, and onCreate reads them back. onCreateView binds the views and hands off to
 * initView, which feeds the bean to the attachment list and the pinyin view. Outside answering
 * mode, initView also fills the correct-answer text and the statistics panel. The error-correction
 * link opens a separate screen keyed by the exercise id.
 */
package com.cyrevel.wisdom.homework.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.FullyLinearLayoutManager;
import com.cyrevel.ui.ObjectiveErrorCorrectActivity;
import com.cyrevel.ui.PinyinFillBlankView;
import com.cyrevel.ui.autolayout.AutoLinearLayout;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.wisdom.adapter.DoHomeworkTopicRecyclerAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.TopicBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.presenter.CorrectRatePresenter;

public class DoPinyinFillBlankFragment extends BaseFragment {

    @BindView(R.id.topic_recycler_view)
    RecyclerView topicRecyclerView;
    @BindView(R.id.pinyin_fill_blank_view)
    PinyinFillBlankView pinyinView;
    @BindView(R.id.correct_answer)
    TextView correctAnswer;
    @BindView(R.id.correct_answer_view)
    AutoLinearLayout correctAnswerView;
    @BindView(R.id.answer_result)
    TextView answerResult;
    @BindView(R.id.answer_result_view)
    AutoRelativeLayout answerResultView;
    @BindView(R.id.error_correct)
    TextView errorCorrect;
    @BindView(R.id.wrong_num_statistic_view)
    AutoLinearLayout wrongNumStatView;

    private TopicBean topicBean;
    /**
     * Stays -1 when no state argument was passed; any value other than 0 takes the show-answer
     * branch in initView.
     */
    private int doState = -1;//0：做题，3：显示批改结果
    private DoHomeworkTopicRecyclerAdapter doHomeworkTopicRecyclerAdapter;

    /**
     * Created only when the question carries statistics.
     */
    private CorrectRatePresenter correctRatePresenter;

    /**
     * The values go into arguments rather than constructor parameters so they survive when the
     * system recreates the fragment.
     */
    public static DoPinyinFillBlankFragment newInstance(TopicBean topicBean, int doState) {

        DoPinyinFillBlankFragment f = new DoPinyinFillBlankFragment();

        Bundle b = new Bundle();
        b.putInt("doState", doState);
        b.putParcelable("TopicBean", topicBean);
        f.setArguments(b);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("doState"))
            doState = bundle.getInt("doState");

        // Without this argument topicBean stays null, and initView fails on its first use of it.
        if (bundle != null && bundle.containsKey("TopicBean"))
           topicBean = bundle.getParcelable("TopicBean");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_do_pinyin_fill_blank_layout, container, false);
        ButterKnife.bind(this, view);

        initView();
        return view;
    }

    private void initView() {
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        topicRecyclerView.setLayoutManager(linearLayoutManager);
        doHomeworkTopicRecyclerAdapter = new DoHomeworkTopicRecyclerAdapter(getActivity());
        topicRecyclerView.setAdapter(doHomeworkTopicRecyclerAdapter);
        doHomeworkTopicRecyclerAdapter.setDataList(topicBean.getTopicAttachBeanList(), topicBean);

        pinyinView.setTopicBean(topicBean, doState);

        // Any state besides 0 and 3, including the default -1, shows the correct answers but keeps
        // the result row invisible, so the row still takes up its space.
        if (doState == 0)//做题，不显示正确答案
            correctAnswerView.setVisibility(View.GONE);
        else {
            answerResultView.setVisibility(View.INVISIBLE);
            correctAnswerView.setVisibility(View.VISIBLE);
            if (doState == 3) {//显示批改结果
                answerResultView.setVisibility(View.VISIBLE);
                // Only an option state of exactly 1.0 counts as correct; a partial score such as
                // 0.5 is shown as wrong.
                if (1.0 != topicBean.getOptionState()) {//答案错误
                    answerResult.setText("回答错误");
                    answerResult.setTextColor(Color.parseColor("#eb6100"));
                    errorCorrect.setVisibility(View.VISIBLE);
                } else {//答案正确
                    answerResult.setText("回答正确");
                    answerResult.setTextColor(Color.parseColor("#00a0e9"));
                    // A correct answer needs neither the answer list nor the error-correction
                    // link.
                    correctAnswerView.setVisibility(View.GONE);
                    errorCorrect.setVisibility(View.GONE);
                }
            }
            SpannableStringBuilder choiceBuilder = new SpannableStringBuilder("");
            choiceBuilder.append("正确答案：\n");
            StringBuilder correctBuilder = new StringBuilder("");
            // Walks one blank per option and reads the answer data at the same index, so that data
            // list must be at least as long as the option list. The accepted variants of a blank
            // are joined with " | ", so {"hǎo", "hào"} for the second blank gives the line 第2空：hǎo
            // | hào.
            for (int i = 0; i < topicBean.getOptionList().size(); i++) {
                String[] answerContent = topicBean.getFillBlankCorrectBean().getData().get(i).getAnswerContent();
                StringBuilder singleAnswer = new StringBuilder("");
                for (String answer : answerContent) {
                    if (TextUtils.isEmpty(singleAnswer))
                        singleAnswer.append(answer);
                    else singleAnswer.append(" | " + answer);
                }
                // A blank with no accepted answers is left out, while later blanks keep their own
                // number i + 1.
                if (singleAnswer != null && !TextUtils.isEmpty(singleAnswer)) {
                    if (i == 0)
                        correctBuilder.append("第" + (i + 1) + "空：" + singleAnswer);
                    else correctBuilder.append("\n第" + (i + 1) + "空：" + singleAnswer);
                }
            }
            choiceBuilder.append(correctBuilder);
            // Offsets 0 to 5 cover exactly the five characters of the 正确答案： heading, so only the
            // heading is coloured.
            choiceBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#44ACF0")), 0, 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            correctAnswer.setText(choiceBuilder);

            // The statistics panel appears only when statistics exist; the presenter fills it from
            // the bean.
            if (topicBean.getStatBean() != null) {
                wrongNumStatView.setVisibility(View.VISIBLE);
                correctRatePresenter = new CorrectRatePresenter(wrongNumStatView);
                correctRatePresenter.setTopicBean(topicBean);
            } else wrongNumStatView.setVisibility(View.GONE);
        }

        // Registered in every state; whether the link can be reached depends on the visibility set
        // above or in the layout.
        errorCorrect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString("ExerciseId", topicBean.getExerciseId());
                openActivity(ObjectiveErrorCorrectActivity.class, b);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
