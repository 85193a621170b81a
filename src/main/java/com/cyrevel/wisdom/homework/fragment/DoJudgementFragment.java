/*
 * Shows a true/false question: the question body and its blanks in two lists, and a two-key
 * keyboard that writes ✓/× or T/F into the blank the option adapter last reported. When doState is
 * not 0 it also shows the correct answers, a right/wrong verdict and optional statistics.
 * newInstance packs the TopicBean and doState into arguments, onCreate reads them back, and
 * onCreateView binds the views before initView and bindClicks use them. When the topic's pid is
 * not -1, a reading panel sits above a drag handle, and touches on the root view resize that panel
 * between two limits measured after the first layout.
 */
package com.cyrevel.wisdom.homework.fragment;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.FullyLinearLayoutManager;
import com.cyrevel.ui.ObjectiveErrorCorrectActivity;
import com.cyrevel.ui.autolayout.AutoFrameLayout;
import com.cyrevel.ui.autolayout.AutoLinearLayout;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.ui.utils.AutoUtils;
import com.cyrevel.ui.utils.ScreenUtils;
import com.cyrevel.wisdom.adapter.DoHomeworkTopicRecyclerAdapter;
import com.cyrevel.wisdom.adapter.JudgementOptionRecyclerAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.TopicBean;
import com.cyrevel.wisdom.bean.TopicOptionBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.presenter.CorrectRatePresenter;

public class DoJudgementFragment extends BaseFragment implements JudgementOptionRecyclerAdapter.JudgementKeyBoardListener, View.OnClickListener, View.OnTouchListener {

    @BindView(R.id.topic_recycler_view)
    RecyclerView topicRecyclerView;
    @BindView(R.id.judgement_option_recycler_view)
    RecyclerView judgementRecyclerView;
    @BindView(R.id.space_view)
    View spaceView;
    @BindView(R.id.t_key)
    TextView tKey;
    @BindView(R.id.f_key)
    TextView fKey;
    @BindView(R.id.hide_keyboard)
    ImageView hideKeyboard;
    @BindView(R.id.judgement_keyboard_view)
    AutoFrameLayout judgementKeyboardView;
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
    @BindView(R.id.reading_recycler_view)
    RecyclerView readingRecyclerView;
    @BindView(R.id.reading_view)
    ScrollView readingView;
    @BindView(R.id.topic_view)
    ScrollView topicView;
    @BindView(R.id.drag_view)
    AutoRelativeLayout dragView;
    @BindView(R.id.root_view)
    AutoLinearLayout rootView;

    private DoHomeworkTopicRecyclerAdapter doHomeworkTopicRecyclerAdapter;
    private DoHomeworkTopicRecyclerAdapter readingAdapter;
    private JudgementOptionRecyclerAdapter judgementAdapter;

    private CorrectRatePresenter correctRatePresenter;

    private TopicBean topicBean;
    /**
     * Display mode taken from the arguments: 0 hides the correct answers, 3 also shows the
     * verdict, and -1 means the argument was absent.
     */
    private int doState = -1;

    /**
     * Set by showJudgementKeyBoard: the index into the option list and the blank's EditText that
     * the T/F keys write into.
     */
    private int currentPosition = -1;
    private EditText currentET;

    private int moveX = -1;
    private int moveY = -1;
    private int downX = -1;
    private int downY = -1;
    /**
     * Vertical limits for the drag handle, in root-view pixels; they stay -1 until the reading
     * panel's one-time layout listener runs.
     */
    private int topBoard = -1;
    private int bottomBoard = -1;
    /**
     * Gesture state: touchOnDragView is decided on ACTION_DOWN, and isDrag turns on once the
     * finger has moved more than 50 px on either axis.
     */
    private boolean touchOnDragView = false;
    private boolean isDrag = false;

    /**
     * Used as the reading panel's width when it is resized; it is measured in the same one-time
     * layout listener as the boards.
     */
    private int screenWidth = -1;

    /**
     * The values go into the fragment's arguments Bundle so that they survive when the system
     * recreates the fragment.
     */
    public static DoJudgementFragment newInstance(TopicBean topicBean, int doState) {
        DoJudgementFragment fragment = new DoJudgementFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("doState", doState);
        bundle.putParcelable("TopicBean", topicBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle instance) {
        super.onCreate(instance);
        // A missing key leaves that field at its default: doState stays -1 and topicBean stays
        // null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("doState")) {
                doState = bundle.getInt("doState");
            }
            if (bundle.containsKey("TopicBean")) {
                topicBean = bundle.getParcelable("TopicBean");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_do_judgement_layout, container, false);
        // Binding must come before initView, because initView reads and writes the bound views.
        ButterKnife.bind(this, view);
        initView();
        bindClicks();
        return view;
    }

    private void bindClicks() {
        tKey.setOnClickListener(this);
        fKey.setOnClickListener(this);
        hideKeyboard.setOnClickListener(this);
    }

