/*
 * Runs a self-test paper as a pager of per-topic fragments, either answerable (state 0) or
 * read-only for review. While answering, the seconds spent on each topic are added to it on every
 * page change, and submit turns each topic's result into a JSON array posted through
 * StudentSubmitSelfTestingEntry. In review, mistake stats are requested, attached to topics by
 * exercise id, topics with option state 0 are gathered as wrong ones, and the pager is rebuilt.
 * After a successful submit the paper can be reloaded by id, and for the "evaluation" source
 * speech scores are averaged and recordings merged before saving to the rank.
 */
package com.cyrevel.wisdom.student.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.cyrevel.ui.DoTopicDraftView;
import com.cyrevel.ui.NoScrollViewPager;
import com.cyrevel.ui.SelfTestResultBriefDialog;
import com.cyrevel.ui.autolayout.AutoFrameLayout;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.adapter.DoHomeworkFragmentViewPagerAdapter;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.SelfTestingBean;
import com.cyrevel.wisdom.bean.SpeechValuationBean;
import com.cyrevel.wisdom.bean.TopicBean;
import com.cyrevel.wisdom.bean.TopicResult;
import com.cyrevel.wisdom.bean.TopicWrongNumStatBean;
import com.cyrevel.wisdom.cloud.EvaluationRankingActivity;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.cloud.audiorecord.PlayAudioManager;
import com.cyrevel.wisdom.entry.GetExaminationSelfInfoByIdEntry;
import com.cyrevel.wisdom.entry.GetMistakeItemStatListEntry;
import com.cyrevel.wisdom.entry.SaveEvaluationToRankEntry;
import com.cyrevel.wisdom.entry.StudentSubmitSelfTestingEntry;
import com.cyrevel.wisdom.event.AudioPauseEventMessage;
import com.cyrevel.wisdom.event.OralTranslateEventMessage;
import com.cyrevel.wisdom.event.UpdateSelfTestListEventMessage;
import com.cyrevel.wisdom.homework.fragment.DoXSOralFragment;
import com.cyrevel.wisdom.preferences.EyeProtectionPreferences;
import com.cyrevel.wisdom.presenter.EvalAudioMergerPresenter;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the listener for clicks, page changes and three network entries, so every callback runs
 * on this instance and reads and writes the same fields.
 */
public class DoSelfTestingActivity extends BaseActivity implements View.OnClickListener, StudentSubmitSelfTestingEntry.StudentSubmitSelfTestingListener, ViewPager.OnPageChangeListener, GetExaminationSelfInfoByIdEntry.ExamSelfInfoByIdListener, GetMistakeItemStatListEntry.GetMistakeItemStatListListener {

