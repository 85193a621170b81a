/*
 * Shows one coordinate-axis fill-in-the-blank question: an image scaled to screen width, with one
 * EditText per blank laid over it at positions given as fractions of the image size, plus the
 * question's attachments in a vertical list. newInstance packs the topic and a state into
 * arguments, onCreate reads them back, and onCreateView binds the views and then builds everything
 * in initView, which calls initTopicImage. Text typed into a blank is written back into the
 * matching TopicOptionBean, so the shared topicBean ends up holding the student's answers. For any
 * state other than 0 the blanks are locked, wrong ones are highlighted, and the correct answers
 * are listed.
 */
package com.cyrevel.wisdom.homework.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.ui.FullyLinearLayoutManager;
import com.cyrevel.ui.ObjectiveErrorCorrectActivity;
import com.cyrevel.ui.autolayout.AutoFrameLayout;
import com.cyrevel.ui.autolayout.AutoLinearLayout;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.adapter.DoHomeworkTopicRecyclerAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.AxisBlankPositionBean;
import com.cyrevel.wisdom.bean.AxisFBImageBean;
import com.cyrevel.wisdom.bean.TopicBean;
import com.cyrevel.wisdom.bean.TopicOptionBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.presenter.CorrectRatePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 做坐标轴 - 填空题 fragment
 */
public class DoAxisFillBlankFragment extends BaseFragment {
    @BindView(R.id.topic_image)
    SimpleDraweeView topicImage;
    @BindView(R.id.topic_recycler_view)
    RecyclerView topicRecyclerView;
    @BindView(R.id.edit_text_container)
    AutoFrameLayout container;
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
    /**
     * Stays -1 when the argument is missing; 0 leaves blanks editable and hides answers, any other
     * value shows correct answers and locks blanks, and 3 also shows a right/wrong verdict.
     */
    private int doState = -1;
    private TopicBean topicBean;
    private UserModule userModule;
    private DoHomeworkTopicRecyclerAdapter doHomeworkTopicRecyclerAdapter;
    private CorrectRatePresenter correctRatePresenter;
    /**
     * Holds one EditText per blank; index i lines up with blank i of the axis data and with option
     * i of topicBean.
     */
    public List<EditText> etList = new ArrayList<>();
    private List<AxisBlankPositionBean> positionList = new ArrayList<>();
    private AxisFBImageBean imageBean;

