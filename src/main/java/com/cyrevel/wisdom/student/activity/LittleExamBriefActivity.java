/*
 * Shows the rules for a timed short test and controls when answering may start. The task passed in
 * the intent fills the tips text, with the topic count, start and finish times and duration
 * coloured blue. Unless the exam status is 2, a three-second handler countdown then enables the
 * start button; status 2 instead marks the button ended and may show a submit button. Starting
 * fetches the exam detail, joins the topics of every model into one list and opens the answering
 * screen for a result. Submitting rebuilds answers from the local cache, posts them as JSON and
 * clears that cache on success.
 */
package com.cyrevel.wisdom.student.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.HomeworkTaskInfoBean;
import com.cyrevel.wisdom.bean.TopicBean;
import com.cyrevel.wisdom.bean.TopicModelBean;
import com.cyrevel.wisdom.bean.TopicResult;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.GetLittleExamDetailEntry;
import com.cyrevel.wisdom.entry.StudentSubmitHomeworkEntry;
import com.cyrevel.wisdom.preferences.HomeworkObjectiveCachePreferences;
import com.cyrevel.wisdom.presenter.DoTopicListPresenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LittleExamBriefActivity extends BaseActivity implements View.OnClickListener, GetLittleExamDetailEntry.GetLittleExamDetailListener, Handler.Callback, StudentSubmitHomeworkEntry.StudentSubmitHomeworkListener {

    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.exam_tips)
    TextView examTips;
    @BindView(R.id.start_button)
    TextView startButton;
    @BindView(R.id.submit_button)
    TextView submitButton;
    /**
     * Set from the intent extra and later replaced by the fetched exam detail; view setup,
     * fetching and submitting all read it.
     */
    private HomeworkTaskInfoBean taskInfoBean;
    private GetLittleExamDetailEntry getLittleExamDetailEntry;
    /**
     * Topics of all models of the fetched record, in model order, handed to the answering screen
     * as a single list.
     */
    private List<TopicBean> topicList = new ArrayList<TopicBean>();
    private Handler handler = new Handler(this);
    /**
     * Becomes true only when the countdown reaches zero; until then start-button clicks do
     * nothing.
     */
    private boolean startEnable = false;
    /**
     * Countdown in milliseconds, lowered by 1000 per tick: 3000 shows 3, 2 and 1 before the button
     * is enabled.
     */
    private int leftTime = 3000;
    /**
     * Key for the cached answers and record id; -1 until set from the task id for an ended exam or
     * from the first model of the fetched record.
     */
    private int modelId = -1;
    private boolean webOperate = false;
    private List<TopicResult> topicResultList = new ArrayList<TopicResult>();
    private StudentSubmitHomeworkEntry studentSubmitHomeworkEntry;
    /**
     * Topics read back from the cache at submit time; their answers are what gets posted.
     */
    private List<TopicBean> currentTopicBeanList = new ArrayList<TopicBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_little_exam_breif_layout);
        ButterKnife.bind(this);
        // Extras must be read before initViews, which uses taskInfoBean.
        getBundleExtras();
        initViews();
        bindClick();
    }

    private void getBundleExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("HomeworkTaskInfoBean"))
                taskInfoBean = bundle.getParcelable("HomeworkTaskInfoBean");
        }
    }

    private void initViews() {
        String topicNumber = "" + taskInfoBean.getItemNum();
        String examDuration = CommonUtils.getTimeExpend(taskInfoBean.getStartDate(), taskInfoBean.getFinishDate());
        String startTime = CommonUtils.dateFormat(taskInfoBean.getStartDate(), "yyyy-MM-dd HH:mm:ss", "MM月dd日 HH:mm");
        String finishTime = CommonUtils.dateFormat(taskInfoBean.getFinishDate(), "yyyy-MM-dd HH:mm:ss", "MM月dd日 HH:mm");

        // Point 1 gives the topic count, point 2 the time window and duration, point 3 asks the
        // student not to leave the answering screen.
        SpannableStringBuilder builder = new SpannableStringBuilder("1.本次测试共有" + topicNumber + "道题目，请全部完成作答再提交。\n\n" + "2.答题时间:" + startTime + "至" + finishTime + "，共计" + examDuration + "，请在规定时间内完成作答，逾时将自动提交。\n\n" +
                "3.作答过程中，请勿退出答题界面。");

        // The time and duration spans are placed by searching the finished text for each value.
        int startIndex = builder.toString().indexOf(startTime);
        int finishIndex = builder.toString().indexOf(finishTime);
        int durationIndex = builder.toString().indexOf(examDuration);

        // The prefix "1.本次测试共有" is 8 characters, so the topic count starts at index 8; for 12
        // topics the span covers 8 to 10.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#3eaaf3")), 8, topicNumber.length() + 8, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#3eaaf3")), startIndex, startTime.length() + startIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#3eaaf3")), finishIndex, finishTime.length() + finishIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#3eaaf3")), durationIndex, examDuration.length() + durationIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        examTips.setText(builder);

        // Status 2 skips the countdown, so startEnable stays false and the start button never
        // opens the exam.
        if (taskInfoBean.getExamStatus() != 2) {
            handler.sendEmptyMessage(0);
        } else {
            startButton.setText("已结束");
            modelId = taskInfoBean.getId();
            // A stored record id for this model means cached answers exist, so only then is the
            // submit button offered.
            String recordId = HomeworkObjectiveCachePreferences.getStudentRecordId(this, "" + getUserModule().getUserId(), "" + modelId);
            if (!TextUtils.isEmpty(recordId)) {
                submitButton.setVisibility(View.VISIBLE);
            } else {
                submitButton.setVisibility(View.GONE);
            }
        }
    }

    private void getExamDetail() {
        if (getLittleExamDetailEntry == null)
            getLittleExamDetailEntry = new GetLittleExamDetailEntry(this, this);
        int taskId = taskInfoBean.getId();
        int studentId = getUserModule().getUserId();
        // The dialog is dismissed in onExamDetailFinish.
        showProgressDialog(this, "正在加载数据，请稍后...");
        getLittleExamDetailEntry.getExamDetail("" + taskId, "" + studentId);
    }

    @Override
    public void onExamDetailFinish(String code, String message, HomeworkTaskInfoBean taskInfoBean) {
        dismissProgressDialog();
        // Code "0" is success; the fetched detail replaces the intent task so the answering screen
        // and later submits see it.
        if (code.equals("0")) {
            this.taskInfoBean = taskInfoBean;
            initExamData();
            // With no topics nothing opens and no message is shown.
            if (topicList != null && topicList.size() != 0) {
                clickStartButton();
            }
        } else {
            CommonUtils.showShortToast(this, message);
        }
    }

    private void initExamData() {
        topicList.clear();
        if (taskInfoBean.getStudentRecordInfo() != null && taskInfoBean.getStudentRecordInfo().getModelList() != null) {
            // The first model's id stands for the whole joined topic list from here on.
            modelId = taskInfoBean.getStudentRecordInfo().getModelList().get(0).getId();
            for (TopicModelBean tempModel : taskInfoBean.getStudentRecordInfo().getModelList()) {
                topicList.addAll(tempModel.getItemlist());
            }
        }
    }

    /**
     * 绑定点击事件
     */
    public void bindClick() {
        backArrow.setOnClickListener(this);
        startButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        onClickViewAnimal(view);
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.back_arrow:
                finish();
                break;
            case R.id.submit_button:
                submitExamAnswer();
                break;
            case R.id.start_button:
                // Ignored until the countdown has finished.
                if (startEnable)
                    getExamDetail();
                break;
        }
    }

    public void clickStartButton() {
        // Wraps the joined topic list in one model carrying modelId, doState 0 and a fixed name
        // and type.
        TopicModelBean modelBean = new TopicModelBean();
        modelBean.setItemlist(topicList);
        modelBean.setDoState(0);
        modelBean.setId(modelId);
        modelBean.setModelName("限时小测试");
        modelBean.setModelType("basicTraining");
        openDoHomeworkActivity(modelBean);
    }

    /**
     * 打开答题界面
     */
    public void openDoHomeworkActivity(TopicModelBean topicModelBean) {
        // Data travels through these static setters while the bundle stays empty, so they must be
        // set before the activity starts.
        DoTopicListPresenter.setTopicModelBean(topicModelBean);
        DoTopicListPresenter.setTaskInfoBean(taskInfoBean);
        Bundle b = new Bundle();
        // Request code 104 is matched in onActivityResult.
        openActivityForResult(DoHomeWorkActivity.class, b, 104);//跳转到答题界面
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getLittleExamDetailEntry != null) {
            getLittleExamDetailEntry.cancelEntry();
            getLittleExamDetailEntry = null;
        }
        if (studentSubmitHomeworkEntry != null) {
            studentSubmitHomeworkEntry.cancelEntry();
            studentSubmitHomeworkEntry = null;
        }
        // Dropping pending messages stops the countdown from updating views after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Each tick shows the whole seconds left, then schedules the next tick one second
                // later.
                if (leftTime != 0) {
                    int number = leftTime / 1000;
                    startButton.setText("我已阅读注意事项，开始答题(" + number + ")");
                    leftTime = leftTime - 1000;
                    handler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    handler.removeCallbacksAndMessages(null);
                    startButton.setText("我已阅读注意事项，开始答题");
                    startButton.setBackgroundResource(R.drawable.blue_rectangle_bg);
                    // From here start-button clicks fetch the exam detail.
                    startEnable = true;
                }
                break;
        }
        return false;
    }

    private void submitExamAnswer() {
        // Answers come from the local cache for modelId, not from topicList.
        currentTopicBeanList = HomeworkObjectiveCachePreferences.getHomeworkTopicBeanList(this, "" + getUserModule().getUserId(), "" + modelId);
        postHomeWork();
    }

    public void postHomeWork() {
        topicResultList = getExamResultList();
        JSONArray jsonArray = new JSONArray();
        try {
            for (TopicResult tempResult : topicResultList) {
                JSONObject resultObject = new JSONObject();
                resultObject.put("itemId", tempResult.getId());
                // Choice answers are sent as plain strings. Other types must hold JSON array text; a
                // parse failure cancels the submit.
                if (!TextUtils.isEmpty(tempResult.getAnswer())) {
                    if (tempResult.getItemType().equals("singleChoice") || tempResult.getItemType().equals("multipleChoice"))
                        resultObject.put("answer", tempResult.getAnswer());
                    else
                        resultObject.put("answer", new JSONArray(tempResult.getAnswer()));
                } else {
                    resultObject.put("answer", "");
                }
                jsonArray.put(resultObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.showShortToast(this, "答案格式有误，提交失败");
            return;
        }
        // Example payload: [{"itemId":5,"answer":"A"},{"itemId":6,"answer":["x"]}].
        String items = jsonArray.toString();
        studentSubmitHomework(items);
    }

    public ArrayList<TopicResult> getExamResultList() {
        ArrayList<TopicResult> mTopicResultList = new ArrayList<TopicResult>();
        // Results follow the cached topic order; an empty cache gives "[]", which is still
        // submitted.
        for (int i = 0; i < currentTopicBeanList.size(); i++) {
            TopicResult temp = currentTopicBeanList.get(i).toExamResult();
            mTopicResultList.add(temp);
        }
        return mTopicResultList;
    }

    public void studentSubmitHomework(String items) {
        if (studentSubmitHomeworkEntry == null)
            studentSubmitHomeworkEntry = new StudentSubmitHomeworkEntry(this, this);
        String userId = "" + getUserModule().getUserId();
        int taskId = taskInfoBean.getId();
        // The record id is looked up with the task id as its key.
        String recordId = HomeworkObjectiveCachePreferences.getStudentRecordId(this, userId, "" + taskId);
        showProgressDialog(this, "正在提交,请稍后...");
        studentSubmitHomeworkEntry.submitHomework(userId, recordId, "" + taskId, items);
    }

    @Override
    public void onSubmitFinish(String code, String message) {
        dismissProgressDialog();
        // On success the cached answers and record id for modelId are both removed before
        // RESULT_OK is returned to the caller.
        if (code.equals("0")) {
            CommonUtils.showShortToast(this, "提交成功");
            HomeworkObjectiveCachePreferences.clearCacheHomeworkList(this, "" + getUserModule().getUserId(), "" + modelId);
            HomeworkObjectiveCachePreferences.clearStudentRecordId(this, "" + getUserModule().getUserId(), "" + modelId);
            setResult(RESULT_OK);
            finish();
        } else {
            CommonUtils.showShortToast(this, message);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful answering session closes this screen too, passing RESULT_OK on.
        if (requestCode == 104 && resultCode == RESULT_OK) {
            webOperate = true;
            setResult(RESULT_OK);
            finish();
        }
    }
}