    private void initView() {

        if (topicBean.getPid() != -1) {
            initReadingView();
        }

        // The doingWay value picks the key labels: "normal" gives ✓/× and "tf" gives T/F; any
        // other value keeps the labels from the layout.
        if (topicBean.getDoingWay().equals("normal")) {
            tKey.setText("✓");
            fKey.setText("×");
        } else if (topicBean.getDoingWay().equals("tf")) {
            tKey.setText("T");
            fKey.setText("F");
        }

        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayout.VERTICAL);
        topicRecyclerView.setLayoutManager(linearLayoutManager);
        doHomeworkTopicRecyclerAdapter = new DoHomeworkTopicRecyclerAdapter(getActivity());
        if (topicBean.getPid() != -1) {
            doHomeworkTopicRecyclerAdapter.setIsSubPostion(true);
        }
        topicRecyclerView.setAdapter(doHomeworkTopicRecyclerAdapter);
        doHomeworkTopicRecyclerAdapter.setDataList(topicBean.getTopicAttachBeanList(), topicBean);

        FullyLinearLayoutManager optionlinearLayoutManager = new FullyLinearLayoutManager(getActivity());
        optionlinearLayoutManager.setOrientation(LinearLayout.VERTICAL);
        judgementRecyclerView.setLayoutManager(optionlinearLayoutManager);
        judgementAdapter = new JudgementOptionRecyclerAdapter(getActivity(), this);
        judgementAdapter.setTopicBean(topicBean);
        judgementAdapter.setDoState(doState);
        judgementRecyclerView.setAdapter(judgementAdapter);
        judgementAdapter.setDataList(topicBean.getOptionList());

