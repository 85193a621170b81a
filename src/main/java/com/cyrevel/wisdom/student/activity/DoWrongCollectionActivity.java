/*
 * Shows a student's mistake-collection topics in a pager, one topic per page, with arrows, a draft
 * board and a toggle between all topics and only the wrong ones. When it is started with a topic
 * list it runs in answering mode (state 0): it times each page, and submit turns every topic into
 * a JSON array of answers and durations and sends it. A successful submit switches to review
 * (state 3): it reloads the exercises for the book and catalog passed in, fetches per-exercise
 * stats, attaches them to matching topics, collects the topics with option state 0 as wrong ones,
 * and rebuilds the pager. Deleting a topic removes it on the server and from both local lists.
 * After setup, currentTopicBeanList points at one of the two lists and currentPage indexes it.
 */
package com.cyrevel.wisdom.student.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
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
import com.cyrevel.wisdom.bean.MistakeBookBean;
import com.cyrevel.wisdom.bean.MistakeCatalogBean;
import com.cyrevel.wisdom.bean.TopicBean;
import com.cyrevel.wisdom.bean.TopicResult;
import com.cyrevel.wisdom.bean.TopicWrongNumStatBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.DeleteExamUserMistakeEntry;
import com.cyrevel.wisdom.entry.GetMistakeExerciseListEntry;
import com.cyrevel.wisdom.entry.GetMistakeItemStatListEntry;
import com.cyrevel.wisdom.entry.StudentSubmitWrongCollectionEntry;
import com.cyrevel.wisdom.event.AudioPauseEventMessage;
import com.cyrevel.wisdom.event.OralTranslateEventMessage;
import com.cyrevel.wisdom.preferences.EyeProtectionPreferences;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each request entry reports back through the matching listener method here, so the request
 * methods only start work and the callbacks change the screen.
 */
