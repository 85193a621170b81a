/*
 * Shows one classification question in a homework screen: the question's attachments in a list, an
 * interactive classify area driven by ClassifyViewPresenter, and, depending on an integer state,
 * the correct answer, a right/wrong verdict and answer statistics. newInstance packs the question
 * and the state into the arguments, and onCreate reads them back. onCreateView then binds the
 * views and builds everything in initView, so the arguments must already be set when the view is
 * created.
 */
package com.cyrevel.wisdom.homework.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.FullyLinearLayoutManager;
import com.cyrevel.ui.ObjectiveErrorCorrectActivity;
import com.cyrevel.ui.autolayout.AutoLinearLayout;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.ui.completion.DraweeSpan;
import com.cyrevel.ui.completion.DraweeTextView;
import com.cyrevel.wisdom.adapter.DoHomeworkTopicRecyclerAdapter;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.ClassifyCorrectBean;
import com.cyrevel.wisdom.bean.SingleClassifyCorrectBean;
import com.cyrevel.wisdom.bean.TopicBean;
import com.cyrevel.wisdom.bean.TopicClassBean;
import com.cyrevel.wisdom.bean.TopicOptionBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.presenter.ClassifyViewPresenter;
import com.cyrevel.wisdom.presenter.CorrectRatePresenter;

public class DoClassifyFragment extends BaseFragment {
    @BindView(R.id.topic_recycler_view)
    RecyclerView topicRecyclerView;
    @BindView(R.id.classify_view)
    View classifyView;
    @BindView(R.id.parent_scrollview)
    ScrollView parentScrollView;
    @BindView(R.id.correct_answer)
    DraweeTextView correctAnswer;
    @BindView(R.id.correct_answer_view)
    AutoLinearLayout correctAnswerView;
    @BindView(R.id.answer_result)
    TextView answerResult;
    @BindView(R.id.wrong_num_statistic_view)
    AutoLinearLayout wrongNumStatView;
    @BindView(R.id.answer_result_view)
    AutoRelativeLayout answerResultView;
    @BindView(R.id.error_correct)
    TextView errorCorrect;

    /**
     * Stays -1 when the arguments carry no doState; -1, like every value other than 0, takes the
     * branch in initView that shows the correct answer.
     */
    private int doState = -1;
    private DoHomeworkTopicRecyclerAdapter doHomeworkTopicRecyclerAdapter;
    private ClassifyViewPresenter classifyViewPresenter;

    private CorrectRatePresenter correctRatePresenter;
    /**
     * Set only from the arguments in onCreate; initView dereferences it without a null check, so
     * the arguments must supply it.
     */
    private TopicBean topicBean;