    /**
     * Both values travel in the arguments Bundle, so they are restored with the fragment.
     */
    public static DoAxisFillBlankFragment newInstance(TopicBean topicBean, int doState) {
        DoAxisFillBlankFragment f = new DoAxisFillBlankFragment();
        Bundle b = new Bundle();
        b.putInt("doState", doState);
        b.putParcelable("TopicBean", topicBean);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each key is read on its own; initView dereferences topicBean, so the TopicBean argument
        // has to be supplied.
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
        View view = inflater.inflate(R.layout.fragment_do_axis_fill_blank_layout, container, false);
        // Binding must come before initView, which reads the bound fields.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        userModule = getUserModule();
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        topicRecyclerView.setLayoutManager(linearLayoutManager);
        doHomeworkTopicRecyclerAdapter = new DoHomeworkTopicRecyclerAdapter(getActivity());
        topicRecyclerView.setAdapter(doHomeworkTopicRecyclerAdapter);
        // The adapter receives both the attachment list and the whole topic.
        doHomeworkTopicRecyclerAdapter.setDataList(topicBean.getTopicAttachBeanList(), topicBean);
        initTopicImage();
        if (doState == 0) {
            correctAnswerView.setVisibility(View.GONE);
        } else {
            // INVISIBLE keeps the verdict row's space in the layout while hiding it for states
            // other than 3.
            answerResultView.setVisibility(View.INVISIBLE);
            correctAnswerView.setVisibility(View.VISIBLE);
            if (doState == 3) {
                answerResultView.setVisibility(View.VISIBLE);
                // Only an option state of exactly 1.0 counts as correct; any other value, such as
                // 0.5, takes the wrong-answer branch.
                if (1.0 != topicBean.getOptionState()) {
                    answerResult.setText("回答错误");
                    answerResult.setTextColor(Color.parseColor("#eb6100"));
                    errorCorrect.setVisibility(View.VISIBLE);
                } else {
                    answerResult.setText("回答正确");
                    answerResult.setTextColor(Color.parseColor("#00a0e9"));
                    // A correct answer hides the correct-answer block again, even though it was
                    // shown above.
                    correctAnswerView.setVisibility(View.GONE);
                    errorCorrect.setVisibility(View.GONE);
                }
            }
            // Builds a header line followed by one line per blank.
            SpannableStringBuilder choiceBuilder = new SpannableStringBuilder("");
            choiceBuilder.append("正确答案：\n");
            StringBuilder correctBuilder = new StringBuilder("");
            for (int i = 0; i < topicBean.getOptionList().size(); i++) {
                // Correct answers are read by the same index as the options, so the correct-answer
                // data needs at least as many entries as there are options.
                String[] answerContent = topicBean.getFillBlankCorrectBean().getData().get(i).getAnswerContent();
                StringBuilder singleAnswer = new StringBuilder("");
                // Alternatives for one blank are joined with " | ", for example {"3", "-3"}
                // becomes "3 | -3".
                for (String answer : answerContent) {
                    if (TextUtils.isEmpty(singleAnswer)) {
                        singleAnswer.append(answer);
                    } else {
                        singleAnswer.append(" | " + answer);
                    }
                }
                // A blank with no accepted answers gets no line, but later blanks keep their own
                // numbers, so numbering can skip.
                if (singleAnswer != null && !TextUtils.isEmpty(singleAnswer)) {
                    if (i == 0) {
                        correctBuilder.append("第" + (i + 1) + "空：" + singleAnswer);
                    } else {
                        correctBuilder.append("\n第" + (i + 1) + "空：" + singleAnswer);
                    }
                }
            }
            choiceBuilder.append(correctBuilder);
            // Colors the first five characters, the header text "正确答案："; the newline at index 5 is
            // left uncolored.
            choiceBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#44ACF0")), 0, 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            correctAnswer.setText(choiceBuilder);
            // Answer statistics are shown only when the topic carries a statistics bean.
            if (topicBean.getStatBean() != null) {
                wrongNumStatView.setVisibility(View.VISIBLE);
                correctRatePresenter = new CorrectRatePresenter(wrongNumStatView);
                correctRatePresenter.setTopicBean(topicBean);
            } else {
                wrongNumStatView.setVisibility(View.GONE);
            }
        }
        // Opens the correction screen with this topic's exercise id.
        errorCorrect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString("ExerciseId", topicBean.getExerciseId());
                openActivity(ObjectiveErrorCorrectActivity.class, b);
            }
        });
    }

    private void initTopicImage() {
        //填空数据初始化
        imageBean = topicBean.getAxisFBBean().getImage();
        positionList = topicBean.getAxisFBBean().getData();
        // The image fills the screen width minus 10dp on each side and keeps its aspect ratio, for
        // example a 1080px screen with 10dp = 30px gives 1020px, and a 400×200 image becomes
        // 1020×510.
        int imageWidth = CommonUtils.getDisplayMetricsWidth(getActivity()) - CommonUtils.dip2px(getActivity(), 10) * 2;
        int imageHeight = (int) (imageWidth * imageBean.getH() / imageBean.getW());
        ViewGroup.LayoutParams layoutParams = topicImage.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = imageHeight;
        topicImage.setLayoutParams(layoutParams);
        ImageLoader.loadImage(topicImage, imageBean.getUrl());
        //init edit text
        etList.clear();
        // Blank positions and sizes are fractions of the displayed image, for example x = 0.25 on
        // a 1020px-wide image gives a 255px left margin.
        for (int i = 0; i < positionList.size(); i++) {
            AxisBlankPositionBean positionBean = positionList.get(i);
            EditText et = new EditText(getActivity());
            double editWidth = imageWidth * positionBean.getW();
            double editHeight = imageHeight * positionBean.getH();
            double editX = imageWidth * positionBean.getX();
            double editY = imageHeight * positionBean.getY();
            FrameLayout.LayoutParams etlp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            etlp.width = (int) editWidth;
            etlp.height = (int) editHeight;
            etlp.leftMargin = (int) editX;
            etlp.topMargin = (int) editY;
            et.setLayoutParams(etlp);
            // Teachers get a different blank background from every other user type.
            if (userModule.getUserType().equals("teacher")) {
                et.setBackgroundResource(R.drawable.database_fill_blank_edit_text_bg);
            } else {
                et.setBackgroundResource(R.drawable.fill_blank_edittext_bg);
            }
            et.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.middle_text_size));
            // Padding values are raw pixels, not dp.
            et.setPadding(10, 0, 10, 0);
            et.setTextColor(Color.parseColor("#000000"));
            et.setGravity(Gravity.CENTER);
            et.setInputType(InputType.TYPE_CLASS_TEXT);
            container.addView(et);
            etList.add(et);
        }
        // Fills in any saved answers, so there must be at least as many blanks as options.
        for (int i = 0; i < topicBean.getOptionList().size(); i++) {
            String content = topicBean.getOptionList().get(i).getStudentAnswer();
            if (!TextUtils.isEmpty(content)) {
                etList.get(i).setText(content);
            }
        }
        //edit text add text change listener
        for (int i = 0; i < etList.size(); i++) {
            // Each blank writes into the option at the same index, so there must be at least as
            // many options as blanks.
            final TopicOptionBean topicOptionBean = topicBean.getOptionList().get(i);
            etList.get(i).addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Stores the trimmed text; the text passes through CommonUtils.nullToString
                    // before trimming.
                    topicOptionBean.setStudentAnswer(CommonUtils.nullToString(s.toString()).trim());
                }
            });
        }
        // In any state but answering, options with isRight equal to 0 get the wrong-answer
        // background, and every blank is disabled so it can no longer be edited.
        if (doState != 0) {
            for (int i = 0; i < topicBean.getOptionList().size(); i++) {
                if (topicBean.getOptionList().get(i).getIsRight() == 0) {
                    etList.get(i).setBackgroundResource(R.drawable.fill_blank_edittext_wrong_bg);
                }
                etList.get(i).setEnabled(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
