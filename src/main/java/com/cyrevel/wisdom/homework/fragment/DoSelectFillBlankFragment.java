/*
 * Shows one select-and-fill-blank question: BlankTextUtils turns the question stem into text with
 * reserved blank areas in completionBlank, and once that view reports its size an EditText is
 * overlaid on each blank rectangle inside completionEditViewGroup. Tapping or focusing a blank
 * records its index and shows an in-page option panel (optionFlowLayout) instead of the system
 * keyboard; tapping an option writes its content into that blank and into the matching option
 * bean. When doState is not 0 the blanks are disabled and the correct answers are listed, and
 * state 3 also shows a right or wrong result. When the topic has a parent (pid not -1), a reading
 * passage pane is shown above it and its height follows a drag handle.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.util.LogUtils;
import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.ui.FullyLinearLayoutManager;
import com.cyrevel.ui.ObjectiveErrorCorrectActivity;
import com.cyrevel.ui.autolayout.AutoFrameLayout;
import com.cyrevel.ui.autolayout.AutoLinearLayout;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.ui.completion.BlankTextUtils;
import com.cyrevel.ui.completion.CEditViewGroup;
import com.cyrevel.ui.completion.DraweeTextView;
import com.cyrevel.ui.flowlayout.FlowLayout;
import com.cyrevel.ui.flowlayout.TagAdapter;
import com.cyrevel.ui.flowlayout.TagFlowLayout;
import com.cyrevel.ui.utils.AutoUtils;
import com.cyrevel.ui.utils.ScreenUtils;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.adapter.DoHomeworkTopicRecyclerAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.SingleFBCorrectBean;
import com.cyrevel.wisdom.bean.TopicBean;
import com.cyrevel.wisdom.bean.TopicOptionBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.presenter.CorrectRatePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 填空
 */
public class DoSelectFillBlankFragment extends BaseFragment implements DraweeTextView.OnViewSizeChangeListener, View.OnClickListener, View.OnTouchListener {

    /**
     * Lists the question's own attachments; switched to sub-question display when the topic has a
     * parent.
     */
    private DoHomeworkTopicRecyclerAdapter doHomeworkTopicRecyclerAdapter;
    @BindView(R.id.drag_view)
    AutoRelativeLayout dragView;
    @BindView(R.id.topic_recycler_view)
    RecyclerView topicRecyclerView;
    @BindView(R.id.root_view)
    AutoLinearLayout rootView;
    @BindView(R.id.completionBlank)
    DraweeTextView completionBlank;
    @BindView(R.id.editBlankArray)
    CEditViewGroup completionEditViewGroup;
    @BindView(R.id.select_fill_blank_keyboard_view)
    AutoFrameLayout keyboardView;
    @BindView(R.id.hide_keyboard)
    ImageView hideKeyboard;
    @BindView(R.id.space_view)
    View spaceView;
    @BindView(R.id.reading_recycler_view)
    RecyclerView readingRecyclerView;
    @BindView(R.id.reading_view)
    ScrollView readingView;
    @BindView(R.id.option_flow_layout)
    TagFlowLayout optionFlowLayout;
    @BindView(R.id.topic_view)
    ScrollView topicView;
    private DoHomeworkTopicRecyclerAdapter readingAdapter;
    private TagAdapter<TopicOptionBean> topicOptionAdapter;
    /**
     * Placeholder marker handed to BlankTextUtils together with the paint and blank width when the
     * blank text is built.
     */
    private final String replaceChar = "$##$";
    private BlankTextUtils completionBlankTextUtils;
    @BindView(R.id.correct_answer_view)
    AutoLinearLayout correctAnswerView;
    @BindView(R.id.correct_answer)
    TextView correctAnswer;
    @BindView(R.id.answer_result_view)
    AutoRelativeLayout answerResultView;
    @BindView(R.id.answer_result)
    TextView answerResult;
    @BindView(R.id.error_correct)
    TextView errorCorrect;
    /**
     * Stays -1 unless the arguments carry "doState". Only 0 keeps the blanks editable and hides
     * the answer panel; 3 additionally shows the right or wrong result.
     */
    private int doState = -1;
    @BindView(R.id.wrong_num_statistic_view)
    AutoLinearLayout wrongNumStatView;
    private TopicBean topicBean;
    /**
     * Keeps addEditBox to one run per view, because onMeasuerSize can be called more than once;
     * onCreateView resets it so a recreated view gets new boxes.
     */
    private boolean isEditExist = false;

