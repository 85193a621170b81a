/*
 * Shows one matching question, either for answering or for review. It reads a question bean and a
 * state code from its arguments and lists the question's attachments in a recycler view. It then
 * hands the matching area to MatchViewPresenter, whose layout parameters are set only after the
 * match view's first global layout, because the view has no real size before then. For any state
 * other than 0 it builds an answer-key text from the question's source/target pairs. In state 3 it
 * also shows whether the answer was right and offers a link to an error-correction screen. A
 * statistics panel appears only when the question carries statistics.
 */
package com.cyrevel.wisdom.homework.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.FullyLinearLayoutManager;
import com.cyrevel.ui.ObjectiveErrorCorrectActivity;
import com.cyrevel.ui.autolayout.AutoLinearLayout;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.wisdom.adapter.DoHomeworkTopicRecyclerAdapter;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.MatchCorrectBean;
import com.cyrevel.wisdom.bean.TopicBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.presenter.CorrectRatePresenter;
import com.cyrevel.wisdom.presenter.MatchViewPresenter;

public class DoMatchFragment extends BaseFragment {

    @BindView(R.id.topic_recycler_view)
    RecyclerView topicRecyclerView;
    @BindView(R.id.match_view)
    View matchView;
    @BindView(R.id.correct_answer)
    TextView correctAnswer;
    @BindView(R.id.answer_result)
    TextView answerResult;
    @BindView(R.id.answer_result_view)
    AutoRelativeLayout answerResultView;
    @BindView(R.id.error_correct)
    TextView errorCorrect;
    @BindView(R.id.correct_answer_view)
    AutoLinearLayout correctAnswerView;
    @BindView(R.id.wrong_num_statistic_view)
    AutoLinearLayout wrongNumStatView;

    private DoHomeworkTopicRecyclerAdapter doHomeworkTopicRecyclerAdapter;
    private MatchViewPresenter matchViewPresenter;
    private CorrectRatePresenter correctRatePresenter;

    private TopicBean topicBean;///当前题目
    /**
     * Stays -1 when the arguments carry no state. Only 0 and 3 get their own handling in initView;
     * any other value takes the non-answering branch without the result line.
     */
    private int doState = -1;

    /**
     * Set only for state 3 and handed to MatchViewPresenter before its layout listener fires.
     */
    private boolean showStudentAnswer = false;

    /**
     * The values go in the argument Bundle so they survive the system recreating the fragment.
     * onCreate reads them back under the same keys, "doState" and "TopicBean".
     */
    public static DoMatchFragment newInstance(TopicBean topicBean, int doState) {
        DoMatchFragment doMatchFragment = new DoMatchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("doState", doState);
        bundle.putParcelable("TopicBean", topicBean);
        doMatchFragment.setArguments(bundle);
        return doMatchFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Each key is read only if present. A missing state leaves -1, and a missing topic leaves
        // topicBean null, which initView would dereference, so the fragment is expected to be made
        // through newInstance.
        if (bundle != null && bundle.containsKey("doState")) {
            doState = bundle.getInt("doState");
        }
        if (bundle != null && bundle.containsKey("TopicBean")) {
            topicBean = bundle.getParcelable("TopicBean");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_do_match_layout, container, false);
        // Binding has to come before initView, because initView uses every bound field.
        ButterKnife.bind(this, rootView);

        initView();
        return rootView;
    }

    private void initView() {
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayout.VERTICAL);
        topicRecyclerView.setLayoutManager(linearLayoutManager);
        doHomeworkTopicRecyclerAdapter = new DoHomeworkTopicRecyclerAdapter(getActivity());
        topicRecyclerView.setAdapter(doHomeworkTopicRecyclerAdapter);

        // topicBean must be non-null here, since its attachments feed the adapter straight away.
        doHomeworkTopicRecyclerAdapter.setDataList(topicBean.getTopicAttachBeanList(), topicBean);


