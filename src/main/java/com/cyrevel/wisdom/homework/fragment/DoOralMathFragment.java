/*
 * Shows one oral arithmetic question whose options contain blanks. Option texts are joined into
 * one string, and MathsBlankTextUtils turns it into the spannable text of a DraweeTextView and
 * keeps a map of rectangles. Once that view reports its size, an EditText built from each
 * rectangle is stacked over the text. The boxes are filled from stored student answers, and their
 * edits are written back into each option's per-blank answer array. A custom arithmetic keyboard
 * replaces the system one: focusing or tapping a box shows it and makes that box the target of key
 * presses. Outside state 0 the boxes are disabled, and the answer key, the result and the
 * statistics are shown.
 */
package com.cyrevel.wisdom.homework.fragment;

import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.FullyLinearLayoutManager;
import com.cyrevel.ui.ObjectiveErrorCorrectActivity;
import com.cyrevel.ui.autolayout.AutoFrameLayout;
import com.cyrevel.ui.autolayout.AutoLinearLayout;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.ui.completion.CEditViewGroup;
import com.cyrevel.ui.completion.DraweeTextView;
import com.cyrevel.ui.completion.MathsBlankTextUtils;
import com.cyrevel.ui.utils.AutoUtils;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.adapter.DoHomeworkTopicRecyclerAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.TopicBean;
import com.cyrevel.wisdom.bean.TopicOptionBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.presenter.ArithMeticKeyboardPresenter;
import com.cyrevel.wisdom.presenter.CorrectRatePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DoOralMathFragment extends BaseFragment implements View.OnClickListener ,DraweeTextView.OnViewSizeChangeListener, ArithMeticKeyboardPresenter.KeyboardCircleListener {

    @BindView(R.id.topic_recycler_view)
    RecyclerView topicRecyclerView;
    @BindView(R.id.completionBlank)
    DraweeTextView completionBlank;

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
    @BindView(R.id.hide_keyboard)
    ImageView hideKeyboard;
    /**
     * Handed to ArithMeticKeyboardPresenter, which reports key presses back to this fragment
     * through keyboardCircleClick.
     */
    @BindView(R.id.arithmetic_keyboard_view)
    public View keyboardView;
    /**
     * Shown and hidden together with spaceView by showJudgementKeyBoard and hideJudgementKeyBoard.
     */
    @BindView(R.id.maths_keyboard_view)
    AutoFrameLayout mathsKeyboardView;
    @BindView(R.id.space_view)
    View spaceView;

    private DoHomeworkTopicRecyclerAdapter doHomeworkTopicRecyclerAdapter;
    private CorrectRatePresenter correctRatePresenter;
    private ArithMeticKeyboardPresenter arithMeticKeyboardPresenter;

    private TopicBean topicBean;///当前题目
    private UserModule userModule;
    private MathsBlankTextUtils mathsBlankTextUtils;
    /**
     * Passed to MathsBlankTextUtils together with the topic text.
     */
    private final String replaceChar="?";
    private int doState = -1;
    /**
     * Guards addEditBox, so boxes are created once per view even if the size callback runs more
     * than once.
     */
    private boolean isEditExist=false;
    /**
     * The box that keyboard keys edit. It stays null until a box has been tapped or focused.
     */
    private EditText  currentET;
    /**
     * Boxes in creation order. Index k is the k-th blank counted across all options in order, and
     * addEditBox relies on that order to match answers to boxes.
     */
    public List<EditText> etList = new ArrayList<>();
    @BindView(R.id.editBlankArray)
    CEditViewGroup completionEditViewGroup;
    /**
     * Unscaled width, converted by AutoUtils.transformValue before MathsBlankTextUtils receives
     * it.
     */
    private int editTextWidth = 220;
    public static DoOralMathFragment newInstance(TopicBean topicBean, int doState) {
        DoOralMathFragment doOralMathFragment=new DoOralMathFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("doState", doState);
        bundle.putParcelable("TopicBean", topicBean);
        doOralMathFragment.setArguments(bundle);
        return doOralMathFragment;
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
        View rootView = inflater.inflate(R.layout.fragment_do_oral_maths_layout, container, false);
        // A new view needs new boxes, so the flag and list are reset. The fragment instance, and
        // these fields, can outlive an earlier view.
        isEditExist=false;
        etList.clear();
        ButterKnife.bind(this, rootView);
        initView();
        bindClicks();
        return rootView;
    }
    private void bindClicks() {
        hideKeyboard.setOnClickListener(this);
    }
private void initView(){
    userModule=getUserModule();
    // The fragment is the keyboard's listener, so key presses arrive in keyboardCircleClick.
    arithMeticKeyboardPresenter = new ArithMeticKeyboardPresenter(keyboardView,this);
    FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(getActivity());
    linearLayoutManager.setOrientation(LinearLayout.VERTICAL);
    topicRecyclerView.setLayoutManager(linearLayoutManager);
    doHomeworkTopicRecyclerAdapter = new DoHomeworkTopicRecyclerAdapter(getActivity());
    topicRecyclerView.setAdapter(doHomeworkTopicRecyclerAdapter);
    doHomeworkTopicRecyclerAdapter.setDataList(topicBean.getTopicAttachBeanList(), topicBean);
    String topic=initTopic();
    completionBlank.setGravity(Gravity.CENTER_VERTICAL);
    // Created before setText, because its output is the displayed text and its blank map is read
    // later in addEditBox.
    mathsBlankTextUtils=new MathsBlankTextUtils(topicBean,replaceChar,completionBlank.getPaint(), AutoUtils.transformValue(editTextWidth));
    completionBlank.setText(mathsBlankTextUtils.transferToSpannableStringBuilder(topic));
    // Registering here means onMeasuerSize, and so addEditBox, runs only after the text view
    // reports a size.
    completionBlank.setLisener(this);
    // state 0: answering, the correct answer stays hidden
    if (doState == 0) {
        correctAnswerView.setVisibility(View.GONE);
    } else {
        answerResultView.setVisibility(View.INVISIBLE);
        correctAnswerView.setVisibility(View.VISIBLE);
        // state 3: reviewing a checked answer
        if (doState == 3) {
            answerResultView.setVisibility(View.VISIBLE);
            // Only an optionState of 1 counts as correct. Any other value is shown as wrong and
            // makes the error-correction link visible.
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

        SpannableStringBuilder choiceBuilder = new SpannableStringBuilder("");
        choiceBuilder.append("正确答案：" + "\n");

        StringBuilder correctBuilder = new StringBuilder("");
        // One line per option: a numbered heading, then that option's answers joined with commas.
        // For example, answers 3 and 5 on the first option give its heading followed by "3,5".
        for (int i = 0; i < topicBean.getOptionList().size(); i++) {
            if (i == 0) {
                correctBuilder.append("第" + (i + 1) + "题：");
            } else {
                correctBuilder.append("\n" + "第" + (i + 1) + "题：");
            }
            StringBuilder answer = new StringBuilder("");
            for (String temp : topicBean.getOptionList().get(i).getAnswer()) {
                // The builder's emptiness decides whether a comma is needed, so the first answer
                // gets none.
                if (TextUtils.isEmpty(answer)) {
                    answer.append(temp);
                } else {
                    answer.append("," + temp);
                }
            }
            correctBuilder.append(answer);
        }

        choiceBuilder.append(correctBuilder);

        // Characters 0 to 5 are the five-character heading, so only the heading is coloured.
        choiceBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#44ACF0")), 0, 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        correctAnswer.setText(choiceBuilder);

        // The statistics presenter is only created when the question carries statistics; otherwise
        // the panel is removed.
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
/**
 * Joins option contents with newlines, in option order, so the blanks in the text follow the same
 * order as the options. An empty option list gives an empty string.
 */
private  String initTopic(){
   StringBuilder builder = new StringBuilder("");
    for (TopicOptionBean optionBean:topicBean.getOptionList()){
        if(!TextUtils.isEmpty(builder)) {
            builder.append("\n"+optionBean.getOptionContent());
        }else{
            builder.append(optionBean.getOptionContent());
        }
    }
    return builder.toString();
}
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void showJudgementKeyBoard(int position, EditText editText) {
	    // The target box is recorded on every call, but visibility only changes when the keyboard
	    // is not yet shown.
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

    public void onClick(View view) {
        // Every click on hideKeyboard, the only view given this listener, is passed to the base
        // class's onClickViewAnimal.
        onClickViewAnimal(view);
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()){
            case R.id.hide_keyboard:
                hideJudgementKeyBoard();
                break;
        }
    }
    /**
     * completionBlank calls this with its measured size. The box layer takes the same size so box
     * rectangles line up with the text, and boxes are only added while isEditExist is false.
     */
    public void onMeasuerSize(int w, int h) {
        completionEditViewGroup.setLayoutParams(new FrameLayout.LayoutParams(w, h));
        if(!isEditExist){
            addEditBox();
        }
     }

    public void addEditBox(){
        // The loop index is used as the map key, so keys are expected to run from 0 to size-1.
        // Each box's id equals its index.
        Map<Integer, RectF>  blankRectMap= mathsBlankTextUtils.getBlankRectMap();
        for (int i=0;i<blankRectMap.keySet().size();i++){
            completionEditViewGroup.addView(newEditText(i, blankRectMap.get(i)));
        }
        completionEditViewGroup.requestLayout();
        isEditExist=true;
        // StudentAnswer of option i is written into the first box of option i.
        int firstBox = 0;
        // firstBox advances by each option's blank count. For example, options with 2 and 3 blanks
        // start at boxes 0 and 2, and the next option starts at 5. An option with no blanks writes
        // nothing.
        for (int i=0;i<topicBean.getOptionList().size();i++){
            String content=topicBean.getOptionList().get(i).getStudentAnswer();
            int blankNum = topicBean.getOptionList().get(i).getStudentMathsAnswer().length;
            if(!TextUtils.isEmpty(content) && blankNum > 0) {
                etList.get(firstBox).setText(content);
            }
            firstBox += blankNum;
        }


        // This second pass runs after the first, so a non-empty per-blank answer overwrites
        // whatever the first pass put in that box. editPosition walks the same global order as
        // firstBox.
        int editPosition = 0;
        for (final TopicOptionBean optionBean:topicBean.getOptionList()){
            int answerNum = 0;
            for (String mathsAnswer  : optionBean.getStudentMathsAnswer()){
                final int editPos = editPosition;
                final int positon = answerNum;
                if (!TextUtils.isEmpty(optionBean.getStudentMathsAnswer()[answerNum])) {
                    etList.get(editPosition).setText(optionBean.getStudentMathsAnswer()[answerNum]);
                }else{
                    // Empty or null entries are set to an empty string, so the array holds no
                    // nulls before edits are stored into it.
                    optionBean.getStudentMathsAnswer()[answerNum] = "";
                }

                // The watcher is attached after the initial setText calls above, so filling the
                // boxes does not write back. From then on, every edit stores the box text at index
                // positon of this option's array.
                etList.get(editPosition).addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        optionBean.getStudentMathsAnswer()[positon]=s.toString();
                    }
                });

                // editPos is copied into a final local so each listener keeps its own box index,
                // not the loop's later value.
                etList.get(editPosition).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showJudgementKeyBoard(editPos, etList.get(editPos));
                    }
                });

                // Gaining focus hides the system soft keyboard in favour of the custom one. Losing
                // focus hides the custom keyboard.
                etList.get(editPosition).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if(hasFocus){
                            CommonUtils.hideSystemSofeKeyboard(getActivity(), etList.get(editPos));
                            showJudgementKeyBoard(editPos, etList.get(editPos));

                        }else {
                            hideJudgementKeyBoard();
                        }
                    }
                });
                editPosition ++ ;
                answerNum++;
            }
        }

        // Disabled after the listeners are attached, so outside state 0 the boxes show answers but
        // do not take input or focus.
        if(doState != 0){
            for (EditText editText:etList){
                editText.setEnabled(false);
            }
        }
    }

    /**
     * Sizes the box from the rectangle, rounded to whole pixels, and keeps the rectangle as its
     * tag. It then appends the box to etList, so creation order defines box indices. Teacher users
     * get a different background from every other user type.
     */
    public EditText newEditText(int id, RectF rectF){
        final EditText editText = new EditText(getActivity());
        editText.setId(id);
        editText.setSingleLine();
        editText.setGravity(Gravity.CENTER);
        editText.setTextColor(Color.BLACK);
        editText.setLayoutParams(new FrameLayout.LayoutParams(Math.round(rectF.width()),
                Math.round(rectF.height())));
        editText.setTag(rectF);
        editText.setBackgroundResource(R.drawable.fill_blank_edittext_bg);
        if (userModule.getUserType().equals("teacher")) {
            editText.setBackgroundResource(R.drawable.database_fill_blank_edit_text_bg);
        } else {
            editText.setBackgroundResource(R.drawable.fill_blank_edittext_bg);
        }
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.middle_text_size));
        editText.setPadding(10,0,10,0);
        etList.add(editText);
        Log.v("test","etList.add(editText)");
        return editText;
    }

 /**
  * Edits currentET as a string and relies on it having been set by showJudgementKeyBoard. The
  * delete-labelled key removes the last character, and does nothing on an empty box. Any other key
  * is appended, so "12" then "3" gives "123". The caret then moves to the end, and setText
  * triggers the box's watcher, so the answer array updates too.
  */
 @Override
     public void keyboardCircleClick(String text) {
        String answerString = currentET.getText().toString();
        if (text.equals("删除")) {
             if (!TextUtils.isEmpty(answerString)) {
                answerString = answerString.substring(0, answerString.length() - 1);
             }
        }else {
            answerString += text;
        }
        currentET.setText(answerString);
        currentET.setSelection(answerString.length());
     }
}