public class DoWrongCollectionActivity extends BaseActivity implements View.OnClickListener, StudentSubmitWrongCollectionEntry.StudentSubmitWrongCollectionListener,
        ViewPager.OnPageChangeListener, GetMistakeExerciseListEntry.GetMistakeExerciseListListener, DeleteExamUserMistakeEntry.DeleteExamUserMistakeListener, GetMistakeItemStatListEntry.GetMistakeItemStatListListener {

    @BindView(R.id.root_view)
    AutoFrameLayout rootView;
    @BindView(R.id.do_homework_viewPager)
    NoScrollViewPager doHomeworkViewPager;
    @BindView(R.id.previous_arrow_image)
    ImageView previousArrow;
    @BindView(R.id.topic_position)
    TextView topicPositionText;
    @BindView(R.id.next_arrow_image)
    ImageView nextArrow;
    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.submit_button)
    ImageView submit;
    @BindView(R.id.rank_button)
    ImageView rankButton;
    @BindView(R.id.check_wrong_button)
    TextView checkWrongButton;
    @BindView(R.id.delete_button)
    TextView deleteButton;
    @BindView(R.id.do_topic_draft_view)
    DoTopicDraftView doTopicDraftView;

    /**
     * Replaced with a new adapter on every onStartDoTopic call.
     */
    private DoHomeworkFragmentViewPagerAdapter viewPageAdapter;
    /**
     * Index into currentTopicBeanList, not into topicBeanList.
     */
    private int currentPage = 0;

    /**
     * Holds the same list object as topicBeanList or wrongTopicBeanList, never its own copy;
     * onDeleteFinish compares references to learn which list is on screen.
     */
    private List<TopicBean> currentTopicBeanList = new ArrayList<>();
    private List<TopicBean> topicBeanList = new ArrayList<>();

    /**
     * Filled only by getWrongTopicBeanList after the stats load, so in answering mode it is empty
     * and the check-wrong button only shows a toast.
     */
    private List<TopicBean> wrongTopicBeanList = new ArrayList<>();


    /**
     * Rebuilt from topicBeanList on each submit.
     */
    private List<TopicResult> topicResultList = new ArrayList<>();

    /**
     * Is 0 when a topic list came in the extras and 3 otherwise or after a successful submit; each
     * new pager adapter receives it.
     */
    private int studentRecordState = -1;//学生做题状态

    private String sourceId = "";

    private StudentSubmitWrongCollectionEntry studentSubmitWrongCollectionEntry;

    /**
     * Set after a successful delete so that the back button returns RESULT_OK.
     */
    private boolean hasWebOperate = false;
    private boolean selectWrong = false;
    /**
     * One-shot flag: changeTopic reads it, jumps to page 0 and clears it.
     */
    private boolean resetNowPageNumber = false;
    /**
     * Last value from the translation event, pushed only to the adapter present when the event
     * arrives.
     */
    private boolean isShowTranslation = true;
    /**
     * -1 means no page has been timed yet; the first changeTopic in answering mode starts the
     * clock.
     */
    private long startTopicTime = -1;
    /**
     * Page whose time changeTopic credits next; -1 means none, and setTopicDuration ignores it.
     */
    private int previousIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_do_wrong_collection_layout);
        // Views are bound before getBundleExtras and initViews use them; the EventBus registration
        // is paired with unregister in onDestroy.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        getBundleExtras();
        initViews();
        bindClick();
    }

    /**
     * The topic list selects answering mode; the book and catalog beans are read later by
     * getMistakeExerciseList after a submit.
     */
    private void getBundleExtras() {
        Bundle b = getIntent().getExtras();
        if (b != null && b.containsKey("WrongCollectionTopicList")) {
            topicBeanList = b.getParcelableArrayList("WrongCollectionTopicList");
            if (topicBeanList == null) {
                CommonUtils.showShortToast(this, "缺少参数");
                return;
            }
            topicBeanList = CommonUtils.initDataBaseTopicBeanList(topicBeanList, 2);
            studentRecordState = 0;
        }

        if (b != null && b.containsKey("MistakeBookBean")) {
            sourceBean = b.getParcelable("MistakeBookBean");
        }
        if (b != null && b.containsKey("MistakeCatalogBean")) {
            catalogBean = b.getParcelable("MistakeCatalogBean");
        }
    }

    private void initViews() {
        // Background follows the eye-protection setting stored for the current user.
        boolean eyeProtect = EyeProtectionPreferences.getEyeProtection(this, getUserModule().getUserId());
        if (eyeProtect) {
            rootView.setBackgroundColor(Color.parseColor("#F5F4E1"));
        } else {
            rootView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        startAudioStopService();
        // Any state other than 0 is forced to 3 here; in answering mode the rank button is reused
        // to open the draft board, with a scratch-paper icon.
        if (studentRecordState == 0) {
            rankButton.setVisibility(View.VISIBLE);
            rankButton.setImageResource(R.drawable.topic_scratch_paper_image);
            submit.setVisibility(View.VISIBLE);
        } else {
            studentRecordState = 3;
            submit.setVisibility(View.GONE);
            rankButton.setVisibility(View.GONE);
        }


        currentTopicBeanList = topicBeanList;
        onStartDoTopic();
    }

    public void bindClick() {
        previousArrow.setOnClickListener(this);
        nextArrow.setOnClickListener(this);
        backArrow.setOnClickListener(this);
        submit.setOnClickListener(this);
        rankButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        checkWrongButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Clicks are routed through the base class helper; the handling for each view is in
        // onViewClick.
        onClickViewAnimal(view);
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.back_arrow:
                // Audio is paused before leaving so playback does not go on after finish.
                EventBus.getDefault().post(new AudioPauseEventMessage(1));
                if (hasWebOperate) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.submit_button:

                if (studentRecordState == 0) {
                    // Credits the time spent on the current page first, because changeTopic
                    // credits a page only when the student leaves it.
                    setTopicDuration(currentPage);
                    postHomeWork();
                }
                break;
            case R.id.rank_button:
                showTopicDraftView();
                break;
            case R.id.check_wrong_button:
                // Toggles between the full and wrong lists and sets resetNowPageNumber so the
                // rebuilt pager starts at page 0; with no wrong topics it shows a toast and leaves
                // the pager as it is.
                if (selectWrong) {
                    selectWrong = false;
                    checkWrongButton.setText("查看错题");
                    currentTopicBeanList = topicBeanList;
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
                onStartDoTopic();
                break;
            case R.id.previous_arrow_image:
                if (currentPage > 0) {
                    // previousIndex records the page being left so changeTopic can credit its
                    // time.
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
            case R.id.delete_button:
                // Nothing is deleted until the student confirms in the dialog.
                showPermissionDialog(this, "确认是否要删除该题?");
                break;
            default:
                break;
        }
    }


    private void showTopicDraftView() {
        doTopicDraftView.setVisibility(View.VISIBLE);
        doTopicDraftView.showDrawBoard();
    }


    /**
     * An empty list leaves the old pager untouched. setCurrentItem(0) is followed by changeTopic,
     * which moves to currentPage, so after a delete the pager reopens at the clamped index.
     */
    public void onStartDoTopic() {
        if (currentTopicBeanList.size() > 0) {
            viewPageAdapter = new DoHomeworkFragmentViewPagerAdapter(getSupportFragmentManager(), currentTopicBeanList, studentRecordState);
            doHomeworkViewPager.setAdapter(viewPageAdapter);
            doHomeworkViewPager.setCurrentItem(0);
            changeTopic();
        }
    }

    private void changeTopic() {
        if (resetNowPageNumber) {
            currentPage = 0;
            resetNowPageNumber = false;
        }

        // Timing example: clock started at t, move from page 0 to 1 at t+20 s, so
        // setTopicDuration(0) adds 20 s to topic 0 and the clock restarts for page 1.
        if (studentRecordState == 0) {
            if (startTopicTime == -1) {
                startTopicTime = System.currentTimeMillis();
            } else {
                setTopicDuration(previousIndex);
                startTopicTime = System.currentTimeMillis();
            }
        }
        EventBus.getDefault().post(new AudioPauseEventMessage(1));

        // Both arrows are shown first and then hidden at the ends: with 5 topics on page 4 the
        // text reads 5/5 and next is hidden, and a single topic hides both.
        previousArrow.setVisibility(View.VISIBLE);
        nextArrow.setVisibility(View.VISIBLE);

        if (currentPage == 0) {
            previousArrow.setVisibility(View.GONE);
        }

        if (currentPage == currentTopicBeanList.size() - 1) {
            nextArrow.setVisibility(View.GONE);
        }
        topicPositionText.setText((currentPage + 1) + "/" + currentTopicBeanList.size());
        doHomeworkViewPager.setCurrentItem(currentPage);
        // The keyboard is hidden and the draft board cleared so each page starts with neither.
        hideSoftInputFromWindow();
        doTopicDraftView.clearDrawingBoardView();

    }

    public void postHomeWork() {
        // praseTopicList returns true as written; a false result would restart the clock and
        // cancel the submit.
        boolean praseState = praseTopicList();
        if (!praseState) {
            startTopicTime = System.currentTimeMillis();
            return;
        }

        JSONArray jsonArray = new JSONArray();
        try {
            for (TopicResult tempResult : topicResultList) {
                JSONObject resultObject = new JSONObject();
                // A pid other than -1 marks a sub-question: sub-question 7 of parent 3 is sent as
                // id 3, subId 7, while a standalone topic 9 is sent as id 9 alone.
                if (tempResult.getPid() != -1) {
                    resultObject.put("id", tempResult.getPid());
                    resultObject.put("subId", tempResult.getId());
                } else {
                    resultObject.put("id", tempResult.getId());
                }
                resultObject.put("userDuration", tempResult.getUserDuration());
                // Choice answers are sent as plain strings. Other types must hold JSON array text.
                // A parse failure cancels the submit.
                if (tempResult.getItemType().equals("singleChoice") || tempResult.getItemType().equals("multipleChoice")) {
                    resultObject.put("answer", tempResult.getAnswer());
                } else {
                    resultObject.put("answer", new JSONArray(tempResult.getAnswer()));
                }
                jsonArray.put(resultObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.showShortToast(this, "答案格式有误，提交失败");
            // The current page's time was already credited before this call, so the clock restarts
            // to keep that interval from being counted again.
            startTopicTime = System.currentTimeMillis();
            return;
        }
        String items = jsonArray.toString();

        // One entry is created and reused; onSubmitFinish closes the progress dialog and onDestroy
        // cancels the entry.
        if (studentSubmitWrongCollectionEntry == null)
            studentSubmitWrongCollectionEntry = new StudentSubmitWrongCollectionEntry(this, this);
        showProgressDialog(this, "正在提交,请稍后...");
        studentSubmitWrongCollectionEntry.submitWrongCollection(items);

    }

    protected boolean praseTopicList() {
        topicResultList = getTopicResultList();
        return true;
    }

    /**
     * Converts the full topicBeanList, not the list on screen, and skips every topic for which
     * toMistakeTopicResult returns null.
     */
    public ArrayList<TopicResult> getTopicResultList() {
        ArrayList<TopicResult> mTopicResultList = new ArrayList<>();
        for (TopicBean topicBean : topicBeanList) {
            TopicResult temp = topicBean.toMistakeTopicResult();
            if (temp != null)
                mTopicResultList.add(temp);
        }
        return mTopicResultList;
    }

    /**
     * Stops at the first result whose answer is null or empty, moves to index i through
     * onPageSelected and returns true; returns false if every answer is filled or the list is
     * empty.
     */
    public boolean checkTopicRsult(ArrayList<TopicResult> mTopicResultList) {
        boolean hasEmpty = false;
        for (int i = 0; i < mTopicResultList.size(); i++) {
            TopicResult mTopicResult = mTopicResultList.get(i);
            if (TextUtils.isEmpty(mTopicResult.getAnswer())) {
                hasEmpty = true;
                onPageSelected(i);
                return hasEmpty;
            }
        }
        return hasEmpty;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels each request entry that was created and drops its reference.
        EventBus.getDefault().unregister(this);
        if (studentSubmitWrongCollectionEntry != null) {
            studentSubmitWrongCollectionEntry.cancelEntry();
            studentSubmitWrongCollectionEntry = null;
        }
        if (getMistakeItemStatListEntry != null) {
            getMistakeItemStatListEntry.cancelEntry();
            getMistakeItemStatListEntry = null;
        }
        if (getMistakeExerciseListEntry != null) {
            getMistakeExerciseListEntry.cancelEntry();
            getMistakeExerciseListEntry = null;
        }
        if (deleteExamUserMistakeEntry != null) {
            deleteExamUserMistakeEntry.cancelEntry();
            deleteExamUserMistakeEntry = null;
        }
    }

    @Override
    public void onSubmitFinish(String code, String message, int star) {
        dismissProgressDialog();
        // Code "0" is success: the draft tools are hidden and the list is reloaded in review mode;
        // any other code shows the server message and the student stays in answering mode.
        if (code.equals("0")) {
            rankButton.setVisibility(View.GONE);
            doTopicDraftView.setVisibility(View.GONE);

            CommonUtils.showShortToast(this, "提交成功，" + message);
            getMistakeExerciseList();
        } else {
            CommonUtils.showShortToast(this, message);
        }
    }

    private MistakeBookBean sourceBean;
    private MistakeCatalogBean catalogBean;
    private GetMistakeExerciseListEntry getMistakeExerciseListEntry;

    /**
     * Depends on sourceBean and catalogBean from the extras; user, book and catalog ids are sent
     * as strings.
     */
    private void getMistakeExerciseList() {
        if (getMistakeExerciseListEntry == null)
            getMistakeExerciseListEntry = new GetMistakeExerciseListEntry(this, this);
        showProgressDialog(this, "正在加载，请稍后...");
        String userId = getUserModule().getUserId() + "";
        String source = sourceBean.getSource();
        String bookId = sourceBean.getBookId() + "";
        String catalogId = catalogBean.getCatalogId() + "";
        getMistakeExerciseListEntry.getMistakeExerciseList(userId, source, bookId, catalogId);
    }

    @Override
    public void onGetMistakeExerciseListFinish(String code, String message, List<TopicBean> topicBeanList) {
        dismissProgressDialog();
        if (code.equals("0")) {
            // A null or empty list shows the message and keeps the current topics.
            if (topicBeanList == null || topicBeanList.size() == 0) {
                CommonUtils.showShortToast(this, message);
                return;
            }
            // The topics are replaced and review mode set, but the pager is rebuilt only in
            // onGetItemStatFinish.
            this.topicBeanList = CommonUtils.initDataBaseTopicBeanList(topicBeanList);
            studentRecordState = 3;
            submit.setVisibility(View.GONE);
            checkWrongButton.setText("查看错题");

            for (TopicBean topicBean : this.topicBeanList) {
                topicBean.initHomeworkStudentAnswers();
            }
            getMistakeItemStatList();
        } else {
            CommonUtils.showShortToast(this, message);
        }
    }


    private GetMistakeItemStatListEntry getMistakeItemStatListEntry;

    public void getMistakeItemStatList() {
        if (getMistakeItemStatListEntry == null)
            getMistakeItemStatListEntry = new GetMistakeItemStatListEntry(DoWrongCollectionActivity.this, this);

        String userId = getUserModule().getUserId() + "";
        String classId = getUserModule().getClassId() + "";
        String grade = getUserModule().getGrade() + "";
        String schoolId = getUserModule().getSchoolId() + "";
        String exerciseIds = "";
        // With no topics it returns without a request, so the pager is not rebuilt.
        if (topicBeanList == null || topicBeanList.size() == 0)
            return;

        exerciseIds = getTopicIds(topicBeanList);
        if (!TextUtils.isEmpty(exerciseIds)) {
            showProgressDialog(this, "正在加载数据，请稍后");
            getMistakeItemStatListEntry.getMistakeItemStatList(userId, classId, grade, schoolId, exerciseIds);
        }
    }


    /**
     * An empty list gives "" rather than "[]", which makes getMistakeItemStatList skip the
     * request.
     */
    public String getTopicIds(List<TopicBean> topicBeanList) {
        JSONArray jsonArray = new JSONArray();
        for (TopicBean temp : topicBeanList) {
            jsonArray.put(temp.getId());
        }
        if (jsonArray.length() != 0) {
            return jsonArray.toString();
        } else {
            return "";
        }
    }

    @Override
    public void onGetItemStatFinish(String code, String message, List<TopicWrongNumStatBean> statList) {
        dismissProgressDialog();
        // Stats are attached only on success with a non-empty list, by comparing the stat's
        // exercise id as text with each topic's exercise id; one stat attaches to every topic with
        // that id.
        if (code.equals("0") && statList != null && statList.size() != 0) {
            for (TopicWrongNumStatBean tempStaeBean : statList) {
                for (TopicBean tempTopic : topicBeanList) {
                    if ((tempStaeBean.getExerciseId() + "").equals(tempTopic.getExerciseId())) {
                        tempTopic.setStatBean(tempStaeBean);
                    }
                }
            }
        }
        // Runs whatever the result, so the pager is rebuilt on the full list at page 0 even when
        // the stats fail.
        getWrongTopicBeanList();
        currentTopicBeanList = topicBeanList;
        currentPage = 0;
        onStartDoTopic();
    }

    /**
     * Adds every topic whose option state is 0 to wrongTopicBeanList; the list is not emptied here
     * first.
     */
    private void getWrongTopicBeanList() {
        if (topicBeanList == null || topicBeanList.size() == 0)
            return;

        for (TopicBean topicBean : topicBeanList) {
            if (topicBean.getOptionState() == 0) {
                wrongTopicBeanList.add(topicBean);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Also called by checkTopicRsult to jump to an unanswered topic.
        currentPage = position;
        changeTopic();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void showPermissionDialog(Context context, String message) {
        final MaterialDialog mMaterialDialog = new MaterialDialog(context);
        mMaterialDialog.setTitle("提示");
        mMaterialDialog.setMessage(message);
        mMaterialDialog.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteExamUserMistake();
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

    private DeleteExamUserMistakeEntry deleteExamUserMistakeEntry;

    private void deleteExamUserMistake() {
        if (deleteExamUserMistakeEntry == null)
            deleteExamUserMistakeEntry = new DeleteExamUserMistakeEntry(this, this);
        showProgressDialog(this, "正在删除，请稍后...");
        // Deletes the topic on the current page of the list on screen, by its mistake id.
        TopicBean topicBean = currentTopicBeanList.get(currentPage);
        String mistakeId = topicBean.getMistakeId() + "";
        deleteExamUserMistakeEntry.deleteExamUserMistake(mistakeId);
    }

    @Override
    public void onDeleteFinish(String code, String message) {
        dismissProgressDialog();
        if (code.equals("0")) {
            hasWebOperate = true;
            // The same object is removed from the other list too; when the full list is shown in
            // answering mode the wrong list is empty and that second removal changes nothing.
            if (currentTopicBeanList.size() > 1) {
                TopicBean removedTopic = currentTopicBeanList.remove(currentPage);
                if (currentTopicBeanList == topicBeanList) {
                    wrongTopicBeanList.remove(removedTopic);
                } else {
                    topicBeanList.remove(removedTopic);
                }
                // previousIndex is reset so the rebuild credits no time to a shifted index. Clamp
                // example: 3 topics, page 2 deleted, size becomes 2, so currentPage moves to 1.
                previousIndex = -1;
                if (currentPage == currentTopicBeanList.size()) {
                    currentPage = currentTopicBeanList.size() - 1;
                }
                onStartDoTopic();
            } else {
                // When the list on screen held one topic the activity closes with RESULT_OK, even
                // if the other list still has topics.
                setResult(RESULT_OK);
                finish();
            }
        } else {
            CommonUtils.showShortToast(this, message);
        }
    }


    /**
     * Runs on the main thread: what 0 hides the translation, 1 shows it, any other value keeps the
     * last setting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateTranslateButtonEventBus(OralTranslateEventMessage message) {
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
        if (viewPageAdapter != null) {
            viewPageAdapter.setShowTranslation(isShowTranslation);
        }

    }

    /**
     * Indexes outside currentTopicBeanList are ignored. Example: 12,500 ms elapsed is truncated to
     * 12 s, so a stored 30 s becomes 42 s.
     */
    public void setTopicDuration(int index) {
        if (index < 0 || index > currentTopicBeanList.size() - 1)
            return;
        int second = (int) ((System.currentTimeMillis() - startTopicTime) / 1000);
        int userDuration = (second + currentTopicBeanList.get(index).getUserDuration());
        currentTopicBeanList.get(index).setUserDuration(userDuration);
    }
}
