/*
 * Shows a sorting exercise: the question and its attachments in a vertical list, the options in a
 * draggable grid and, outside answering mode, the correct order with the student's result.
 * newInstance packs the TopicBean and a doState into the arguments. onCreate unpacks them, and
 * onCreateView inflates the layout, binds the views and calls initView, which relies on both
 * values having been set. doState 0 shows only the exercise; any other value shows the correct
 * answer, and 3 also shows whether the stored answer was right. onDestroyView releases the bound
 * views.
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
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyrevel.ui.DragGridView;
import com.cyrevel.ui.FullyLinearLayoutManager;
import com.cyrevel.ui.ObjectiveErrorCorrectActivity;
import com.cyrevel.ui.autolayout.AutoLinearLayout;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.ui.completion.DraweeSpan;
import com.cyrevel.ui.completion.DraweeTextView;
import com.cyrevel.ui.utils.AutoUtils;
import com.cyrevel.ui.utils.ScreenUtils;
import com.cyrevel.wisdom.adapter.DoHomeworkTopicRecyclerAdapter;
import com.cyrevel.wisdom.adapter.DoSortGridAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.MatchCorrectBean;
import com.cyrevel.wisdom.bean.TopicBean;
import com.cyrevel.wisdom.bean.TopicOptionBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.presenter.CorrectRatePresenter;

import java.util.List;

public class DoSortFragment extends BaseFragment {

    /**
     * These fields are assigned by DoSortFragment_ViewBinding when ButterKnife.bind runs and are
     * nulled in onDestroyView. They are usable only between those two points and must not be
     * private.
     */
    @BindView(R.id.topic_recycler_view)
    RecyclerView topicRecyclerView;

    @BindView(R.id.do_sort_grid_view)
    DragGridView dragGridView;

    @BindView(R.id.correct_answer)
    DraweeTextView correctAnswer;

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


    private DoHomeworkTopicRecyclerAdapter doHomeworkTopicRecyclerAdapter;
    private DoSortGridAdapter doSortGridAdapter;
    private Unbinder unbinder;

    private CorrectRatePresenter correctRatePresenter;
    /**
     * Stays -1 when the arguments carry no doState, which initView treats like any non-zero state
     * other than 3.
     */
    private int doState = -1;
    private TopicBean topicBean;

    /**
     * Values travel in the arguments Bundle so the framework can hand them back when it recreates
     * the fragment. TopicBean must therefore be Parcelable.
     */
    public static DoSortFragment newInstance(TopicBean topicBean, int doState) {
        DoSortFragment f = new DoSortFragment();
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
        // Binding must happen before initView, which touches the bound views. The Unbinder is kept
        // for onDestroyView.
        View view = inflater.inflate(R.layout.fragment_do_sort_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        topicRecyclerView.setLayoutManager(linearLayoutManager);
        doHomeworkTopicRecyclerAdapter = new DoHomeworkTopicRecyclerAdapter(getActivity());
        topicRecyclerView.setAdapter(doHomeworkTopicRecyclerAdapter);
        // topicBean must be non-null here; its only source is the arguments read in onCreate.
        doHomeworkTopicRecyclerAdapter.setDataList(topicBean.getTopicAttachBeanList(), topicBean);
        doSortGridAdapter = new DoSortGridAdapter(getActivity());
        showDragGridList(topicBean.getOptionList());
        if (doState == 0) {
            correctAnswerView.setVisibility(View.GONE);
        } else {
            answerResultView.setVisibility(View.INVISIBLE);
            correctAnswerView.setVisibility(View.VISIBLE);
            if (doState == 3) {
                answerResultView.setVisibility(View.VISIBLE);
                // Only an optionState of exactly 1.0 counts as correct. Any other value, partial
                // ones included, shows the 回答错误 (wrong answer) label in orange and the
                // error-correction link. A correct answer hides the correct-answer row and the
                // link.
                if (1.0 != topicBean.getOptionState()) {
                    answerResult.setText("回答错误");
                    answerResult.setTextColor(Color.parseColor("#eb6100"));
                    errorCorrect.setVisibility(View.VISIBLE);
                } else {
                    answerResult.setText("回答正确");
                    answerResult.setTextColor(Color.parseColor("#00a0e9"));
                    correctAnswerView.setVisibility(View.GONE);
                    errorCorrect.setVisibility(View.GONE);
                }
            }
            SpannableStringBuilder choiceBuilder = new SpannableStringBuilder("");
            choiceBuilder.append("正确答案：");
            // Joins the options named by each drag answer's target, in answer order, with ", "
            // between them. An option with a non-empty optionType is written as the four-character
            // placeholder $##$ instead of its content, for an image to replace below. Example:
            // targets B then A, where B has a type and A reads cat, give $##$, cat.
            StringBuilder correctBuilder = new StringBuilder("");
            for (MatchCorrectBean dragCorrectBean : topicBean.getDragCorrectAnswerList()) {
                for (TopicOptionBean optionBean : topicBean.getOptionList()) {
                    if (optionBean.getOptionId().equals(dragCorrectBean.getTarget())) {
                        // The separator depends on the answer's position in the answer list, found
                        // with indexOf, so only the answer at position 0 is written without a
                        // leading comma.
                        int index = topicBean.getDragCorrectAnswerList().indexOf(dragCorrectBean);
                        if (index == 0) {
                            if (!TextUtils.isEmpty(optionBean.getOptionType())) {
                                correctBuilder.append("$##$");
                            } else {
                                correctBuilder.append(optionBean.getOptionContent());
                            }
                        } else {
                            if (!TextUtils.isEmpty(optionBean.getOptionType())) {
                                correctBuilder.append(", $##$");
                            } else {
                                correctBuilder.append(", " + optionBean.getOptionContent());
                            }
                        }

                    }
                }
            }
            choiceBuilder.append(correctBuilder);

            // The n-th placeholder in the text is paired with the n-th entry of contentList. Only
            // image entries get a DraweeSpan; other entries leave the placeholder text as it is.
            // With 正确答案：$##$, cat, the search finds offset 5 and spans 5 to 9.
            if (topicBean.getContentList() != null && topicBean.getContentList().size() != 0) {
                int index = 0;
                int attachStart = 0;
                while (choiceBuilder.toString().indexOf("$##$", attachStart) != -1) {
                    attachStart = choiceBuilder.toString().indexOf("$##$", attachStart);
                    if (topicBean.getContentList().get(index).getType().equals("image")) {
                        String url = topicBean.getContentList().get(index).getUrl();
                        choiceBuilder.setSpan(new DraweeSpan.Builder(url).build(),
                                attachStart, attachStart + 4,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // Moving past the four matched characters makes the next indexOf start after
                    // this placeholder. Each placeholder is handled once, and the loop ends when
                    // none remain.
                    attachStart = attachStart + "$##$".length();
                    index++;
                }
            }

            // Offsets 0 to 5 cover exactly the five characters of the 正确答案： label, so only the
            // label is coloured.
            choiceBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#44ACF0")),
                    0, 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            correctAnswer.setText(choiceBuilder);

            // The error-count panel is shown only when statistics are present.
            // CorrectRatePresenter is then given the panel and the TopicBean.
            if (topicBean.getStatBean() != null) {
                wrongNumStatView.setVisibility(View.VISIBLE);
                correctRatePresenter = new CorrectRatePresenter(wrongNumStatView);
                correctRatePresenter.setTopicBean(topicBean);
            } else {
                wrongNumStatView.setVisibility(View.GONE);
            }
        }

        // The listener is attached in every state, but this method makes the link visible only for
        // a wrong answer in state 3. A click passes the exercise id to
        // ObjectiveErrorCorrectActivity.
        errorCorrect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击去纠错
                Bundle b = new Bundle();
                b.putString("ExerciseId", topicBean.getExerciseId());
                openActivity(ObjectiveErrorCorrectActivity.class, b);
            }
        });
    }

    /**
     * Sizes the grid so every row shows without scrolling. count columns of fixed item width fit
     * across the screen, and the height adds one item height per row needed for the options plus
     * one extra cell. Example: 5 options and 3 columns step i through 0 and 3, giving two rows.
     * The adapter is attached before its data is set.
     */
    public void showDragGridList(List<TopicOptionBean> optionList) {
        int[] size = ScreenUtils.getScreenSize(getActivity(), false);

        int mScreenWidth = size[0];
        int itemWidth = AutoUtils.transformValue(250);
        int itemHeight = AutoUtils.transformValue(360);
        int count = mScreenWidth / itemWidth;

        ViewGroup.LayoutParams params = dragGridView.getLayoutParams();
        int totalHeight = 0;
        for (int i = 0; i < optionList.size() + 1; i += count) {
            totalHeight += itemHeight;
        }
        params.height = totalHeight;
        dragGridView.setDoState(doState);
        dragGridView.setSelector(R.color.colorTransparent);

        dragGridView.setLayoutParams(params);
        dragGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        dragGridView.setColumnWidth(itemWidth);
        dragGridView.setNumColumns(count);
        dragGridView.setAdapter(doSortGridAdapter);
        doSortGridAdapter.setDataList(optionList);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guarded and nulled because a second unbind throws. After this the bound view fields are
        // null.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