    /**
     * Both values travel in the argument Bundle, which the framework keeps when it recreates the
     * fragment.
     */
    public static DoClassifyFragment newInstance(TopicBean topicBean, int doState) {
        DoClassifyFragment f = new DoClassifyFragment();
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
        if (bundle != null && bundle.containsKey("doState")) {
            doState = bundle.getInt("doState");
        }
        if (bundle != null && bundle.containsKey("TopicBean")) {
            topicBean = bundle.getParcelable("TopicBean");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_do_classify_layout, container, false);
        // Binding must come before initView, which reads the annotated view fields.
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

        classifyViewPresenter = new ClassifyViewPresenter((BaseActivity) getActivity(), classifyView, doState);
        classifyViewPresenter.setParentScrollView(parentScrollView);
        classifyViewPresenter.setTopicBean(topicBean);

        // State 0 hides the answer section; any other state shows it, and only state 3 also shows
        // the verdict, which otherwise stays INVISIBLE and still takes up its space.
        if (doState == 0) {
            correctAnswerView.setVisibility(View.GONE);
        } else {
            answerResultView.setVisibility(View.INVISIBLE);
            correctAnswerView.setVisibility(View.VISIBLE);

            if (doState == 3) {
                answerResultView.setVisibility(View.VISIBLE);
                // Any option state other than exactly 1.0 counts as wrong; only the wrong case
                // shows the error-correction link and keeps the correct answer visible.
                if(1.0 != topicBean.getOptionState()){
                    answerResult.setText("回答错误");
                    answerResult.setTextColor(Color.parseColor("#eb6100"));
                    errorCorrect.setVisibility(View.VISIBLE);
                }else {
                    answerResult.setText("回答正确");
                    answerResult.setTextColor(Color.parseColor("#00a0e9"));
                    correctAnswerView.setVisibility(View.GONE);
                    errorCorrect.setVisibility(View.GONE);
                }

            }
            // The text is the header, then for each solution method a numbered line, then for each
            // answer entry an indented class label followed by that class's options; for example,
            // one method with two entries gives the header, a line for method 1 and two class
            // lines.
            SpannableStringBuilder choiceBuilder = new SpannableStringBuilder("");
            choiceBuilder.append("正确答案：");
            for (int i = 0; i < topicBean.getClassifyCorrectBeanList().size(); i++) {
                ClassifyCorrectBean classifyCorrectBean = topicBean.getClassifyCorrectBeanList().get(i);
                choiceBuilder.append("\n解题方法" + (i + 1) + "：");
                for (int j = 0; j < classifyCorrectBean.getAnswerContent().size(); j++) {
                    SingleClassifyCorrectBean correctBean = classifyCorrectBean.getAnswerContent().get(j);
                    for (TopicClassBean topicClassBean : topicBean.getClassList()) {
                        // Classes and options are matched by linear scans with equals, so an
                        // unknown id adds nothing and an id that appears twice in a list is
                        // appended once per match; a null class id here would throw.
                        if (topicClassBean.getClassId().equals(correctBean.getClassId())) {
                            String className;
                            if (topicClassBean.getClassName() == null || TextUtils.isEmpty(topicClassBean.getClassName())) {
                                // Unnamed classes get a label numbered by j+1, the entry's
                                // position within this method rather than in getClassList, so the
                                // second entry of a method gets 第2类.
                                className = "\n    " + "第" + (j+1)  + "类：";
                            } else {
                                className = "\n    " + topicClassBean.getClassName() + "：";
                            }
                            choiceBuilder.append(className);
                            for (String optionId : correctBean.getOptionId()) {
                                for (TopicOptionBean optionBean : topicBean.getOptionList()) {
                                    if (optionId.equals(optionBean.getOptionId())) {
                                        // Options with a non-empty type are drawn from their URL
                                        // by a DraweeSpan over the four placeholder characters,
                                        // and the trailing space stays outside the span to
                                        // separate items; other options append their content text.
                                        if (!TextUtils.isEmpty(optionBean.getOptionType())) {
                                            int start = choiceBuilder.length();
                                            choiceBuilder.append("$##$ ");
                                            choiceBuilder.setSpan(new DraweeSpan.Builder(optionBean.getOptionUrl()).build(), start, start + "$##$".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        } else {
                                            choiceBuilder.append(optionBean.getOptionContent() + " ");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Colours the first five characters, exactly the header 正确答案： (four characters plus
            // the full-width colon), so changing the header means changing this end index.
            choiceBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#44ACF0")), 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            correctAnswer.setText(choiceBuilder);
            // Statistics appear only when the question has a stat bean, which CorrectRatePresenter
            // renders into wrongNumStatView.
            if (topicBean.getStatBean() != null) {
                wrongNumStatView.setVisibility(View.VISIBLE);
                correctRatePresenter = new CorrectRatePresenter(wrongNumStatView);
                correctRatePresenter.setTopicBean(topicBean);
            } else {
                wrongNumStatView.setVisibility(View.GONE);
            }
        }
        // The listener is attached in every state; whether it can be tapped depends only on the
        // visibility set above, and it passes the exercise id to the error-correction screen.
        errorCorrect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