    /**
     * Index i holds the box for blank i and lines up with index i of topicBean.getOptionList();
     * newEditText appends in blank order.
     */
    public List<EditText> etList = new ArrayList<>();

    /**
     * Blank width in design units; AutoUtils.transformValue converts it to pixels before
     * BlankTextUtils uses it.
     */
    private int editTextWidth = 220;

    /**
     * Index of the blank that option taps write into; set only by showKeyBoard.
     */
    private int editPosition = -1;

    private CorrectRatePresenter correctRatePresenter;

    /**
     * Arguments go into a Bundle so that onCreate can read them back when the fragment is
     * recreated.
     */
    public static DoSelectFillBlankFragment newInstance(TopicBean topicBean, int doState) {
        DoSelectFillBlankFragment f = new DoSelectFillBlankFragment();
        Bundle b = new Bundle();
        b.putInt("doState", doState);
        b.putParcelable("TopicBean", topicBean);
        f.setArguments(b);
        return f;
    }

    /**
     * A missing key leaves the default in place: doState stays -1 and topicBean stays null, which
     * initView would then dereference.
     */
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

    /**
     * The ButterKnife binding must come before initView, which uses the bound views. Clearing
     * etList and isEditExist drops boxes from any previous view, so indexes start again at 0.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_do_select_fill_blank_layout, container, false);
        ButterKnife.bind(this, view);
        isEditExist = false;
        etList.clear();
        initView(inflater);
        bindClicks();
        return view;
    }

    private UserModule userModule;

    /**
     * Sets up the attachment list, blank text, option panel and, depending on doState, the answer
     * panel. The edit boxes themselves are added later, from onMeasuerSize.
     */
    private void initView(final LayoutInflater inflater) {
        if (topicBean.getPid() != -1) {
            initReadingView();
        }
        userModule = getUserModule();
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
        // The text size is set on the paint before BlankTextUtils receives it, so the blank
        // rectangles are measured with the size that is drawn.
        completionBlankTextUtils = new BlankTextUtils(topicBean, replaceChar, completionBlank.getPaint(), AutoUtils.transformValue(editTextWidth));
        completionBlank.setText(completionBlankTextUtils.transferToSpannableStringBuilder());
        // Registers this fragment for onMeasuerSize, which is where the edit boxes are placed.
        completionBlank.setLisener(this);
        // An option with a non-empty URL is shown as an image with its text hidden; otherwise its
        // text is shown and the image is hidden.
        topicOptionAdapter = new TagAdapter<TopicOptionBean>() {
            @Override
            public View getView(FlowLayout parent, int position, TopicOptionBean data) {
                final View v = inflater.inflate(R.layout.adapter_database_flow_layout_option_item, optionFlowLayout, false);
                TextView text = v.findViewById(R.id.option_text);
                SimpleDraweeView image = v.findViewById(R.id.option_attach);
                text.setBackgroundResource(R.drawable.keyboard_select_word_bg);
                if (!TextUtils.isEmpty(data.getOptionUrl())) {
                    image.setVisibility(View.VISIBLE);
                    text.setVisibility(View.GONE);
                    ImageLoader.loadImage(image, data.getOptionUrl());
                } else {
                    image.setVisibility(View.GONE);
                    text.setVisibility(View.VISIBLE);
                    text.setText(data.getOptionContent());
                }
                return v;
            }

        };
        optionFlowLayout.setAdapter(topicOptionAdapter);
        topicOptionAdapter.setStringList(topicBean.getSelectFillBlankoptionList());
        // Writes the chosen option into the current blank and moves the cursor to the end. The
        // box's TextWatcher then stores the same text trimmed, so the bean holds the trimmed
        // value.
        optionFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                TopicOptionBean optionBean = topicBean.getSelectFillBlankoptionList().get(position);
                topicBean.getOptionList().get(editPosition).setStudentAnswer(optionBean.getOptionContent());
                etList.get(editPosition).setText(optionBean.getOptionContent());
                etList.get(editPosition).setSelection(optionBean.getOptionContent().length());

                return true;
            }
        });
        if (doState == 0) {
            correctAnswerView.setVisibility(View.GONE);
        } else {
            answerResultView.setVisibility(View.INVISIBLE);
            correctAnswerView.setVisibility(View.VISIBLE);
            if (doState == 3) {
                answerResultView.setVisibility(View.VISIBLE);
                // Only an option state of exactly 1.0 counts as correct. Any other value shows the
                // wrong-answer result and the error-correct link, and keeps the correct answers
                // visible.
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
            // Builds the answer list one line per blank, with a blank's accepted answers joined by
            // " | ". For example, answers {"a","b"} for the second blank give "第2空：a | b". A blank
            // with no answers adds no line.
            SpannableStringBuilder choiceBuilder = new SpannableStringBuilder("");
            choiceBuilder.append("正确答案：\n");
            StringBuilder builder = new StringBuilder("");
            for (int i = 0; i < topicBean.getOptionList().size(); i++) {
                String[] answerContent = topicBean.getFillBlankCorrectBean().getData().get(i).getAnswerText();
                StringBuilder singleAnswer = new StringBuilder("");
                for (String answer : answerContent) {
                    if (TextUtils.isEmpty(singleAnswer)) {
                        singleAnswer.append(answer);
                    } else {
                        singleAnswer.append(" | " + answer);
                    }
                }
                if (singleAnswer != null && !TextUtils.isEmpty(singleAnswer)) {
                    if (i == 0) {
                        builder.append("第" + (i + 1) + "空：" + singleAnswer);
                    } else {
                        builder.append("\n第" + (i + 1) + "空：" + singleAnswer);
                    }
                }
            }
            choiceBuilder.append(builder);
            // Colours the first 5 characters, which is the "正确答案：" label appended above.
            choiceBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#44ACF0")), 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            correctAnswer.setText(choiceBuilder);

            // The statistics row appears only when the topic has stat data, and its presenter is
            // created only in that case.
            if (topicBean.getStatBean() != null) {
                wrongNumStatView.setVisibility(View.VISIBLE);
                correctRatePresenter = new CorrectRatePresenter(wrongNumStatView);
                correctRatePresenter.setTopicBean(topicBean);
            } else {
                wrongNumStatView.setVisibility(View.GONE);
            }
        }
        // Opens the objective error-correction screen and passes the topic's exercise id under
        // "ExerciseId".
        errorCorrect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("ExerciseId", topicBean.getExerciseId());
                openActivity(ObjectiveErrorCorrectActivity.class, bundle);
            }
        });
    }

    private void bindClicks() {
        hideKeyboard.setOnClickListener(this);
    }

    /**
     * Hands the click to the base class's onClickViewAnimal; the hide-keyboard case is handled in
     * onViewClick.
     */
    @Override
    public void onClick(View v) {
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.hide_keyboard:
                hideKeyBoard();
                break;
        }
    }

    /**
     * Hides the option panel and its spacer together, so they always change visibility as a pair.
     */
    public void hideKeyBoard() {
        keyboardView.setVisibility(View.GONE);
        spaceView.setVisibility(View.GONE);
    }

    /**
     * Records the index on every call, even when the panel is already open, so option taps go to
     * the blank selected most recently.
     */
    public void showKeyBoard(int position) {
        editPosition = position;
        if (keyboardView.getVisibility() != View.VISIBLE) {
            keyboardView.setVisibility(View.VISIBLE);
            spaceView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Expects the blank map's keys to run 0..n-1, because it reads rectangles by loop index. Saved
     * answers are filled in before the watchers are attached, so filling a box does not write back
     * through a watcher.
     */
    public void addEditBox() {
        int i;
        Map<Integer, RectF> blankRectMap = completionBlankTextUtils.getBlankRectMap();
        for (i = 0; i < blankRectMap.keySet().size(); i++) {
            EditText editText = newEditText(i, blankRectMap.get(i));
            completionEditViewGroup.addView(editText);
        }

        completionEditViewGroup.requestLayout();
        isEditExist = true;
        // Indexes etList by option position, so the option list must not be longer than the number
        // of blanks.
        for (i = 0; i < topicBean.getOptionList().size(); i++) {
            final String content = topicBean.getOptionList().get(i).getStudentAnswer();
            if (!TextUtils.isEmpty(content)) {
                etList.get(i).setText(content);
            }
        }

        Log.v("test", "对etList遍历，etList.size = " + etList.size());

        // Each closure captures its own position and bean, so a watcher updates only its own
        // blank's answer.
        for (i = 0; i < etList.size(); i++) {
            final int position = i;
            final TopicOptionBean topicOptionBean = topicBean.getOptionList().get(i);
            etList.get(i).addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    topicOptionBean.setStudentAnswer(CommonUtils.nullToString(s.toString()).trim());
                }
            });

            etList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showKeyBoard(position);
                }
            });

            // Focusing a blank hides the system soft keyboard and shows the option panel; losing
            // focus hides the panel.
            etList.get(i).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        CommonUtils.hideSystemSofeKeyboard(getActivity(), (EditText) v);
                        showKeyBoard(position);
                    } else {
                        hideKeyBoard();
                    }
                }
            });

        }

        // In any state other than answering, blanks whose isRight is 0 get the wrong-answer
        // background, and every blank is disabled.
        if (doState != 0) {
            for (i = 0; i < topicBean.getOptionList().size(); i++) {
                if (topicBean.getOptionList().get(i).getIsRight() == 0) {
                    etList.get(i).setBackgroundResource(R.drawable.fill_blank_edittext_wrong_bg);
                }
                etList.get(i).setEnabled(false);
            }
        }
    }

    /**
     * Sizes the box from the blank rectangle, rounded to whole pixels; for example, a 219.6 by
     * 48.4 rectangle gives a 220 by 48 box. The rectangle is also stored as the tag, and the id is
     * the blank index. Because it appends to etList, the call order decides each box's index.
     */
    public EditText newEditText(int id, RectF rectF) {
        EditText editText = new EditText(getActivity());
        editText.setId(id);
        editText.setSingleLine();
        editText.setGravity(Gravity.CENTER);
        editText.setTextColor(Color.BLACK);
        editText.setLayoutParams(new FrameLayout.LayoutParams(Math.round(rectF.width()), Math.round(rectF.height())));
        editText.setTag(rectF);
        // Teachers get a different box background from all other user types.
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

    /**
     * Sizes the overlay group to the measured text so that the blank rectangles line up with the
     * drawn text, then adds the boxes on the first call only.
     */
    @Override
    public void onMeasuerSize(int width, int height) {
        LogUtils.v("onMeasuerSize:" + width + "," + height);
        completionEditViewGroup.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        if (!isEditExist) {
            addEditBox();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Drag state for the reading pane. The down point and move point are in rootView coordinates,
     * and the two bounds limit how far the split can move.
     */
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
     * The layout listener removes itself, so the bounds are computed once, after the first layout.
     * For example, with a root height of 1600 and transformValue(200) equal to 200, the split can
     * move only between y 200 and 1400.
     */
    private void initReadingView() {
        readingView.setVisibility(View.VISIBLE);
        dragView.setVisibility(View.VISIBLE);
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                rootView.removeOnLayoutChangeListener(this);
                topBoard = AutoUtils.transformValue(200);
                bottomBoard = rootView.getHeight() - (AutoUtils.transformValue(200));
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
        rootView.setOnTouchListener(this);
    }

    /**
     * A gesture counts as a drag only when the down point falls inside the drag handle's hit
     * rectangle.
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

    /**
     * Clamps the finger's y to the bounds and sets the reading pane height to that y minus half
     * the handle height. For example, y 900 with a 60 px handle gives a pane 870 px tall, which
     * keeps the handle centred under the finger.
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
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.height = (int) (moveY - height / 2f);
        lp.width = screenWidth;
        lp.topMargin = 0;
        readingView.setLayoutParams(lp);
        readingView.clearFocus();
    }

    /**
     * Returns true for every action, so the root view consumes the whole gesture and keeps getting
     * move events. Drag state is reset on up only if a drag actually happened.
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
                if (isDrag && touchOnDragView) {
                    isDrag = false;
                    touchOnDragView = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchOnDragView) {
                    moveX = (int) event.getX();
                    moveY = (int) event.getY();
                    // Only treat the gesture as a drag once it moves beyond a 50px threshold
                    if (Math.abs(moveX - downX) > 50 || Math.abs(moveY - downY) > 50) {
                        isDrag = true;
                        onDragItem(moveX, moveY);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        return true;
    }
}
