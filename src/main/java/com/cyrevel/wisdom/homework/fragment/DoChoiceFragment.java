/*
 * Shows one choice question in a fragment, using the TopicBean and doState passed in its
 * arguments. Two recycler views show the topic's attachments and its option list. For any doState
 * except 0, it also shows the correct-answer letters, an optional correct-rate panel and
 * per-option pick counts. For doState 3 it adds a right/wrong verdict. When the topic's pid is not
 * -1, a reading pane is shown, and dragging a handle resizes it. The down point and drag flags are
 * shared by onTouch, touchOnDragView and onDragItem, and the drag bounds are set once on the
 * root's first layout change.
 */
package com.cyrevel.wisdom.homework.fragment;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.FullyLinearLayoutManager;
import com.cyrevel.ui.ObjectiveErrorCorrectActivity;
import com.cyrevel.ui.autolayout.AutoLinearLayout;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.ui.utils.AutoUtils;
import com.cyrevel.ui.utils.ScreenUtils;
import com.cyrevel.wisdom.adapter.ChoiceOptionRecyclerAdapter;
import com.cyrevel.wisdom.adapter.DoHomeworkTopicRecyclerAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.TopicBean;
import com.cyrevel.wisdom.bean.TopicChoiceOptionStatisticBean;
import com.cyrevel.wisdom.bean.TopicOptionBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.presenter.CorrectRatePresenter;

import me.drakeet.materialdialog.MaterialDialog;

public class DoChoiceFragment extends BaseFragment implements View.OnTouchListener {
    @BindView(R.id.topic_recycler_view)
    RecyclerView topicRecyclerView;
    @BindView(R.id.choice_option_recycler_view)
    RecyclerView choiceOptionRecyclerView;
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
    @BindView(R.id.student_choice_state)
    TextView studentChoiceState;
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
    private ChoiceOptionRecyclerAdapter choiceOptionRecyclerAdapter;
    private TopicBean topicBean;
    /**
     * Stays -1 unless the arguments supply it. 0 hides the answer section, 3 also shows the
     * verdict, and any other value shows the answer without a verdict.
     */
    private int doState = -1;

    /**
     * Last move point, in rootView coordinates, passed to onDragItem.
     */
    private int moveX = -1;
    private int moveY = -1;
    /**
     * Pointer position at ACTION_DOWN; touchOnDragView tests this point and the 50 px move
     * threshold is measured from it.
     */
    private int downX = -1;
    private int downY = -1;
    /**
     * Both bounds stay -1 until rootView's first layout change sets them.
     */
    private int topBoard = -1;// 顶部边界
    private int bottomBoard = -1;// 底部边界
    private boolean touchOnDragView = false;// 按下的坐标是否在拖拽到view之内
    /**
     * Set once a move passes the 50 px threshold; cleared on ACTION_UP.
     */
    private boolean isDrag = false;