        matchViewPresenter = new MatchViewPresenter((BaseActivity) getActivity(), matchView, doState);
        matchViewPresenter.setTopicBean(topicBean);

        // state 3: reviewing a checked answer, so the student's own answer is shown
        if (doState == 3) {
            showStudentAnswer = true;
        }

        matchViewPresenter.setShowStudentAnswer(showStudentAnswer);

        // matchView has no measured size until layout, so setMatchViewParams waits for the first
        // global layout pass.
        final ViewTreeObserver viewTreeObserver = matchView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the parameters are set once.
                // It asks the view for its current observer because the one captured above may no
                // longer be alive.
                matchView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                matchViewPresenter.setMatchViewParams();
            }
        });

        // state 0: answering, the correct answer stays hidden
        if (doState == 0) {
            correctAnswerView.setVisibility(View.GONE);
        } else {
            // INVISIBLE rather than GONE keeps the result row's space reserved in states other
            // than 3.
            answerResultView.setVisibility(View.INVISIBLE);
            correctAnswerView.setVisibility(View.VISIBLE);

            if (doState == 3) {
                answerResultView.setVisibility(View.VISIBLE);
                // Only an optionState of 1 counts as correct. Any other value is shown in the
                // orange colour and makes the error-correction link visible.
                if (1 != topicBean.getOptionState()) {
                    answerResult.setText("回答错误");
                    answerResult.setTextColor(Color.parseColor("#eb6100"));
                    errorCorrect.setVisibility(View.VISIBLE);
                } else {
                    answerResult.setText("回答正确");
                    answerResult.setTextColor(Color.parseColor("#00a0e9"));
                    // A correct answer needs no key or correction, so both are hidden, even though
                    // the outer branch made the key visible.
                    correctAnswerView.setVisibility(View.GONE);
                    errorCorrect.setVisibility(View.GONE);
                }
            }


            SpannableStringBuilder choiceBuilder = new SpannableStringBuilder("");
            choiceBuilder.append("正确答案：" + "\n");

            StringBuilder correctBuilder = new StringBuilder("");
            for (int i = 0; i < topicBean.getMatchCorrectBeanList().size(); i++) {
                MatchCorrectBean matchCorrectBean = topicBean.getMatchCorrectBeanList().get(i);
                // Pairs with a null or empty side are skipped. For example, (A,1), (B,empty),
                // (C,3) yield "A → 1" and "C → 3" on two lines; a newline is only added before
                // entries after the first.
                if (matchCorrectBean.getSource() != null && !TextUtils.isEmpty(matchCorrectBean.getSource()) && matchCorrectBean.getTarget() != null && !TextUtils.isEmpty(matchCorrectBean.getTarget())) {
                    if (correctBuilder.length() == 0) {
                        correctBuilder.append(matchCorrectBean.getSource() + " → " + matchCorrectBean.getTarget());
                    } else {
                        correctBuilder.append("\n" + matchCorrectBean.getSource() + " → " + matchCorrectBean.getTarget());
                    }
                }
            }

            choiceBuilder.append(correctBuilder);

            // Characters 0 to 5 are exactly the five-character heading before its newline, so only
            // the heading turns blue.
            choiceBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#44ACF0")), 0, 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            correctAnswer.setText(choiceBuilder);

            // The statistics presenter is only created when there is data to show; otherwise its
            // panel is removed from the layout.
            if (topicBean.getStatBean() != null) {
                wrongNumStatView.setVisibility(View.VISIBLE);
                correctRatePresenter = new CorrectRatePresenter(wrongNumStatView);
                correctRatePresenter.setTopicBean(topicBean);
            } else {
                wrongNumStatView.setVisibility(View.GONE);
            }
        }

        errorCorrect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The exercise id is the only data passed to the correction screen.
                bundle.putString("ExerciseId", topicBean.getExerciseId());
                openActivity(ObjectiveErrorCorrectActivity.class, bundle);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