        // With doState 0 the correct answers stay hidden. Any other value shows them, and the
        // verdict row stays invisible unless doState is 3.
        if (doState == 0) {
            correctAnswerView.setVisibility(View.GONE);
        } else {
            answerResultView.setVisibility(View.INVISIBLE);
            correctAnswerView.setVisibility(View.VISIBLE);
            if (doState == 3) {
                answerResultView.setVisibility(View.VISIBLE);
                // An optionState of exactly 1.0 counts as correct, which also hides the
                // correct-answer block and the error-correct link.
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
            choiceBuilder.append("正确答案：\n");

            StringBuilder correctBuilder = new StringBuilder("");
            // Lists one line per option. For example, in "tf" mode with isCorrect "1" then "0",
            // this builds "第1空：T\n第2空：F". If doingWay is neither mode, each answer is empty.
            for (int i = 0; i < topicBean.getOptionList().size(); i++) {
                String answer = "";
                if (topicBean.getOptionList().get(i).getIsCorrect().equals("1")) {
                    if (topicBean.getDoingWay().equals("normal")) {
                        answer = "✓";
                    } else if (topicBean.getDoingWay().equals("tf")) {
                        answer = "T";
                    }
                } else {
                    if (topicBean.getDoingWay().equals("normal")) {
                        answer = "×";
                    } else if (topicBean.getDoingWay().equals("tf")) {
                        answer = "F";
                    }
                }

                if (i == 0) {
                    correctBuilder.append("第" + (i + 1) + "空：" + answer);
                } else {
                    correctBuilder.append("\n第" + (i + 1) + "空：" + answer);
                }
            }
            choiceBuilder.append(correctBuilder);
            ForegroundColorSpan labelColorSpan = new ForegroundColorSpan(Color.parseColor("#44ACF0"));
            // Colours only the first five characters, which are exactly the "正确答案：" label. Text
            // after the label's line break stays in the default colour.
            choiceBuilder.setSpan(labelColorSpan, 0, 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            correctAnswer.setText(choiceBuilder);

            // The statistics row is shown only when the topic carries a stat bean, and a presenter
            // is created for it only in that case.
            if (topicBean.getStatBean() != null) {
                wrongNumStatView.setVisibility(View.VISIBLE);
                correctRatePresenter = new CorrectRatePresenter(wrongNumStatView);
                correctRatePresenter.setTopicBean(topicBean);
            } else {
                wrongNumStatView.setVisibility(View.GONE);
            }
        }

        // Opens the error-correction screen for this exercise, passing its id under the
        // "ExerciseId" key.
        errorCorrect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("ExerciseId", topicBean.getExerciseId());
                openActivity(ObjectiveErrorCorrectActivity.class, bundle);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Callback from the option adapter when one of its blanks asks for input. It remembers which
     * blank to write to, and only changes visibility if the keyboard is not already shown.
     */
    @Override
    public void showJudgementKeyBoard(int position, EditText editText) {
        currentPosition = position;
        currentET = editText;
        // spaceView is shown and hidden together with the keyboard, so the two always share the
        // same visibility.
        if (judgementKeyboardView.getVisibility() != View.VISIBLE) {
            judgementKeyboardView.setVisibility(View.VISIBLE);
            spaceView.setVisibility(View.VISIBLE);
        }
    }

    public void hideJudgementKeyBoard() {
        judgementKeyboardView.setVisibility(View.GONE);
        spaceView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Clicks on the three keys are handed to the base class's onClickViewAnimal, while
        // onViewClick below chooses the action by view id.
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.hide_keyboard://关闭键盘
                hideJudgementKeyBoard();
                break;
            case R.id.t_key://正确
                setJudgementAnswer(true);
                break;
            case R.id.f_key://错误
                setJudgementAnswer(false);
                break;
        }
    }

    /**
     * Stores "1" for true or "0" for false as the option's student answer, then shows the symbol
     * that matches doingWay. It depends on showJudgementKeyBoard having set currentPosition and
     * currentET first.
     */
    private void setJudgementAnswer(boolean isT) {
        if (isT) {
            topicBean.getOptionList().get(currentPosition).setStudentAnswer("1");
            if (topicBean.getDoingWay().equals("normal")) {
                currentET.setText("✓");
            } else if (topicBean.getDoingWay().equals("tf")) {
                currentET.setText("T");
            }
        } else {
            topicBean.getOptionList().get(currentPosition).setStudentAnswer("0");
            if (topicBean.getDoingWay().equals("normal")) {
                currentET.setText("×");
            } else if (topicBean.getDoingWay().equals("tf")) {
                currentET.setText("F");
            }
        }
        // Moves the cursor to the end of the text just written, so it sits after the single
        // symbol.
        currentET.setSelection(currentET.getText().toString().length());
    }


    private void initReadingView() {
        readingView.setVisibility(View.VISIBLE);
        dragView.setVisibility(View.VISIBLE);
        // The listener removes itself on its first call, so the boards and screen width are
        // measured only once, when the root first has a real height.
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                rootView.removeOnLayoutChangeListener(this);
                topBoard = AutoUtils.transformValue(200);
                // The top limit is AutoUtils.transformValue(200), and the bottom limit is the root
                // height minus that same value. For a root 1800 px high and a transformed value of
                // 200, the handle may move between 200 and 1600.
                bottomBoard = rootView.getHeight() - AutoUtils.transformValue(200);
                screenWidth = ScreenUtils.getScreenSize(getActivity(), false)[0];
                Log.v("test", "onLayoutChange: topBoard:" + topBoard + ",bottomBoard:" + bottomBoard);
            }
        });
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayout.VERTICAL);
        readingRecyclerView.setLayoutManager(linearLayoutManager);
        readingAdapter = new DoHomeworkTopicRecyclerAdapter(getActivity());
        readingRecyclerView.setAdapter(readingAdapter);
        readingAdapter.setDataList(topicBean.getReadingAttachList(), topicBean);
        // Touches on the root drive the drag handle through onTouch.
        rootView.setOnTouchListener(this);

    }

    /**
     * Hit-tests the last ACTION_DOWN point against the drag handle's hit rectangle, which is given
     * in its parent's coordinates.
     */
    public boolean touchOnDragView() {
        boolean result = false;
        Rect outRect = new Rect();
        dragView.getHitRect(outRect);

        Log.v("test", "outRect:" + outRect.toString());
        if (outRect.contains(downX, downY)) {
            Log.v("test", "touchOnDragView:true");
            result = true;
        } else {
            Log.v("test", "touchOnDragView:false");
            result = false;
        }
        return result;
    }

    // Resizes the reading view so the drag handle follows the finger, clamped between the boards
    private void onDragItem(int moveX, int moveY) {
        // The reading panel's height becomes the finger's y, clamped to the boards, minus half the
        // handle's height. For example, moveY 100 with topBoard 200 and a 60 px handle gives 200 −
        // 30 = 170.
        int height = Math.round(dragView.getHeight());
        Log.v("test", "onDragItem height:" + height);
        if (moveY < topBoard) {
            moveY = topBoard;
        }
        if (moveY > bottomBoard) {
            moveY = bottomBoard;
        }
        int topValue = (int) ((float) moveY - (float) height / 2);
        // A fresh LinearLayout.LayoutParams object replaces the panel's params, so any earlier
        // margins or weight on readingView are dropped.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = topValue;
        layoutParams.width = screenWidth;
        layoutParams.topMargin = 0;
        readingView.setLayoutParams(layoutParams);
        readingView.clearFocus();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true on every action keeps the root as the target of the whole gesture;
        // without it, MOVE and UP would not arrive after DOWN.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                touchOnDragView = touchOnDragView();
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchOnDragView) {
                    moveX = (int) event.getX();
                    moveY = (int) event.getY();
                    // Movement of 50 px or less on both axes counts as a tap, so small jitters do
                    // not resize the panel.
                    if (Math.abs(moveX - downX) > 50 || Math.abs(moveY - downY) > 50) {
                        isDrag = true;
                        onDragItem(moveX, moveY);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // The flags are reset only when a real drag happened. After a plain tap,
                // touchOnDragView stays as it was until the next DOWN recomputes it.
                if (isDrag && touchOnDragView) {
                    isDrag = false;
                    touchOnDragView = false;
                }
                break;
        }
        return true;
    }

}