    /**
     * The keys "doState" and "TopicBean" must match the ones onCreate reads back.
     */
    public static DoChoiceFragment newInstance(TopicBean topicBean, int doState) {

        DoChoiceFragment f = new DoChoiceFragment();

        Bundle b = new Bundle();
        b.putInt("doState", doState);
        b.putParcelable("TopicBean", topicBean);
        f.setArguments(b);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each value is read only if its key is present, so a fragment built without these
        // arguments keeps doState -1 and topicBean null. initView dereferences topicBean, so the
        // arguments must carry it.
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
        View view = inflater.inflate(R.layout.fragment_do_choice_layout, container, false);
        // Binding must come before initView, because initView uses every bound field.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }


    private void initView() {
        // A pid other than -1 turns on the reading pane and puts the topic adapter into its
        // sub-position mode.
        if (topicBean.getPid() != -1) {
            initReadingView();
        }

        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        topicRecyclerView.setLayoutManager(linearLayoutManager);

        doHomeworkTopicRecyclerAdapter = new DoHomeworkTopicRecyclerAdapter(getActivity());
        if (topicBean.getPid() != -1) {
            doHomeworkTopicRecyclerAdapter.setIsSubPostion(true);
        }
        topicRecyclerView.setAdapter(doHomeworkTopicRecyclerAdapter);
        doHomeworkTopicRecyclerAdapter.setDataList(topicBean.getTopicAttachBeanList(), topicBean);

        FullyLinearLayoutManager optionlinearLayoutManager = new FullyLinearLayoutManager(getActivity());
        optionlinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        choiceOptionRecyclerView.setLayoutManager(optionlinearLayoutManager);
        choiceOptionRecyclerAdapter = new ChoiceOptionRecyclerAdapter(getActivity());
        choiceOptionRecyclerAdapter.setTopicBean(topicBean);
        choiceOptionRecyclerAdapter.setDoState(doState);
        choiceOptionRecyclerView.setAdapter(choiceOptionRecyclerAdapter);
        choiceOptionRecyclerAdapter.setDataList(topicBean.getOptionList());

        // Only correctAnswerView changes here; answerResultView keeps its visibility from the
        // layout.
        if (doState == 0) {
            correctAnswerView.setVisibility(View.GONE);
        } else {
            // INVISIBLE keeps the verdict's layout space. Only doState 3 makes it visible.
            answerResultView.setVisibility(View.INVISIBLE);
            correctAnswerView.setVisibility(View.VISIBLE);
            if (doState == 3) {
                answerResultView.setVisibility(View.VISIBLE);
                // Only optionState 1 counts as correct. Any other value shows the wrong-answer
                // text and the error-correct link, and when the answer is correct the correct
                // answer is hidden.
                if (1 != topicBean.getOptionState()) {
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

            // Letters come from option indexes counted from 'A'. For example, options at indexes 0
            // and 2 marked "1" produce "正确答案：A,C".
            SpannableStringBuilder choiceBuilder = new SpannableStringBuilder("");
            choiceBuilder.append("正确答案：");
            StringBuilder correctBuilder = new StringBuilder("");
            char startLetter = 'A';
            for (int i = 0; i < topicBean.getOptionList().size(); i++) {
                TopicOptionBean topicOptionBean = topicBean.getOptionList().get(i);
                // isCorrect is a string; null or any value other than "1" skips the option.
                if (topicOptionBean.getIsCorrect() == null || !topicOptionBean.getIsCorrect().equals("1")) {
                    continue;
                }
                // A comma goes only before the second and later letters.
                if (TextUtils.isEmpty(correctBuilder)) {
                    correctBuilder.append(String.valueOf((char) (startLetter + i)));
                } else
                    correctBuilder.append("," + String.valueOf((char) (startLetter + i)));
            }
            choiceBuilder.append(correctBuilder);
            // Indexes 0 to 5 cover exactly the five-character label "正确答案：", so only the label is
            // coloured.
            choiceBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#44ACF0")), 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            correctAnswer.setText(choiceBuilder);

            // The presenter is created only when statBean is present; otherwise
            // correctRatePresenter stays null.
            if (topicBean.getStatBean() != null) {
                wrongNumStatView.setVisibility(View.VISIBLE);
                correctRatePresenter = new CorrectRatePresenter(wrongNumStatView);
                correctRatePresenter.setTopicBean(topicBean);
            } else {
                wrongNumStatView.setVisibility(View.GONE);
            }


            // A null or empty statistics list hides the pick summary.
            if (topicBean.getChoiceOptionStatList() == null || topicBean.getChoiceOptionStatList().size() == 0) {
                studentChoiceState.setVisibility(View.GONE);
            } else {
                // Must run before the loops below, which read the optionChar and student names it
                // fills in.
                initChoiceOptionStat();
                // Two texts are built: short counts such as "B选项：共3人选择" for the view, and the same
                // lines with names for the dialog shown on tap.
                StringBuilder choiceCountBuilder = new StringBuilder("");
                for (TopicChoiceOptionStatisticBean bean : topicBean.getChoiceOptionStatList()) {
                    if (!TextUtils.isEmpty(choiceCountBuilder)) {
                        choiceCountBuilder.append("\n");
                    }
                    choiceCountBuilder.append(bean.getOptionChar() + "选项：" + "共" + bean.getUserList().size() + "人" + "选择");
                }
                StringBuilder choiceNamesBuilder = new StringBuilder("");
                for (TopicChoiceOptionStatisticBean bean : topicBean.getChoiceOptionStatList()) {
                    if (!TextUtils.isEmpty(choiceNamesBuilder)) {
                        choiceNamesBuilder.append("\n");
                    }
                    choiceNamesBuilder.append(bean.getOptionChar() + "选项：" + "共" + bean.getUserList().size() + "人" + "选择(" + bean.getStudentsName() + ")");
                }
                studentChoiceState.setText(choiceCountBuilder);
                studentChoiceState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showStudentChoiceStateDialog(choiceNamesBuilder.toString());
                    }
                });
            }

        }
        // Registered in every state. It passes the exercise id to ObjectiveErrorCorrectActivity
        // under the key "ExerciseId".
        errorCorrect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle b = new Bundle();
                b.putString("ExerciseId", topicBean.getExerciseId());
                openActivity(ObjectiveErrorCorrectActivity.class, b);
            }
        });
    }

    /**
     * Matches each statistic's optionId, turned into a string, against each option's optionId, and
     * labels the statistic by the option's index. For example, a match at index 1 gives "B". A
     * statistic with no match keeps its previous optionChar and names.
     */
    private void initChoiceOptionStat() {
        for (TopicChoiceOptionStatisticBean bean : topicBean.getChoiceOptionStatList()) {
            for (int i = 0; i < topicBean.getOptionList().size(); i++) {
                if (("" + bean.getOptionId()).equals(topicBean.getOptionList().get(i).getOptionId())) {
                    char startLetter = 'A';
                    bean.setOptionChar(String.valueOf((char) (startLetter + i)));
                    bean.initStudentsName();
                }
            }
        }
    }

    private CorrectRatePresenter correctRatePresenter;

    /**
     * Modal list of names; the confirm button only dismisses it.
     */
    private void showStudentChoiceStateDialog(String message) {
        final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
        mMaterialDialog.setTitle("统计名单");
        mMaterialDialog.setMessage(message);
        mMaterialDialog.setPositiveButton(
                "确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                    }
                });
        mMaterialDialog.show();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows the reading pane and handle, fills the reading list, and makes the root view handle
     * touches for dragging.
     */
    private void initReadingView() {
        readingView.setVisibility(View.VISIBLE);
        dragView.setVisibility(View.VISIBLE);

        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The listener removes itself, so the bounds are computed only on the first layout
                // change, once rootView has a real height. Before that both bounds are -1, and
                // onDragItem would clamp every y to -1.
                rootView.removeOnLayoutChangeListener(this);
                // 初始化拖拽边界和屏幕宽度
                topBoard = AutoUtils.transformValue(200);
                bottomBoard = rootView.getHeight() - AutoUtils.transformValue(200);
                screenWidth = ScreenUtils.getScreenSize(getActivity(), false)[0];
                Log.v("test", "onLayoutChange: topBoard:" + topBoard + ",bottomBoard:" + bottomBoard);
            }
        });

        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        readingRecyclerView.setLayoutManager(linearLayoutManager);

        readingAdapter = new DoHomeworkTopicRecyclerAdapter(getActivity());
        readingRecyclerView.setAdapter(readingAdapter);
        readingAdapter.setDataList(topicBean.getReadingAttachList(), topicBean);
        // The touch listener is attached only in reading mode, so dragging exists only there.
        rootView.setOnTouchListener(this);
    }

    /**
     * Tests the last ACTION_DOWN point against dragView's hit rectangle, which is in its parent's
     * coordinates. onTouch calls it once per press.
     */
    public boolean touchOnDragView() {
        Rect outRect = new Rect();
        dragView.getHitRect(outRect);
        Log.v("test", "outRect:" + outRect.toString());
        if (outRect.contains(downX, downY)) {
            Log.v("test", "touchOnDragView:true");
            return true;
        }
        Log.v("test", "touchOnDragView:false");
        return false;
    }

    private int screenWidth = -1;

    /**
     * Clamps y to the drag bounds, then sets the reading pane's height so the handle's centre
     * follows the finger. For example, with topBoard 150, bottomBoard 1000, a handle 60 high and y
     * 100: y clamps to 150, and the height becomes 150 - 30 = 120.
     */
    private void onDragItem(int moveX, int moveY) {
        int height = Math.round(dragView.getHeight());
        Log.v("test", "moveY:" + moveY);
        int moveYNew = moveY;
        if(moveYNew < topBoard){
            moveYNew = topBoard;
        }

        if(moveYNew>bottomBoard){
            moveYNew = bottomBoard;
        }

        // Fresh params replace readingView's layout on every move, with a fixed width of
        // screenWidth and no top margin.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Float division keeps the half height exact before the result is cut to int.
        lp1.height = (int) (moveYNew - height / 2.0f);
        Log.v("test", "lp1.height:"+lp1.height);
        lp1.width = screenWidth;
        lp1.topMargin = 0;
        readingView.setLayoutParams(lp1);
        readingView.clearFocus();
    }

    /**
     * Always returns true, so rootView consumes each event and keeps receiving the MOVE and UP
     * events of the same gesture.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                touchOnDragView = touchOnDragView();
                break;
            case MotionEvent.ACTION_UP:
                // Flags reset only after a real drag. A tap on the handle leaves touchOnDragView
                // true until the next ACTION_DOWN recomputes it.
                if (isDrag && touchOnDragView) {
                    isDrag = false;
                    touchOnDragView = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchOnDragView) {
                    moveX = (int) event.getX();
                    moveY = (int) event.getY();
                    // A drag starts once either axis moves more than 50 px from the down point.
                    // With downY 400, y 440 does nothing but y 460 resizes. Later moves keep
                    // comparing against the same down point.
                    if (Math.abs(moveX - downX) > 50 || Math.abs(moveY - downY) > 50) {
                        isDrag = true;
                        onDragItem(moveX, moveY);
                    }
                }
                break;
        }
        return true;
    }
}
