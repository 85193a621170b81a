/*
 * Shows a homework, exam or topic-preview set in a ViewPager and either lets a student answer and
 * submit it or shows finished results with class statistics, chosen by the model's do-state read
 * from DoTopicListPresenter. In answer mode (state 0) it restores cached answers, adds time spent
 * to each topic as pages change, runs an exam countdown through Handler messages, and serializes
 * every topic's result into a JSON array for StudentSubmitHomeworkEntry. In review mode it starts
 * an option-choice statistics query and a mistake statistics query. Each callback sets its own
 * finished flag, and the wrong-topic list and pager are built only after both have returned. Arrow
 * clicks, page selection and the wrong-only toggle all go through changeTopic, which keeps the
 * arrows, the page counter and per-topic timing in step.
 */
package com.cyrevel.wisdom.student.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.DoTopicDraftView;
import com.cyrevel.ui.NoScrollViewPager;
import com.cyrevel.ui.autolayout.AutoFrameLayout;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.adapter.DoHomeworkFragmentViewPagerAdapter;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.ClassInfoBean;
import com.cyrevel.wisdom.bean.HomeworkTaskInfoBean;
import com.cyrevel.wisdom.bean.TopicBean;
import com.cyrevel.wisdom.bean.TopicChoiceStatisticBean;
import com.cyrevel.wisdom.bean.TopicModelBean;
import com.cyrevel.wisdom.bean.TopicResult;
import com.cyrevel.wisdom.bean.TopicWrongNumStatBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.cloud.audiorecord.PlayAudioManager;
import com.cyrevel.wisdom.entry.GetMistakeItemStatListEntry;
import com.cyrevel.wisdom.entry.QueryOptionChoiceStatEntry;
import com.cyrevel.wisdom.entry.StudentSubmitHomeworkEntry;
import com.cyrevel.wisdom.event.AudioPauseEventMessage;
import com.cyrevel.wisdom.event.OralTranslateEventMessage;
import com.cyrevel.wisdom.homework.fragment.DoXSOralFragment;
import com.cyrevel.wisdom.preferences.EyeProtectionPreferences;
import com.cyrevel.wisdom.preferences.HomeworkObjectiveCachePreferences;
import com.cyrevel.wisdom.presenter.DoTopicListPresenter;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own listener for submit results, both statistics queries and pager events. It is
 * also the Handler callback, so countdown ticks run on the main thread.
 */
