/*
 * Shows one fill-in-the-blank question. BlankTextUtils renders the question text with placeholders
 * into completionBlank. Once that view reports its measured size, one EditText per blank rectangle
 * is laid over it in completionEditViewGroup. Each box is prefilled from and writes back to the
 * matching TopicOptionBean, and "number" blanks type through an on-screen arithmetic keyboard. Any
 * doState other than 0 lists the correct answers and disables the boxes. A topic with a parent
 * (pid not -1) also gets a reading pane whose height follows drags on dragView. onCreate must read
 * the arguments before onCreateView, and initView must run before the size callback, because
 * addEditBox needs completionBlankTextUtils and userModule.
 */
package com.cyrevel.wisdom.homework.fragment;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lidroid.xutils.util.LogUtils;
import com.cyrevel.ui.FullyLinearLayoutManager;
import com.cyrevel.ui.ObjectiveErrorCorrectActivity;
import com.cyrevel.ui.autolayout.AutoFrameLayout;
import com.cyrevel.ui.autolayout.AutoLinearLayout;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.ui.completion.BlankTextUtils;
import com.cyrevel.ui.completion.CEditViewGroup;
import com.cyrevel.ui.completion.DraweeTextView;
import com.cyrevel.ui.utils.AutoUtils;
import com.cyrevel.ui.utils.ScreenUtils;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.adapter.DoHomeworkTopicRecyclerAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.TopicBean;
import com.cyrevel.wisdom.bean.TopicContentBean;
import com.cyrevel.wisdom.bean.TopicOptionBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.presenter.ArithMeticKeyboardPresenter;
import com.cyrevel.wisdom.presenter.CorrectRatePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DoFillBlankFragment extends BaseFragment implements DraweeTextView.OnViewSizeChangeListener, ArithMeticKeyboardPresenter.KeyboardCircleListener, View.OnClickListener, View.OnTouchListener {

    @BindView(R.id.completionBlank)
    DraweeTextView completionBlank;

    @BindView(R.id.editBlankArray)
    CEditViewGroup completionEditViewGroup;

    @BindView(R.id.topic_recycler_view)
    RecyclerView topicRecyclerView;

    @BindView(R.id.correct_answer_view)
    AutoLinearLayout correctAnswerView;

    @BindView(R.id.correct_answer)
    TextView correctAnswer;

    @BindView(R.id.answer_result)
    TextView answerResult;

    @BindView(R.id.answer_result_view)
    AutoRelativeLayout answerResultView;

    @BindView(R.id.maths_keyboard_view)
    AutoFrameLayout mathsKeyboardView;

    @BindView(R.id.error_correct)
    TextView errorCorrect;


    @BindView(R.id.hide_keyboard)
    ImageView hideKeyboard;

    @BindView(R.id.space_view)
    View spaceView;

    @BindView(R.id.wrong_num_statistic_view)
    AutoLinearLayout wrongNumStatView;

    private ArithMeticKeyboardPresenter arithMeticKeyboardPresenter;

    private UserModule userModule;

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

    private BlankTextUtils completionBlankTextUtils;
    /**
     * Placeholder handed to BlankTextUtils to mark where blanks sit in the question text.
     */
    private final String replaceChar = "$##$";
    /**
     * Stays -1 when no "doState" argument was given, which initView treats like any review state
     * other than 3: answers shown, result hidden.
     */
    private int doState = -1;
    /**
     * Set once the edit boxes are added, so repeated size callbacks do not add a second set.
     */
    private boolean isEditExist = false;
    /**
     * Index i holds the box for blank i, in the order newEditText created them, and that index is
     * shared with the topic's option and content lists.
     */
    public List<EditText> etList = new ArrayList<EditText>();
    /**
     * Width in design units, scaled by AutoUtils before BlankTextUtils uses it to size each blank.
     */
    private int editTextWidth = 100;//设置该默认值

    private TopicBean topicBean;

    /**
     * The box that keyboard presses go to, set by showJudgementKeyBoard.
     */
    private EditText currentET;

    private DoHomeworkTopicRecyclerAdapter doHomeworkTopicRecyclerAdapter;
    private DoHomeworkTopicRecyclerAdapter readingAdapter;

    private CorrectRatePresenter correctRatePresenter;

    /**
     * Packs the topic and state into the fragment arguments so onCreate can read them back,
     * including after the framework recreates the fragment.
     */
    public static DoFillBlankFragment newInstance(TopicBean topicBean, int doState) {
        DoFillBlankFragment f = new DoFillBlankFragment();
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
        View view = inflater.inflate(R.layout.fragment_do_fill_blank_layout, container, false);
        ButterKnife.bind(this, view);
        // A recreated view needs fresh boxes, so the guard and the list of old boxes are reset
        // before initView triggers a new measure.
        isEditExist = false;
        etList.clear();
        initView();
        bindClicks();
        return view;
    }

    private void initView() {
        // A pid other than -1 marks a sub-question that also shows a reading passage.
        if (topicBean.getPid() != -1) {
            initReadingView();
        }

        userModule = getUserModule();

        arithMeticKeyboardPresenter = new ArithMeticKeyboardPresenter(mathsKeyboardView, this);
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        topicRecyclerView.setLayoutManager(linearLayoutManager);
        doHomeworkTopicRecyclerAdapter = new DoHomeworkTopicRecyclerAdapter(getActivity());

        if (topicBean.getPid() != -1) {
            doHomeworkTopicRecyclerAdapter.setIsSubPostion(true);
        }
        topicRecyclerView.setAdapter(doHomeworkTopicRecyclerAdapter);
        doHomeworkTopicRecyclerAdapter.setDataList(topicBean.getTopicAttachBeanList(), topicBean);

        completionBlank.setGravity(Gravity.CENTER_VERTICAL);
        completionBlank.getPaint().setTextSize(getResources().getDimension(R.dimen.practice_text_size));
        // Uses the same paint as completionBlank so the blank rectangles it computes match the
        // drawn text.
        completionBlankTextUtils = new BlankTextUtils(topicBean, replaceChar, completionBlank.getPaint(), AutoUtils.transformValue(editTextWidth));
        completionBlank.setText(completionBlankTextUtils.transferToSpannableStringBuilder());

        completionBlank.setLisener(this);
        // doState 0 hides the correct answers. Any other value shows them with the result hidden,
        // and 3 also shows whether the stored option state equals 1.
        if (doState == 0) {
            correctAnswerView.setVisibility(View.GONE);
        } else {
            answerResultView.setVisibility(View.INVISIBLE);
            correctAnswerView.setVisibility(View.VISIBLE);
            if (doState == 3) {
                answerResultView.setVisibility(View.VISIBLE);
                if (1D != topicBean.getOptionState()) {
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
            // Builds a heading line, then one line per blank. For example, answers {"3","three"}
            // at index 1 give a new line with the blank number 2 and "3 | three".
            SpannableStringBuilder choiceBuilder = new SpannableStringBuilder("");
            choiceBuilder.append("正确答案：\n");

            StringBuilder correctBuilder = new StringBuilder("");
            for (int i = 0; i < topicBean.getOptionList().size(); i++) {
                String[] answerContent = topicBean.getFillBlankCorrectBean().getData().get(i).getAnswerContent();

                StringBuilder singleAnswer = new StringBuilder("");
                // Alternatives for one blank are joined with " | "; the first one is appended
                // without a separator.
                for (String answer : answerContent) {
                    if (TextUtils.isEmpty(singleAnswer)) {
                        singleAnswer.append(answer);
                    } else {
                        singleAnswer.append(" | " + answer);
                    }
                }
                // Blanks with no accepted answers are left out, and only index 0 omits the leading
                // newline.
                if (singleAnswer != null && !TextUtils.isEmpty(singleAnswer)) {
                    if (i == 0) {
                        correctBuilder.append("第" + (i + 1) + "空：" + singleAnswer);
                    } else {
                        correctBuilder.append("\n" + "第" + (i + 1) + "空：" + singleAnswer);
                    }
                }
            }
            choiceBuilder.append(correctBuilder);
            // Colours only the first five characters, the heading before the newline.
            choiceBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#44ACF0")), 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            correctAnswer.setText(choiceBuilder);

            // The wrong-count statistics panel appears only when the topic carries statistics.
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
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString("ExerciseId", topicBean.getExerciseId());
                openActivity(ObjectiveErrorCorrectActivity.class, b);
            }
        });
    }

    private void bindClicks() {
        hideKeyboard.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.hide_keyboard:
                hideJudgementKeyBoard();
                break;
        }
    }

    /**
     * 添加填空框。
     */
    public void addEditBox() {
        Map<Integer, RectF> blankRectMap = completionBlankTextUtils.getBlankRectMap();
        for (int i = 0; i < blankRectMap.keySet().size(); i++) {
            completionEditViewGroup.addView(newEditText(i, blankRectMap.get(i)));
        }
        completionEditViewGroup.requestLayout();
        isEditExist = true;
        for (int i = 0; i < topicBean.getOptionList().size(); i++) {
            String content = topicBean.getOptionList().get(i).getStudentAnswer();
            // Prefilling happens before the watchers are attached, so it does not write the same
            // text back into the beans.
            if (!TextUtils.isEmpty(content)) {
                etList.get(i).setText(content);
            }
        }
        Log.v("test", "对etList遍历，etList.size = " + etList.size());
        for (int i = 0; i < etList.size(); i++) {
            final TopicOptionBean topicOptionBean = topicBean.getOptionList().get(i);
            etList.get(i).addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Stores the trimmed text, with null turned into a string by nullToString, so
                    // the bean always follows what the box shows.
                    topicOptionBean.setStudentAnswer(CommonUtils.nullToString(s.toString()).trim());
                }
            });
            TopicContentBean contentBean = topicBean.getContentList().get(i);
            final int index = i;
            if (contentBean.getKeyboradType().equals("number")) {
                // Clicking re-shows the keyboard when the box already has focus, a case where the
                // focus listener does not fire again.
                etList.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showJudgementKeyBoard(index, etList.get(index));
                    }
                });

                etList.get(i).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            // On focus the system soft keyboard is hidden for this box and the
                            // custom keyboard takes its place; losing focus hides it.
                            CommonUtils.hideSystemSofeKeyboard(getActivity(), etList.get(index));
                            showJudgementKeyBoard(index, etList.get(index));
                        } else {
                            hideJudgementKeyBoard();
                        }
                    }
                });
            }
        }

        // In review states, boxes whose option has isRight 0 get the wrong-answer background, and
        // every box is made read-only.
        if (doState != 0) {
            for (int i = 0; i < topicBean.getOptionList().size(); i++) {
                if (topicBean.getOptionList().get(i).getIsRight() == 0) {
                    etList.get(i).setBackgroundResource(R.drawable.fill_blank_edittext_wrong_bg);
                }
                etList.get(i).setEnabled(false);
            }
        }
    }

    /**
     * Builds one box sized to the rounded blank rectangle and keeps the rectangle as its tag. Also
     * appends the box to etList, so callers must create boxes in blank order.
     */
    public EditText newEditText(int id, RectF rectF) {
        EditText editText = new EditText(getActivity());
        editText.setId(id);
        editText.setSingleLine();
        editText.setGravity(Gravity.CENTER);
        editText.setTextColor(Color.BLACK);
        editText.setLayoutParams(new FrameLayout.LayoutParams(Math.round(rectF.width()), Math.round(rectF.height())));
        editText.setTag(rectF);
        // Teacher users get a different box background from everyone else.
        if (userModule.getUserType().equals("teacher")) {
            editText.setBackgroundResource(R.drawable.database_fill_blank_edit_text_bg);
        } else {
            editText.setBackgroundResource(R.drawable.fill_blank_edittext_bg);
        }
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.middle_text_size));
        editText.setPadding(10, 0, 10, 0);
        etList.add(editText);
        Log.v("test", "etList.add(editText)");
        return editText;
    }

    @Override
    public void onMeasuerSize(int width, int height) {//设置编辑框的边界大小
        LogUtils.v("onMeasuerSize:" + width + "," + height);
        completionEditViewGroup.setLayoutParams(new android.widget.FrameLayout.LayoutParams(width, height));
        if (!isEditExist)//避免添加重复
            addEditBox();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void showJudgementKeyBoard(int position, EditText editText) {
        // Records the target box even when the keyboard is already visible, so presses follow the
        // most recently chosen blank.
        currentET = editText;
        if (mathsKeyboardView.getVisibility() != View.VISIBLE) {
            mathsKeyboardView.setVisibility(View.VISIBLE);
            spaceView.setVisibility(View.VISIBLE);
        }

    }

    public void hideJudgementKeyBoard() {
        mathsKeyboardView.setVisibility(View.GONE);
        spaceView.setVisibility(View.GONE);
    }

    @Override
    public void keyboardCircleClick(String text) {
        String answerString = currentET.getText().toString();
        if (text.equals("删除")) {
            if (!TextUtils.isEmpty(answerString)) {
                answerString = answerString.substring(0, answerString.length() - 1);
            }
        } else {
            answerString = answerString + text;
        }
        currentET.setText(answerString);
        currentET.setSelection(answerString.length());
    }


    private void initReadingView() {
        readingView.setVisibility(View.VISIBLE);
        dragView.setVisibility(View.VISIBLE);

        // Drag limits depend on rootView's real height, so they are computed on the first layout
        // pass and the listener removes itself to run only once.
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                rootView.removeOnLayoutChangeListener(this);
                // Keeps the divider 200 design units away from the top and bottom edges of
                // rootView.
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

        // rootView receives the touches, and onTouch decides whether they start on the drag
        // handle.
        rootView.setOnTouchListener(this);
    }

    /**
     * Tests the last down point against dragView's hit rectangle, which is in its parent's
     * coordinates.
     */
    public boolean touchOnDragView() {
        Rect outRect = new Rect();
        dragView.getHitRect(outRect);
        Log.v("test", "outRect:" + outRect.toString());
        if (outRect.contains(downX, downY)) {
            Log.v("test", "touchOnDragView:true");
            return true;
        } else {
            Log.v("test", "touchOnDragView:false");
            return false;
        }
    }

    private int moveX = -1;
    private int moveY = -1;
    private int downX = -1;
    private int downY = -1;
    private int topBoard = -1;
    private int bottomBoard = -1;
    private boolean touchOnDragView = false;
    private boolean isDrag = false;
    private int screenWidth = -1;

    /**
     * Clamps moveY into [topBoard, bottomBoard] and sets the reading pane's height to end half a
     * handle above the finger. For example, with topBoard 200, moveY 150 becomes 200, and a 60 px
     * handle gives a height of 170.
     */
    private void onDragItem(int moveX, int moveY) {
        int height = Math.round(dragView.getHeight());
        Log.v("test", "onDragItem height:" + height);
        if (moveY < topBoard) {
            moveY = topBoard;
        }
        if (moveY > bottomBoard) {
            moveY = bottomBoard;
        }

        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp1.height = (int) (moveY - ((float) height / 2));
        lp1.width = screenWidth;
        lp1.topMargin = 0;
        readingView.setLayoutParams(lp1);
        readingView.clearFocus();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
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

                    // A move counts as a drag only after it goes more than 50 px from the down
                    // point on either axis, so small jitters leave the pane alone.
                    if (Math.abs(moveX - downX) > 50 || Math.abs(moveY - downY) > 50) {
                        isDrag = true;
                        onDragItem(moveX, moveY);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isDrag && touchOnDragView) {
                    isDrag = false;
                    touchOnDragView = false;
                }
                break;
        }

        // Returning true consumes every event, which keeps the MOVE and UP events of the gesture
        // coming to this listener.
        return true;
    }

}