    @BindView(R.id.do_homework_viewPager)
    NoScrollViewPager doHomeworkViewPager;
    @BindView(R.id.topic_position)
    TextView topicPositionText;
    @BindView(R.id.submit_button)
    ImageView submit;
    @BindView(R.id.rank_button)
    ImageView rankButton;
    @BindView(R.id.previous_arrow_image)
    ImageView previousArrow;
    @BindView(R.id.next_arrow_image)
    ImageView nextArrow;
    @BindView(R.id.check_wrong_button)
    TextView checkWrongButton;
    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.root_view)
    AutoFrameLayout rootView;
    @BindView(R.id.do_topic_draft_view)
    DoTopicDraftView doTopicDraftView;

    /**
     * Position within currentTopicBeanList, not topicBeanList, of the topic on screen; changeTopic
     * sets it back to 0 when resetNowPageNumber is set.
     */
    private int currentPage = 0;
    /**
     * The list the pager is showing: either topicBeanList or wrongTopicBeanList, swapped by the
     * check-wrong button.
     */
    private List<TopicBean> currentTopicBeanList = new ArrayList<TopicBean>();
    /**
     * Built from the paper's items; when TopicIndex is passed it is cut down to that single topic.
     */
    private List<TopicBean> topicBeanList = new ArrayList<TopicBean>();
    /**
     * Only ever appended to, by getWrongTopicBeanList, with topics whose option state is 0.
     */
    private List<TopicBean> wrongTopicBeanList = new ArrayList<TopicBean>();
    /**
     * Set by praseTopicList only when every topic has a result, then read by getItems.
     */
    private List<TopicResult> topicResultList = new ArrayList<TopicResult>();
    private StudentSubmitSelfTestingEntry studentSubmitSelfTestingEntry;
    private DoHomeworkFragmentViewPagerAdapter viewPageAdapter;
    /**
     * -1 when no paper bean was passed, 0 when the paper can be answered; a server status of 1, or
     * any other value except 0 and -1 at start, becomes 3 for review.
     */
    private int studentRecordState = -1;
    private String sourceId = "";
    /**
     * True while the pager shows wrongTopicBeanList; the check-wrong button's label follows it.
     */
    private boolean selectWrong = false;
    /**
     * One-shot flag consumed and cleared by the next changeTopic.
     */
    private boolean resetNowPageNumber = false;
    private GetExaminationSelfInfoByIdEntry getExaminationSelfInfoByIdEntry;
    private SelfTestingBean selfTestingBean;
    /**
     * Pushed to the adapter whenever an OralTranslateEventMessage arrives.
     */
    private boolean isShowTranslation = true;
    /**
     * Index of the first topic whose toTopicResult gave null, or -1 when all topics have results;
     * recomputed by getTopicResultList.
     */
    private int undoTopicIndex = -1;
    /**
     * TopicIndex extra; any value other than -1 restricts the paper to that one topic, both here
     * and after a reload.
     */
    private int topicIndex = -1;
    private String catalogId;
    private String examSource;
    private GetMistakeItemStatListEntry getMistakeItemStatListEntry;
    private SaveEvaluationToRankEntry saveEvaluationToRankEntry;
    /**
     * Average speech score sent with the rank entry; computed by initMuluScore.
     */
    private int muluScore = 0;
    private EvalAudioMergerPresenter evalAudioMergerPresenter;
    /**
     * Filled by the merge presenter's success callback before saveEvaluationToRank reads it.
     */
    private String mergeAudioUrl = "";
    /**
     * Local wav paths gathered by initMuluScore and handed to the merge presenter.
     */
    private List<String> oraginlWavAudioList = new ArrayList<>();
    private PlayAudioManager mPlayRecord;
    /**
     * Wall-clock millis at which timing of the current topic began; -1 until the first changeTopic
     * in answering state.
     */
    private long startTopicTime = -1;
    /**
     * Page that was left on the last arrow click, so changeTopic knows which topic to credit with
     * the elapsed seconds.
     */
    private int previousIndex = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do_homework_layout);
        ButterKnife.bind(this);
        // Registration here is matched by unregister in onDestroy; the translation subscriber
        // depends on it.
        EventBus.getDefault().register(this);
        // Must run before initViews, which branches on studentRecordState, examSource and
        // topicIndex read from the extras.
        getBundleExtras();
        initViews();
        bindClick();
    }

    /**
     * Reads the paper bean and options from the intent; a missing bean leaves topicBeanList empty
     * and studentRecordState at -1.
     */
    private void getBundleExtras() {
        Bundle b = getIntent().getExtras();
        if (b != null && b.containsKey("SelfTestingBean")) {
            selfTestingBean = b.getParcelable("SelfTestingBean");
            if (selfTestingBean == null) {
                CommonUtils.showShortToast(this, "缺少参数");
                return;
            }
            topicBeanList = CommonUtils.initDataBaseTopicBeanList(selfTestingBean.getItemList());
            studentRecordState = selfTestingBean.getStatus();
            // Status 1 means the paper was already done, so the stored answers are restored into
            // each topic for display.
            if (studentRecordState == 1) {
                for (TopicBean topicBean : topicBeanList) {
                    topicBean.initSelfTestingStudentAnswers();
                }

            }
        }

        if (b != null && b.containsKey("SourceId")) {
            sourceId = b.getString("SourceId");
        }

        if (b != null && b.containsKey("examSource")) {
            examSource = b.getString("examSource");
        }

        if (b != null && b.containsKey("catalogId")) {
            catalogId = b.getString("catalogId");
        }

        if (b != null && b.containsKey("TopicIndex")) {
            topicIndex = b.getInt("TopicIndex");
            if (topicIndex != -1) {
                // subList keeps only the element at topicIndex, e.g. 2 keeps the third topic;
                // topicIndex must lie inside the list or subList throws IndexOutOfBoundsException.
                topicBeanList = topicBeanList.subList(topicIndex, topicIndex + 1);
            }


        }
    }

    /**
     * Sets background and button visibility for the current state; only state 0 builds the pager
     * here, other states wait for the mistake stats callback.
     */
    private void initViews() {
        boolean eyeProtect = EyeProtectionPreferences.getEyeProtection(this, getUserModule().getUserId());
        if (eyeProtect) {
            rootView.setBackgroundColor(Color.parseColor("#F5F4E1"));
        } else {
            rootView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        startAudioStopService();

        // Answerable: the pager is built right away from the full list.
        if (studentRecordState == 0) {
            // 可以做题
            if (!examSource.equals("evaluation")) {
                rankButton.setVisibility(View.VISIBLE);
                rankButton.setImageResource(R.drawable.topic_scratch_paper_image);
            }
            if (getUserModule().getUserType().equals("teacher")) {
                submit.setVisibility(View.GONE);
            } else {
                submit.setVisibility(View.VISIBLE);
            }
            checkWrongButton.setVisibility(View.GONE);
            // Shares the same list object, so duration updates through currentTopicBeanList land
            // on the topics that are later submitted.
            currentTopicBeanList = topicBeanList;

            viewPageAdapter = new DoHomeworkFragmentViewPagerAdapter(getSupportFragmentManager(), currentTopicBeanList, studentRecordState);
            doHomeworkViewPager.setAdapter(viewPageAdapter);
            doHomeworkViewPager.setCurrentItem(0);
            // First changeTopic in state 0 only starts the clock, because startTopicTime is still
            // -1.
            changeTopic();
        } else {
            if (studentRecordState != -1) {
                // 学生做过试卷或者非学生添加
                studentRecordState = 3;
                submit.setVisibility(View.GONE);
                checkWrongButton.setVisibility(View.VISIBLE);
                if (topicIndex != -1) {
                    // A single-topic view has nothing to filter, so the check-wrong button stays
                    // hidden.
                    checkWrongButton.setVisibility(View.GONE);
                }
            } else {
                // 非学生添加状态
                submit.setVisibility(View.GONE);
            }
            // The pager is filled only when onGetItemStatFinish runs; if there are no exercise ids
            // no request is sent, and the pager stays empty.
            getMistakeItemStatList();
        }

        // Runs after the state branch, so for evaluation papers it overrides the rank button and
        // always hides check-wrong, whatever the state.
        if (examSource.equals("evaluation")) {
            // 评测组卷
            if (getUserModule().getUserType().equals("teacher")) {
                rankButton.setVisibility(View.GONE);
            } else {
                rankButton.setVisibility(View.VISIBLE);
                rankButton.setImageResource(R.drawable.evaluation_ranking_list_image);
            }
            checkWrongButton.setVisibility(View.GONE);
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
        // While the oral fragment on screen is recording, every button is refused with a toast.
        if (isOralFragmentRecording()) {
            CommonUtils.showShortToast(this, "当前正在录音");
        } else {
            switch (view.getId()) {
                case R.id.back_arrow:
                    // Only a student on an answerable paper is asked to confirm leaving; everyone
                    // else pauses audio through the event and closes at once.
                    if (getUserModule().getUserType().equals("student")&&studentRecordState == 0) {
                        showExitPermissionDialog(this);
                    } else {
                        EventBus.getDefault().post(new AudioPauseEventMessage(1));
                        finish();
                    }
                    break;
                case R.id.submit_button:
                    if (studentRecordState == 0) {
                        // Credits the time on the current page and restarts the clock, so if the
                        // submit is refused the time already counted is not added a second time.
                        setTopicDuration(currentPage);
                        startTopicTime = System.currentTimeMillis();
                        getItems();
                    }
                    break;
                case R.id.rank_button:
                    if (examSource.equals("evaluation")) {
                        openOralRankList();
                    } else {
                        showTopicDraftView();
                    }
                    break;
                // Toggles between the full and the wrong list; resetNowPageNumber makes the
                // rebuilt pager open at the first topic of the new list.
                case R.id.check_wrong_button:
                    if (selectWrong) {
                        selectWrong = false;
                        checkWrongButton.setText("查看错题");
                        currentTopicBeanList = topicBeanList;
                        resetNowPageNumber = true;
                    } else {
                        if (wrongTopicBeanList.size() > 0) {
                            selectWrong = true;
                            checkWrongButton.setText("查看全部");
                            currentTopicBeanList = wrongTopicBeanList;
                            resetNowPageNumber = true;
                        } else {
                            CommonUtils.showShortToast(this, "没有可查看的错题");
                            // Leaves the switch without rebuilding, so the pager stays on the full
                            // list.
                            break;
                        }
                    }

                    onStartDoTopic();
                    break;
                case R.id.previous_arrow_image:
                    if (currentPage > 0) {
                        // Recorded before moving, so changeTopic adds the elapsed seconds to the
                        // page being left and not to the new one.
                        previousIndex = currentPage;
                        currentPage--;
                        changeTopic();
                    }
                    break;
                case R.id.next_arrow_image:
                    // Moves forward only while a later topic exists, using the size of
                    // topicBeanList as the bound.
                    if (currentPage < (topicBeanList.size() - 1)) {
                        previousIndex = currentPage;
                        currentPage++;
                        changeTopic();
                    }
                    break;
            }
        }
    }

    /**
     * Shows the scratch-paper overlay; changeTopic clears its drawing on every topic switch.
     */
    private void showTopicDraftView() {
        doTopicDraftView.setVisibility(View.VISIBLE);
        doTopicDraftView.showDrawBoard();
    }

    /**
     * Opens the ranking screen with the same paper bean it was started with.
     */
    private void openOralRankList() {
        Bundle b = new Bundle();
        b.putParcelable("SelfTestingBean", selfTestingBean);
        openActivity(EvaluationRankingActivity.class, b);
    }


    /**
     * Builds a fresh adapter over currentTopicBeanList and opens it at the first page; an empty
     * list leaves the pager as it was.
     */
    public void onStartDoTopic() {
        if (currentTopicBeanList.size() > 0) {
            viewPageAdapter = new DoHomeworkFragmentViewPagerAdapter(getSupportFragmentManager(), currentTopicBeanList, studentRecordState);
            doHomeworkViewPager.setAdapter(viewPageAdapter);
            doHomeworkViewPager.setCurrentItem(0);
            changeTopic();
        }
    }



    /**
     * Shared refresh after any page change: timing, audio pause, arrow visibility, counter text,
     * pager position, keyboard and scratch board.
     */
    private void changeTopic() {
        if (resetNowPageNumber) {
            currentPage = 0;
            resetNowPageNumber = false;
        }
        // Timing runs only in answering state. If page 1 is left after 45 s, setTopicDuration(1)
        // adds 45 to that topic and the clock restarts for the new page.
        if (studentRecordState == 0){
            if (startTopicTime == -1){
                startTopicTime = System.currentTimeMillis();
            }else {
                setTopicDuration(previousIndex);
                startTopicTime = System.currentTimeMillis();
            }
        }

        Log.v("test", "changeTopic,currentPage:" + currentPage);
        // Stops any audio playing on the page being left.
        EventBus.getDefault().post(new AudioPauseEventMessage(1));
        previousArrow.setVisibility(View.VISIBLE);
        nextArrow.setVisibility(View.VISIBLE);
        if (currentPage == 0) previousArrow.setVisibility(View.GONE);
        // With a one-topic list both checks match, so both arrows are hidden.
        if (currentPage == currentTopicBeanList.size() - 1) nextArrow.setVisibility(View.GONE);
        // Shows a 1-based position, e.g. currentPage 2 of 10 topics gives "3/10".
        topicPositionText.setText((currentPage + 1) + "/" + currentTopicBeanList.size());
        doHomeworkViewPager.setCurrentItem(currentPage);
        hideSoftInputFromWindow();
        doTopicDraftView.clearDrawingBoardView();
    }

    /**
     * Builds the submit payload; if any topic is unanswered or an answer fails to parse, the clock
     * restarts and nothing is sent.
     */
    public void getItems() {
        boolean praseState = praseTopicList();
        if (!praseState) {
            startTopicTime = System.currentTimeMillis();
            return;
        }

        JSONArray jsonArray = new JSONArray();
        try {

            for (TopicResult tempResult : topicResultList) {
                JSONObject resultObject = new JSONObject();
                // A child question sends its parent's id as id and its own id as exerciseSid; a
                // top-level one sends only its own id.
                if (tempResult.getPid() != -1) {
                    // 处理子题
                    resultObject.put("id", tempResult.getPid());
                    resultObject.put("exerciseSid", tempResult.getId());
                } else {
                    resultObject.put("id", tempResult.getId());
                }

                resultObject.put("userDuration", tempResult.getUserDuration());
                // Choice answers are sent as the stored value. Every other type's answer must
                // parse as a JSON array string; a parse failure cancels the submit.
                if (!tempResult.getItemType().equals("singleChoice")
                        && !tempResult.getItemType().equals("multipleChoice")) {
                    resultObject.put("answer", new JSONArray(tempResult.getAnswer()));
                } else {
                    resultObject.put("answer", tempResult.getAnswer());
                }

                jsonArray.put(resultObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.showShortToast(this, "答案格式有误，提交失败");
            startTopicTime = System.currentTimeMillis();
            return;
        }
        String items = jsonArray.toString();
        postHomeWork(items);
    }

    /**
     * Creates the submit entry on first use; the reply comes back in onSubmitFinish, which closes
     * the progress dialog.
     */
    public void postHomeWork(String items) {
        if (studentSubmitSelfTestingEntry == null) {
            studentSubmitSelfTestingEntry = new StudentSubmitSelfTestingEntry(this, this);
        }
        int examId = selfTestingBean.getId();
        // Overwrites the catalogId field with the bean's value, so the extra passed at start is
        // not the one sent.
        catalogId = "" + selfTestingBean.getCatalogId();
        String userId = "" + getUserModule().getUserId();
        showProgressDialog(this, "正在提交,请稍后...");
        studentSubmitSelfTestingEntry.submitSelfTesting("" + examId, "" + catalogId, userId, items, sourceId, examSource);
    }


    /**
     * Succeeds only when every topic has a result; otherwise it jumps to the first unanswered one.
     */
    protected boolean praseTopicList() {
        boolean success = false;
        ArrayList<TopicResult> mTopicResultList = getTopicResultList();
        if (undoTopicIndex != -1) {
            // Called directly rather than through the pager. In answering state
            // currentTopicBeanList is topicBeanList, so the index is also a valid page.
            onPageSelected(undoTopicIndex);
            CommonUtils.showShortToast(this, "您的题目还没做完");
        } else {
            success = true;
            topicResultList = mTopicResultList;
        }
        return success;
    }

    /**
     * The confirm button submits the given results as Gson JSON, a different shape from the JSON
     * array getItems builds.
     */
    public void showSubmitPermissionDialog(Context context, final ArrayList<TopicResult> mTopicResultList) {
        final MaterialDialog mMaterialDialog = new MaterialDialog(context);
        mMaterialDialog.setTitle("提示");
        mMaterialDialog.setMessage("您当前还有习题未完成，是否要提交？");
        mMaterialDialog.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topicResultList = mTopicResultList;
                Gson gson = new Gson();
                String items = gson.toJson(topicResultList);
                postHomeWork(items);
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

    /**
     * Stops at the first null result. With topics 0 and 1 answered and 2 not, it returns two
     * results and sets undoTopicIndex to 2.
     */
    public ArrayList<TopicResult> getTopicResultList() {
        undoTopicIndex = -1;
        ArrayList<TopicResult> mTopicResultList = new ArrayList<TopicResult>();
        for (int i = 0; i < topicBeanList.size(); i++) {
            TopicResult temp = topicBeanList.get(i).toTopicResult();
            if (temp == null) {
                undoTopicIndex = i;
                break;
            } else {
                mTopicResultList.add(temp);
            }
        }
        return mTopicResultList;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Pending stats and reload requests are cancelled so their callbacks do not reach a
        // destroyed activity.
        if (getExaminationSelfInfoByIdEntry != null) {
            getExaminationSelfInfoByIdEntry.cancelEntry();
            getExaminationSelfInfoByIdEntry = null;
        }
        if (getMistakeItemStatListEntry != null) {
            getMistakeItemStatListEntry.cancelEntry();
            getMistakeItemStatListEntry = null;
        }
        if (evalAudioMergerPresenter != null) {
            evalAudioMergerPresenter.onDestroy();
        }
    }

    @Override
    public void onSubmitFinish(final String code, String message, int star) {
        dismissProgressDialog();
        if (code.equals("0")) {
            CommonUtils.showShortToast(this, "提交成功，" + message);
            if (!examSource.equals("evaluation")) {
                rankButton.setVisibility(View.GONE);
                doTopicDraftView.setVisibility(View.GONE);
            }
            // Tells listeners to refresh the self-test list now that this paper is done.
            EventBus.getDefault().post(new UpdateSelfTestListEventMessage(0));
            showSelfResultBriefDialog(star);
        } else {
            CommonUtils.showShortToast(this, message);
        }

    }

    /**
     * Shows the star result; dialog state 2 is used for evaluation papers and 0 for all others.
     */
    private void showSelfResultBriefDialog(final int star) {
        int dialogState = 0;
        if (examSource.equals("evaluation")) {
            dialogState = 2;
        }
        SelfTestResultBriefDialog dialog = new SelfTestResultBriefDialog(this, star, dialogState);
        // Not cancelable, so the user must pick an option: confirm reloads the paper, anything
        // else closes the screen.
        dialog.setCancelable(false);
        dialog.setListener(new SelfTestResultBriefDialog.SelfTestResultBriefDialogListener() {
            @Override
            public void onClick(boolean isOk, SelfTestResultBriefDialog dialog) {
                dialog.dismiss();
                if (isOk) {
                    // Reloading switches the screen to review once the server reports status 1.
                    getExaminationSelfInfoById();
                    if (examSource.equals("evaluation")) {
                        // 获取评分
                        initMuluScore();
                        // Zero stars skips merging and sharing and only shows a toast.
                        if (star >= 1) {
                            mergeEvalAudios();
                        }else {
                            CommonUtils.showShortToast(DoSelfTestingActivity.this,"分享失败，评分必须一星以上，才能分享至排行榜");
                        }
                    }
                } else finish();
            }
        });
        if (!dialog.isShowing()) dialog.show();
    }

    /**
     * Fetches the paper again by its id; the reply arrives in onGetExamSelfInfoFinish.
     */
    private void getExaminationSelfInfoById() {
        if (getExaminationSelfInfoByIdEntry == null) {
            getExaminationSelfInfoByIdEntry = new GetExaminationSelfInfoByIdEntry(this, this);
        }
        String examId = "" + selfTestingBean.getId();
        showProgressDialog(this, "正在读取数据，请稍后...");
        getExaminationSelfInfoByIdEntry.getExaminationSelfInfoById("" + examId);
    }

    @Override
    public void onGetExamSelfInfoFinish(String code, String message, SelfTestingBean selfTestingBean) {
        dismissProgressDialog();
        if (code.equals("0")) {
            // A reply with no items keeps the paper already on screen.
            if (selfTestingBean != null && selfTestingBean.getItemList() != null && selfTestingBean.getItemList().size() != 0) {
                DoSelfTestingActivity.this.selfTestingBean = selfTestingBean;
                topicBeanList = CommonUtils.initDataBaseTopicBeanList(selfTestingBean.getItemList());
                if (topicIndex != -1) {
                    topicBeanList = topicBeanList.subList(topicIndex, topicIndex + 1);
                }
                studentRecordState = selfTestingBean.getStatus();
                // Only status 1 switches to review and requests stats; other statuses update the
                // state but do not rebuild the pager here.
                if (studentRecordState == 1) {
                    studentRecordState = 3;
                    if (examSource.equals("evaluation")) {
                        submit.setVisibility(View.GONE);
                    } else {
                        submit.setVisibility(View.GONE);
                        checkWrongButton.setVisibility(View.VISIBLE);
                        checkWrongButton.setText("查看错题");
                    }
                    for (TopicBean topicBean : topicBeanList) {
                        topicBean.initSelfTestingStudentAnswers();
                    }
                    getMistakeItemStatList();
                }
            }

        } else CommonUtils.showShortToast(this, message);
    }

    /**
     * Requests wrong-answer stats for the topics shown, using the paper's user, class, grade and
     * school, or empty strings when there is no bean.
     */
    public void getMistakeItemStatList() {
        if (getMistakeItemStatListEntry == null) {
            getMistakeItemStatListEntry = new GetMistakeItemStatListEntry(this, this);
        }
        String userId = "";
        String classId = "";
        String grade = "";
        String schoolId = "";
        if (selfTestingBean != null) {
            userId = "" + selfTestingBean.getUserId();
            classId = "" + selfTestingBean.getClassId();
            grade = "" + selfTestingBean.getGrade();
            schoolId = "" + selfTestingBean.getSchoolId();
        }
        String exerciseIds = "";
        if (topicBeanList != null && topicBeanList.size() != 0) {
            exerciseIds = getTopicIds(topicBeanList);
        }
        // No ids means no request, no progress dialog and no callback.
        if (!TextUtils.isEmpty(exerciseIds)) {
            showProgressDialog(this, "正在加载数据，请稍后");
            getMistakeItemStatListEntry.getMistakeItemStatList(userId, classId, grade, schoolId, exerciseIds);
        }

    }

    /**
     * Returns a JSON array text of the topics' exercise ids in list order, or "" when the list is
     * empty.
     */
    public String getTopicIds(List<TopicBean> topicBeanList) {
        JSONArray jsonArray = new JSONArray();
        for (TopicBean temp : topicBeanList) {
            jsonArray.put(temp.getExerciseId());
        }
        String ids = "";
        if (jsonArray.length() != 0) ids = jsonArray.toString();
        return ids;
    }

    @Override
    public void onGetItemStatFinish(String code, String message, List<TopicWrongNumStatBean> statList) {
        dismissProgressDialog();
        if (code.equals("0")) {
            if (statList != null && statList.size() != 0) {
                for (TopicWrongNumStatBean tempStaeBean : statList) {
                    for (TopicBean tempTopic : topicBeanList) {
                        // Stats are matched to topics by comparing exercise ids as text; every
                        // topic with a matching id gets the stat.
                        if (("" + tempStaeBean.getExerciseId()).equals(tempTopic.getExerciseId())) {
                            tempTopic.setStatBean(tempStaeBean);
                        }
                    }
                }
            }
        }
        currentPage = 0;
        getWrongTopicBeanList();
        currentTopicBeanList = topicBeanList;
        onStartDoTopic();
    }

    /**
     * Topics whose option state is 0 count as wrong and are added to wrongTopicBeanList.
     */
    private void getWrongTopicBeanList() {
        if (topicBeanList == null || topicBeanList.size() == 0) return;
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
        currentPage = position;
        changeTopic();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Guards against a page beyond the shown list, then asks the oral fragment only for oral item
     * types.
     */
    public boolean isOralFragmentRecording() {
        boolean recording = false;
        // 当前页对应正在显示的题目列表
        if (currentPage >= currentTopicBeanList.size()) return recording;
        TopicBean currentBean = currentTopicBeanList.get(currentPage);
        if (currentBean.getItemType().equals("oralWord") ||
                currentBean.getItemType().equals("oralAnswer") ||
                currentBean.getItemType().equals("oralExpression") ||
                currentBean.getItemType().equals("oralSection") ||
                currentBean.getItemType().equals("oralSentence") ||
                currentBean.getItemType().equals("oralChinese") ||
                currentBean.getItemType().equals("oralReadSing")
        ) {
            // Assumes the adapter's current fragment for these oral types is a DoXSOralFragment;
            // any other fragment type would fail the cast.
            DoXSOralFragment doOralFragment = (DoXSOralFragment) viewPageAdapter.getCurrentFragment();
            recording = doOralFragment.getRecordingState();
        }
        return recording;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateTranslateButtonEventBus(OralTranslateEventMessage message) {
        switch (message.getWhat()) {
            case 0:
                isShowTranslation = false;
                break;
            case 1:
                isShowTranslation = true;
                break;
        }
        if (viewPageAdapter != null) {
            viewPageAdapter.setShowTranslation(isShowTranslation);
        }
    }

    /**
     * Confirming pauses audio through the event and closes without submitting; cancel just
     * dismisses the dialog.
     */
    public void showExitPermissionDialog(Context context) {
        final MaterialDialog mMaterialDialog = new MaterialDialog(context);
        mMaterialDialog.setTitle("提示");
        mMaterialDialog.setMessage("退出练习不保存记录，是否退出？");
        mMaterialDialog.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
                EventBus.getDefault().post(new AudioPauseEventMessage(1));
                finish();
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getUserModule().getUserType().equals("student") && studentRecordState == 0) {
                showExitPermissionDialog(this);
            } else {
                EventBus.getDefault().post(new AudioPauseEventMessage(1));
                finish();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Sends the user, catalog, merged audio URL and average score as strings; the lazily created
     * listener reports the result in a toast.
     */
    public void saveEvaluationToRank() {
        if (saveEvaluationToRankEntry == null) {
            saveEvaluationToRankEntry = new SaveEvaluationToRankEntry(this, new SaveEvaluationToRankEntry.SaveEvaluationToRankListener() {
                @Override
                public void onSaveRankFinish(String code, String message) {
                    dismissProgressDialog();
                    if (code.equals("0")) {
                        CommonUtils.showShortToast(DoSelfTestingActivity.this, "分享成功，快去排行榜查看吧!");
                    } else {
                        CommonUtils.showShortToast(DoSelfTestingActivity.this, message);
                    }
                }
            });
        }
        int userId = getUserModule().getUserId();
        int catalogId = selfTestingBean.getCatalogId();
        showProgressDialog(this, "正在分享，请稍后...");
        saveEvaluationToRankEntry.saveEvaluationToRank("" + userId, "" + catalogId, mergeAudioUrl, "" + muluScore);

    }

    /**
     * Integer average of the topics' speech scores. Scores 80.6 and 90.2 give (int)80.6 = 80, then
     * (int)(80 + 90.2) = 170, and 170 / 2 = 85; an empty list gives 0.
     */
    private void initMuluScore() {
        if (topicBeanList.size() == 0) {
            muluScore = 0;
        } else {
            int score = 0;
            for (TopicBean topicBean : topicBeanList) {
                SpeechValuationBean mSpeechValuationBean = topicBean.getSpeechValuationBean();
                score = (int) (score + mSpeechValuationBean.getSpeechEvaluationScore());
                // Each topic's local wav path is appended in topic order for the merge.
                oraginlWavAudioList.add(mSpeechValuationBean.getLocalWavVoicePath());
            }
            muluScore = score / topicBeanList.size();
        }
    }

    private void mergeEvalAudios() {
        // A new presenter is made on each call; its listener is set before the audio list is
        // handed over.
        evalAudioMergerPresenter = new EvalAudioMergerPresenter(this, selfTestingBean);
        evalAudioMergerPresenter.setListener(new EvalAudioMergerPresenter.EvalAudioMergerListener() {
            @Override
            public void onAudioMergerSuccess(String mergeAudioUrl) {
                // An empty URL is ignored, so nothing is saved to the rank.
                if (!TextUtils.isEmpty(mergeAudioUrl)) {
                    DoSelfTestingActivity.this.mergeAudioUrl = mergeAudioUrl;
                    saveEvaluationToRank();
                }
            }
        });
        evalAudioMergerPresenter.setOraginlWavAudioList(oraginlWavAudioList);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Adds whole elapsed seconds since startTopicTime to the topic at index; 2.9 s adds 2, and an
     * index outside the shown list is ignored.
     */
    public void setTopicDuration(int index){
        if (index <0 || index >currentTopicBeanList.size()-1){
            return;
        }
        int second = (int) ((System.currentTimeMillis()-startTopicTime)/1000);
        int userDuration = currentTopicBeanList.get(index).getUserDuration()+second;
        currentTopicBeanList.get(index).setUserDuration(userDuration);
    }
}