public class DoHomeWorkActivity extends BaseActivity implements View.OnClickListener,
        StudentSubmitHomeworkEntry.StudentSubmitHomeworkListener, ViewPager.OnPageChangeListener,
        GetMistakeItemStatListEntry.GetMistakeItemStatListListener,
        QueryOptionChoiceStatEntry.GetOptionChoiceStatListener, Handler.Callback {

    @BindView(com.jph.takephoto.R.id.title)
    TextView title;

    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.submit_button)
    ImageView submit;
    @BindView(R.id.rank_button)
    ImageView rankButton;
    @BindView(R.id.check_wrong_button)
    TextView checkWrongButton;

    @BindView(R.id.previous_arrow_image)
    ImageView previousArrow;
    @BindView(R.id.next_arrow_image)
    ImageView nextArrow;
    @BindView(R.id.topic_position)
    TextView topicPositionText;
    @BindView(R.id.do_homework_viewPager)
    NoScrollViewPager doHomeworkViewPager;
    @BindView(R.id.do_topic_draft_view)
    DoTopicDraftView doTopicDraftView;
    @BindView(R.id.root_view)
    AutoFrameLayout rootView;

    /**
     * Read from the presenter's static storage. A null value makes onCreate finish at once, and
     * onDestroy clears it.
     */
    private TopicModelBean topicModelBean;
    /**
     * May be null when topics are only previewed. An "exam" task type switches the answer-cache
     * key from the model id to the task id.
     */
    private HomeworkTaskInfoBean taskInfoBean;

    private DoHomeworkFragmentViewPagerAdapter viewPageAdapter;
    /**
     * Index into currentTopicBeanList of the visible topic. It is forced back to 0 by the next
     * changeTopic when resetNowPageNumber is set.
     */
    private int currentPage = 0;
    /**
     * The list the pager currently shows: the fresh topics, the cached copy, or
     * wrongTopicBeanList. Results, durations and the page counter are all read from it.
     */
    private List<TopicBean> currentTopicBeanList = new ArrayList<>();
    /**
     * All topics of the model, or a one-element view when TopicIndex selects a single topic. The
     * statistics callbacks attach their data to these objects.
     */
    private List<TopicBean> topicBeanList = new ArrayList<>();
    /**
     * Filled with topics whose option state is 0.0, once both statistics queries are done.
     */
    private List<TopicBean> wrongTopicBeanList = new ArrayList<>();
    /**
     * Results from the last successful praseTopicList, which postHomeWork turns into JSON.
     */
    private List<TopicResult> topicResultList = new ArrayList<>();

    private StudentSubmitHomeworkEntry studentSubmitHomeworkEntry;
    /**
     * Taken from the model's do-state. 0 selects answer mode and any other value selects review
     * mode; 3 also pre-fills each topic's student answers.
     */
    private int studentRecordState = -1;
    private PlayAudioManager mPlayRecord;

    /**
     * Index of the first topic whose toTopicResult returned null, or -1 when every topic produced
     * a result.
     */
    private int undoTopicIndex = -1;

    private GetMistakeItemStatListEntry getMistakeItemStatListEntry;
    /**
     * Together with choiceStatFinish, this gates the review setup so that it runs once, in
     * whichever callback returns second.
     */
    private boolean mistakeFinish = false;
    private QueryOptionChoiceStatEntry queryOptionChoiceStatEntry;
    private boolean choiceStatFinish = false;

    /**
     * True while the pager shows only wrong topics; the check-wrong button toggles it.
     */
    private boolean selectWrong = false;
    private ClassInfoBean currentClass;
    /**
     * Consumed by the next changeTopic, which then starts from the first page of a newly chosen
     * list.
     */
    private boolean resetNowPageNumber = false;
    private boolean isShowTranslation = true;
    /**
     * -1 means the whole model; any other value is the index of the single topic taken from the
     * intent.
     */
    private int topicIndex = -1;
    /**
     * Posts to this activity's handleMessage; message 0 is the exam countdown tick.
     */
    private Handler handler = new Handler(this);
    /**
     * Remaining exam time, decremented once per second by the countdown.
     */
    private int leftTime = -1;
    /**
     * Set when the countdown reaches zero. Submission then skips the completeness check and the
     * confirm dialog.
     */
    private boolean isTimeOver = false;
    /**
     * Millisecond timestamp at which timing of the current topic began; it stays -1 until the
     * first changeTopic in answer mode.
     */
    private long startTopicTime = -1;
    /**
     * Page left by an arrow click; changeTopic adds the elapsed time to this topic.
     */
    private int previousIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_do_homework_layout);
        ButterKnife.bind(this);

        // Registered before the null-model check. An early finish still reaches onDestroy, which
        // unregisters.
        EventBus.getDefault().register(this);

        getBundleExtras();
        if (topicModelBean == null) {
            finish();
            return;
        }
        initViews();
        bindClick();
    }

    /**
     * Pulls the model and task from DoTopicListPresenter's static fields; the intent only adds the
     * class and an optional single-topic index.
     */
    private void getBundleExtras() {
        topicModelBean = DoTopicListPresenter.getTopicModelBean();
        taskInfoBean = DoTopicListPresenter.getTaskInfoBean();
        if (topicModelBean == null) {
            CommonUtils.showShortToast(this, "缺少参数");
            return;
        } else {
            topicBeanList = CommonUtils.initDataBaseTopicBeanList(topicModelBean.getItemlist());
            studentRecordState = topicModelBean.getDoState();
            // State 3 asks each topic to load its stored student answers before display.
            if (studentRecordState == 3) {
                for (TopicBean topicBean : topicBeanList) {
                    topicBean.initHomeworkStudentAnswers();
                }
            }

            Bundle extras = getIntent().getExtras();
            if (extras != null && extras.containsKey("HKClassBean")) {
                currentClass = extras.getParcelable("HKClassBean");
            }
            if (extras != null && extras.containsKey("TopicIndex")) {
                topicIndex = extras.getInt("TopicIndex");
                if (topicIndex != -1) {
                    // subList gives a view holding only the chosen topic: for example, TopicIndex
                    // 2 yields subList(2, 3), the third topic. An index outside the list throws
                    // IndexOutOfBoundsException.
                    topicBeanList = topicBeanList.subList(topicIndex, topicIndex + 1);
                }
            }

        }

    }

    private void initViews() {
        boolean eyeProtect = EyeProtectionPreferences.getEyeProtection(this,
                getUserModule().getUserId());
        if (eyeProtect) {
            rootView.setBackgroundColor(Color.parseColor("#F5F4E1"));
        } else {
            rootView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        startAudioStopService();
        title.setText(topicModelBean.getModelName());
        if (studentRecordState == 0) {
            // Non-evaluation models get a scratch-paper button. It reuses rankButton, whose click
            // opens the draft board.
            if (!topicModelBean.getModelType().equals("evaluation")) {
                rankButton.setVisibility(View.VISIBLE);
                rankButton.setImageResource(R.drawable.topic_scratch_paper_image);
            }
            // A preview of chosen topics has no task to submit to.
            submit.setVisibility(taskInfoBean == null ? View.GONE : View.VISIBLE);
            ArrayList<TopicBean> cacheList;
            // The cache key is the task id for exams and the model id otherwise. The back arrow,
            // back key and onSubmitFinish must use the same rule, or saved answers are not found
            // again.
            if (taskInfoBean != null && taskInfoBean.getTaskType().equals("exam")) {
                cacheList = HomeworkObjectiveCachePreferences.getHomeworkTopicBeanList(this, "" + getUserModule().getUserId(),
                        "" + taskInfoBean.getId());
            } else {
                cacheList = HomeworkObjectiveCachePreferences.getHomeworkTopicBeanList(this, "" + getUserModule().getUserId(),
                        "" + topicModelBean.getId());
            }

            // A non-empty cached list takes precedence, so answers saved on a previous exit
            // reappear.
            if (cacheList == null || cacheList.size() == 0) {
                currentTopicBeanList = topicBeanList;
            } else {
                currentTopicBeanList = cacheList;
            }
            viewPageAdapter = new DoHomeworkFragmentViewPagerAdapter(
                    getSupportFragmentManager(), currentTopicBeanList,
                    studentRecordState);
            doHomeworkViewPager.setAdapter(viewPageAdapter);
            doHomeworkViewPager.setCurrentItem(currentPage);
            // In answer mode the first changeTopic only stamps startTopicTime, because it is still
            // -1.
            changeTopic();

            if (taskInfoBean != null && taskInfoBean.getTaskType().equals("exam")) {
                leftTime = taskInfoBean.getExamDuration();
                // The countdown runs only for exam tasks with a positive duration. The first
                // message is handled immediately and later ticks follow every second.
                if (leftTime > 0) {
                    handler.sendEmptyMessage(0);
                }
            }
        } else {
            submit.setVisibility(View.GONE);
            // The wrong-topic toggle appears only when a real state was read. A single-topic view
            // hides it again below.
            if (studentRecordState != -1) {
                checkWrongButton.setVisibility(View.VISIBLE);
                checkWrongButton.setText("查看错题");
            }
            if (topicIndex != -1) {
                checkWrongButton.setVisibility(View.GONE);
            }
            // Both queries start here. Each completion callback checks both flags, so the order in
            // which they return does not matter.
            queryOptionChoiceStat();
            getMistakeItemStatList();
        }
    }

    /**
     * Teachers query by the selected class, or an empty class id when none was passed; students
     * query by their own class.
     */
    public void queryOptionChoiceStat() {
        String itemIds = getChoiceTopicIds();
        String classId = "";
        if (getUserModule().getUserType().equals("teacher")) {
            if (currentClass != null)
                classId = currentClass.getClassId() + "";
        } else {
            classId = getUserModule().getClassId() + "";
        }
        // With no choice topics there is nothing to ask. Marking the flag done at once lets the
        // mistake callback finish the setup alone.
        if (TextUtils.isEmpty(itemIds)) {
            choiceStatFinish = true;
        } else {
            if (queryOptionChoiceStatEntry == null)
                queryOptionChoiceStatEntry = new QueryOptionChoiceStatEntry(this, this);
            showProgressDialog(this, "正在加载数据，请稍后");
            queryOptionChoiceStatEntry.queryOptionChoiceStat(itemIds, classId);
        }
    }

    /**
     * Builds JSON array text of the ids of single- and multiple-choice topics; for example, ids 5
     * and 9 give "[5,9]". No choice topics gives an empty string, which callers test with
     * TextUtils.isEmpty.
     */
    public String getChoiceTopicIds() {
        JSONArray jsonArray = new JSONArray();
        for (TopicBean topicBean : topicBeanList) {
            if (topicBean.getItemType().equals("singleChoice")
                    || topicBean.getItemType().equals("multipleChoice")) {
                jsonArray.put(topicBean.getId());
            }
        }
        return jsonArray.length() != 0 ? jsonArray.toString() : "";
    }

    @Override
    public void onGetListFinish(String code, String message, List<TopicChoiceStatisticBean> topicStatList) {
        dismissProgressDialog();
        // The flag is set even when the code is not "0", so a failed query does not block the
        // review setup.
        choiceStatFinish = true;
        if (code.equals("0")) {
            if (topicStatList != null && topicStatList.size() != 0) {
                for (TopicChoiceStatisticBean tempStatisticBean : topicStatList) {
                    for (TopicBean tempTopic : topicBeanList) {
                        // Each returned statistic is matched to every topic with the same id by a
                        // nested scan.
                        if (tempStatisticBean.getItemId() == tempTopic.getId()) {
                            tempTopic.setChoiceOptionStatList(tempStatisticBean.getOptionList());
                        }
                    }
                }
            }
        }

        if (mistakeFinish && choiceStatFinish) {
            getWrongTopicBeanList();
            currentTopicBeanList = topicBeanList;
            onStartDoTopic();
        }
    }

    /**
     * Builds a fresh adapter over currentTopicBeanList. An empty list leaves the old adapter in
     * place. changeTopic then moves the pager to currentPage, which is 0 when resetNowPageNumber
     * was set.
     */
    public void onStartDoTopic() {
        if (currentTopicBeanList.size() > 0) {
            viewPageAdapter = new DoHomeworkFragmentViewPagerAdapter(
                    getSupportFragmentManager(), currentTopicBeanList,
                    studentRecordState);
            doHomeworkViewPager.setAdapter(viewPageAdapter);
            doHomeworkViewPager.setCurrentItem(0);
            changeTopic();
        }
    }

    /**
     * Chooses whose mistakes to count. A student record on the task wins. Otherwise a student user
     * sends their own ids. Any other user sends an empty user and class, with grade and school
     * from the task, overridden by the selected class when one exists.
     */
    public void getMistakeItemStatList() {
        if (getMistakeItemStatListEntry == null) {
            getMistakeItemStatListEntry = new GetMistakeItemStatListEntry(this, this);
        }
        String userId;
        String classId;
        String grade = "";
        String schoolId = "";
        if (taskInfoBean == null || taskInfoBean.getStudentRecordInfo() == null) {
            if (getUserModule().getUserType().equals("student")) {
                userId = getUserModule().getUserId() + "";
                classId = getUserModule().getClassId() + "";
                grade = getUserModule().getGrade() + "";
                schoolId = getUserModule().getSchoolId() + "";
            } else {
                userId = "";
                classId = "";
                if (taskInfoBean != null) {
                    grade = taskInfoBean.getGrade() + "";
                    schoolId = taskInfoBean.getSchoolId() + "";
                }
                if (currentClass != null) {
                    grade = currentClass.getGrade() + "";
                    schoolId = getUserModule().getSchoolId() + "";
                }
            }
        } else {
            userId = taskInfoBean.getStudentRecordInfo().getUserId() + "";
            classId = taskInfoBean.getStudentRecordInfo().getClassId() + "";
            grade = taskInfoBean.getStudentRecordInfo().getGrade() + "";
            schoolId = taskInfoBean.getStudentRecordInfo().getSchoolId() + "";
        }


        String exerciseIds = "";
        if (topicBeanList != null && topicBeanList.size() != 0) {
            exerciseIds = getTopicIds(topicBeanList);
        }
        // The request is sent only when there are exercise ids to ask about.
        if (!TextUtils.isEmpty(exerciseIds)) {
            showProgressDialog(this, "正在加载数据，请稍后");
            getMistakeItemStatListEntry.getMistakeItemStatList(userId, classId, grade, schoolId, exerciseIds);
        }
    }

    /**
     * Returns JSON array text of every topic's exercise id, or an empty string for an empty list.
     */
    public String getTopicIds(List<TopicBean> topicBeanList) {
        JSONArray jsonArray = new JSONArray();
        for (TopicBean temp : topicBeanList) {
            jsonArray.put(temp.getExerciseId());
        }
        return jsonArray.length() != 0 ? jsonArray.toString() : "";
    }

    @Override
    public void onGetItemStatFinish(String code, String message, List<TopicWrongNumStatBean> statList) {
        dismissProgressDialog();
        mistakeFinish = true;
        if (code.equals("0")) {
            if (statList != null && statList.size() != 0) {
                for (TopicWrongNumStatBean tempStaeBean : statList) {
                    for (TopicBean tempTopic : topicBeanList) {
                        // The statistic's exercise id is turned into text before it is compared
                        // with the topic's exercise id.
                        if ((tempStaeBean.getExerciseId() + "").equals(tempTopic.getExerciseId())) {
                            tempTopic.setStatBean(tempStaeBean);
                        }
                    }
                }
            }
        }
        // Same two-flag gate as in onGetListFinish; whichever callback arrives last builds the
        // wrong list and shows the full list.
        if (mistakeFinish && choiceStatFinish) {
            getWrongTopicBeanList();
            currentTopicBeanList = topicBeanList;
            onStartDoTopic();
        }
    }

    /**
     * Appends to wrongTopicBeanList and does not clear it first; an option state of exactly 0.0
     * counts as wrong.
     */
    private void getWrongTopicBeanList() {
        if (topicBeanList == null || topicBeanList.size() == 0) {
            return;
        }
        for (TopicBean topicBean : topicBeanList) {
            if (topicBean.getOptionState() == 0.0) {
                wrongTopicBeanList.add(topicBean);
            }
        }
    }

    public void bindClick() {
        previousArrow.setOnClickListener(this);
        nextArrow.setOnClickListener(this);
        backArrow.setOnClickListener(this);
        submit.setOnClickListener(this);
        rankButton.setOnClickListener(this);
        checkWrongButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        onClickViewAnimal(view);
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);

        // While an oral fragment is recording, every button is blocked with a toast.
        if (isOralFragmentRecording()) {
            CommonUtils.showShortToast(this, "当前正在录音");
        } else {
            switch (view.getId()) {
                case R.id.back_arrow:
                    if (studentRecordState == 0) {
                        String modelId;
                        if (taskInfoBean != null && taskInfoBean.getTaskType().equals("exam")) {
                            modelId = taskInfoBean.getId() + "";
                        } else {
                            modelId = topicModelBean.getId() + "";
                        }
                        // Saves the in-progress answers under the same key rule used when loading
                        // them in initViews.
                        HomeworkObjectiveCachePreferences.catchHomeworkList(this,
                                getUserModule().getUserId() + "",
                                modelId,
                                (ArrayList) currentTopicBeanList);
                    }
                    EventBus.getDefault().post(new AudioPauseEventMessage(1));
                    // Drops pending countdown ticks so that no automatic submit fires after the
                    // screen closes.
                    handler.removeCallbacksAndMessages(null);
                    finish();
                    break;
                case R.id.submit_button:
                    if (studentRecordState == 0) {
                        Log.v("test", "提交时调用setTopicDuration");
                        // Time on the visible topic is added before submitting. The timer then
                        // restarts, so time spent in the confirm dialog counts toward the next
                        // charge.
                        setTopicDuration(currentPage);
                        startTopicTime = System.currentTimeMillis();
                        postHomeWork();
                    }
                    break;
                case R.id.rank_button:
                    showTopicDraftView();
                    break;
                case R.id.check_wrong_button:
                    if (selectWrong) {
                        selectWrong = false;
                        checkWrongButton.setText("查看错题");
                        currentTopicBeanList = topicBeanList;
                        // Switching lists resets the page through the flag, because the old index
                        // may not exist in the new list.
                        resetNowPageNumber = true;
                    } else {
                        if (wrongTopicBeanList.size() <= 0) {
                            CommonUtils.showShortToast(this, "没有可查看的错题");
                            break;
                        }
                        selectWrong = true;
                        checkWrongButton.setText("查看全部");

                        currentTopicBeanList = wrongTopicBeanList;
                        resetNowPageNumber = true;

                    }
                    // Either branch, except the empty-wrong-list early break, rebuilds the pager
                    // over the newly chosen list.
                    onStartDoTopic();
                    break;
                case R.id.previous_arrow_image:
                    if (currentPage > 0) {
                        // previousIndex is recorded before moving so that changeTopic charges the
                        // elapsed time to the page being left.
                        previousIndex = currentPage;
                        currentPage--;
                        changeTopic();
                    }
                    break;
                case R.id.next_arrow_image:
                    if (currentPage < topicBeanList.size() - 1) {
                        previousIndex = currentPage;
                        currentPage++;
                        changeTopic();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void showTopicDraftView() {
        doTopicDraftView.setVisibility(View.VISIBLE);
        doTopicDraftView.showDrawBoard();
    }

    /**
     * Resets the page first and then charges elapsed time. For example, leaving page 2 after 45 s
     * adds 45 to topic 2's duration, then restarts the clock for the new page.
     */
    private void changeTopic() {
        if (resetNowPageNumber) {
            currentPage = 0;
            resetNowPageNumber = false;
        }
        if (studentRecordState == 0) {
            if (startTopicTime == -1) {
                startTopicTime = System.currentTimeMillis();
            } else {
                Log.v("test", "changeTopic时调用setTopicDuration");
                Log.v("test", "previousIndex：" + previousIndex);
                Log.v("test", "currentPage：" + currentPage);
                setTopicDuration(previousIndex);
                startTopicTime = System.currentTimeMillis();
            }
        }

        Log.v("test", "changeTopic,currentPage:" + currentPage);
        // Any playing audio is paused on every page change.
        EventBus.getDefault().post(new AudioPauseEventMessage(1));
        previousArrow.setVisibility(View.VISIBLE);
        nextArrow.setVisibility(View.VISIBLE);

        // Arrows are hidden at either end; a single topic hides both.
        if (currentPage == 0) {
            previousArrow.setVisibility(View.GONE);
        }
        if (currentPage == currentTopicBeanList.size() - 1) {
            nextArrow.setVisibility(View.GONE);
        }
        int page = currentPage + 1;
        // Shows a 1-based position, for example index 0 of 5 topics gives "1/5".
        topicPositionText.setText(page + "/" + currentTopicBeanList.size());
        doHomeworkViewPager.setCurrentItem(currentPage);
        hideSoftInputFromWindow();
        doTopicDraftView.clearDrawingBoardView();
    }

    /**
     * An incomplete set cancels the submit, and the timer restarts so the check time is not
     * charged twice. Otherwise each result becomes one JSON object.
     */
    public void postHomeWork() {
        boolean praseState = praseTopicList();
        if (!praseState) {
            startTopicTime = System.currentTimeMillis();
        } else {
            JSONArray jsonArray = new JSONArray();
            try {
                for (TopicResult tempResult : topicResultList) {
                    JSONObject resultObject = new JSONObject();
                    // A result with a parent id is a sub-question: the parent becomes itemId and
                    // its own id becomes subId.
                    if (tempResult.getPid() != -1) {
                        resultObject.put("itemId", tempResult.getPid());
                        resultObject.put("subId", tempResult.getId());
                    } else {
                        resultObject.put("itemId", tempResult.getId());
                    }
                    resultObject.put("userDuration", tempResult.getUserDuration());
                    if (!TextUtils.isEmpty(tempResult.getAnswer())) {
                        // Choice answers are sent as plain text. Other answers must be JSON array
                        // text, since they are parsed into an array; a parse failure cancels the
                        // submit.
                        if (tempResult.getItemType().equals("singleChoice") || tempResult.getItemType().equals("multipleChoice")) {
                            resultObject.put("answer", tempResult.getAnswer());
                        } else {
                            resultObject.put("answer", new JSONArray(tempResult.getAnswer()));
                        }
                    } else {
                        // Empty answers are still sent, as an empty string.
                        resultObject.put("answer", "");
                    }
                    jsonArray.put(resultObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
                CommonUtils.showShortToast(this, "答案格式有误，提交失败");
                startTopicTime = System.currentTimeMillis();
                return;
            }
            final String items = jsonArray.toString();
            // When the exam time has run out, submit without asking
            if (isTimeOver) {
                studentSubmitHomework(items);
            } else {
                showHomeworkSubmitDialog(items);
            }
        }
    }

    /**
     * Expects taskInfoBean to be non-null. The submit button is hidden without a task, and the
     * countdown starts only for exam tasks.
     */
    public void studentSubmitHomework(String items) {
        if (studentSubmitHomeworkEntry == null) {
            studentSubmitHomeworkEntry = new StudentSubmitHomeworkEntry(this, this);
        }
        String userId = getUserModule().getUserId() + "";
        String recordId = "";
        // Without a student record the record id is sent as an empty string.
        if (taskInfoBean.getStudentRecordInfo() != null)
            recordId = taskInfoBean.getStudentRecordInfo().getId() + "";
        int taskId = taskInfoBean.getId();
        showProgressDialog(this, "正在提交,请稍后...");
        studentSubmitHomeworkEntry.submitHomework(userId, recordId, taskId + "", items);
    }

    /**
     * Returns false and jumps to the first unanswered topic when not timed out. A timed-out exam
     * takes every topic's exam result without that check.
     */
    protected boolean praseTopicList() {
        ArrayList<TopicResult> mTopicResultList;
        if (isTimeOver) {
            mTopicResultList = getExamResultList();
        } else {
            mTopicResultList = getTopicResultList();
            if (undoTopicIndex != -1) {
                // Called directly to move both currentPage and the pager to the unanswered topic.
                onPageSelected(undoTopicIndex);
                CommonUtils.showShortToast(this, "您的题目还没做完");
                return false;
            }
        }
        topicResultList = mTopicResultList;
        return true;
    }

    /**
     * Stops at the first topic with a null result. For example, topics 0 and 1 answered and 2 not
     * gives undoTopicIndex 2 and a list of two results.
     */
    public ArrayList<TopicResult> getTopicResultList() {
        undoTopicIndex = -1;
        ArrayList<TopicResult> mTopicResultList = new ArrayList<>();
        for (int i = 0; i < currentTopicBeanList.size(); i++) {
            TopicResult temp = currentTopicBeanList.get(i).toTopicResult();
            if (temp == null) {
                undoTopicIndex = i;
                break;
            } else {
                mTopicResultList.add(temp);
            }
        }
        return mTopicResultList;
    }

    /**
     * Takes each topic's exam result, with no index marked as unanswered.
     */
    public ArrayList<TopicResult> getExamResultList() {
        undoTopicIndex = -1;
        ArrayList<TopicResult> mTopicResultList = new ArrayList<>();
        for (int i = 0; i < currentTopicBeanList.size(); i++) {
            TopicResult temp = currentTopicBeanList.get(i).toExamResult();
            mTopicResultList.add(temp);
        }
        return mTopicResultList;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (getMistakeItemStatListEntry != null) {
            getMistakeItemStatListEntry.cancelEntry();
            getMistakeItemStatListEntry = null;
        }
        handler.removeCallbacksAndMessages(null);
        // Clears the presenter's static model, so opening this screen again without new data
        // finishes at once.
        DoTopicListPresenter.setTopicModelBean(null);
    }

    @Override
    public void onSubmitFinish(String code, String message) {
        dismissProgressDialog();
        if (code.equals("0")) {
            CommonUtils.showShortToast(this, "提交成功");
            String modelId;
            if (taskInfoBean.getTaskType().equals("exam")) {
                modelId = taskInfoBean.getId() + "";
            } else {
                modelId = topicModelBean.getId() + "";
            }
            // After a successful submit the saved draft for this task or model is removed, using
            // the same key rule.
            HomeworkObjectiveCachePreferences.clearCacheHomeworkList(this, "" + getUserModule().getUserId(),
                    modelId + "");
            setResult(RESULT_OK);
            finish();
        } else {
            // A failed exam submission keeps the record id, if any, and answers in the cache under the task
            // id, and the screen still closes with RESULT_OK. A failed homework submission stays
            // open and shows the server message.
            if (taskInfoBean.getTaskType().equals("exam")) {
                if (taskInfoBean.getStudentRecordInfo() != null)
                    HomeworkObjectiveCachePreferences.catchStudentRecordId(this,
                            getUserModule().getUserId() + "",
                            taskInfoBean.getId() + "", taskInfoBean.getStudentRecordInfo().getId() + "");
                HomeworkObjectiveCachePreferences.catchHomeworkList(this,
                        getUserModule().getUserId() + "",
                        taskInfoBean.getId() + "",
                        (ArrayList) currentTopicBeanList);
                CommonUtils.showShortToast(this, "提交失败，请重新提交");
                setResult(RESULT_OK);
                finish();
            } else {
                CommonUtils.showShortToast(this, message);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Also called by praseTopicList to show the first unanswered topic.
     */
    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        changeTopic();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public boolean isOralFragmentRecording() {
        // With no topic on the current page nothing is recording. Oral item types assume the
        // adapter's current fragment is a DoXSOralFragment.
        if (currentPage >= currentTopicBeanList.size()) return false;
        TopicBean currentBean = currentTopicBeanList.get(currentPage);
        boolean recording;
        if (currentBean.getItemType().equals("oralWord")
                || currentBean.getItemType().equals("oralAnswer")
                || currentBean.getItemType().equals("oralExpression")
                || currentBean.getItemType().equals("oralSection")
                || currentBean.getItemType().equals("oralSentence")
                || currentBean.getItemType().equals("oralChinese")
                || currentBean.getItemType().equals("oralReadSing")) {
            DoXSOralFragment doOralFragment = (DoXSOralFragment) viewPageAdapter.getCurrentFragment();
            recording = doOralFragment.getRecordingState();
        } else {
            recording = false;
        }
        return recording;
    }


    /**
     * Submits only on confirm. Cancel closes the dialog and leaves the answers and the running
     * timer as they are.
     */
    public void showHomeworkSubmitDialog(final String items) {
        final MaterialDialog mMaterialDialog = new MaterialDialog(this);
        mMaterialDialog.setTitle("提示");
        mMaterialDialog.setMessage("提交后不能再更改，是否要提交作业？");
        mMaterialDialog.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                studentSubmitHomework(items);
                mMaterialDialog.dismiss();
            }
        });
        mMaterialDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
            }
        });
        mMaterialDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateTranslateButtonEventBus(OralTranslateEventMessage message) {
        // Message 0 hides translations, 1 shows them, and any other value keeps the current
        // setting.
        switch (message.getWhat()) {
            case 0:
                isShowTranslation = false;
                break;
            case 1:
                isShowTranslation = true;
                break;
            default:
                break;
        }
        // The setting is pushed to the existing adapter, if any.
        if (viewPageAdapter != null) {
            viewPageAdapter.setShowTranslation(isShowTranslation);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // The back key saves the draft with the same key rule as the back arrow, stops the
        // countdown and closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (studentRecordState == 0) {
                String modelId;
                if (taskInfoBean != null && taskInfoBean.getTaskType().equals("exam")) {
                    modelId = taskInfoBean.getId() + "";
                } else {
                    modelId = topicModelBean.getId() + "";
                }
                HomeworkObjectiveCachePreferences.catchHomeworkList(this,
                        getUserModule().getUserId() + "",
                        modelId,
                        (ArrayList) currentTopicBeanList);
            }
            handler.removeCallbacksAndMessages(null);
            finish();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Exam countdown: tick once per second, submit automatically at zero
                if (leftTime > 0) {
                    leftTime--;
                    handler.sendEmptyMessageDelayed(0, 1000);
                    title.setText(CommonUtils.formatLeftTime(leftTime));
                } else {
                    title.setText("00:00:00");
                    isTimeOver = true;
                    handler.removeCallbacksAndMessages(null);
                    postHomeWork();
                }
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well; a plain Handler does
        // nothing there.
        return false;
    }

    /**
     * Adds whole elapsed seconds since startTopicTime to the topic at index, truncating; for
     * example, 2500 ms adds 2. Out-of-range indexes such as -1 are ignored, and repeated visits
     * keep accumulating.
     */
    public void setTopicDuration(int index) {
        if (index < 0 || index > currentTopicBeanList.size() - 1) {
            return;
        }

        int second = (int) ((System.currentTimeMillis() - startTopicTime) / 1000);
        int userDuration = currentTopicBeanList.get(index).getUserDuration();
        userDuration += second;
        currentTopicBeanList.get(index).setUserDuration(userDuration);
    }
}
