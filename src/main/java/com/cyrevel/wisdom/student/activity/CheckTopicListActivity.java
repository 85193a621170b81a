/*
 * Shows a read-only review of answered topics passed in by intent, one topic per pager page, with
 * a switch between all topics and those marked wrong. On create it reads the TopicBean list and
 * requests per-exercise wrong-count statistics through GetMistakeItemStatListEntry. When the
 * listener fires, it attaches the statistics to matching topics, builds the wrong list and fills
 * the pager. onStartDoTopic rebuilds the adapter for currentTopicBeanList, and changeTopic keeps
 * the arrows, the "n/total" label, the pager position and the draft board in step with
 * currentPage. While the current oral topic's fragment is recording, button clicks are refused.
 */
package com.cyrevel.wisdom.student.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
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
import com.cyrevel.wisdom.bean.TopicBean;
import com.cyrevel.wisdom.bean.TopicWrongNumStatBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.GetMistakeItemStatListEntry;
import com.cyrevel.wisdom.event.AudioPauseEventMessage;
import com.cyrevel.wisdom.event.OralTranslateEventMessage;
import com.cyrevel.wisdom.homework.fragment.DoXSOralFragment;
import com.cyrevel.wisdom.preferences.EyeProtectionPreferences;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

public class CheckTopicListActivity extends BaseActivity
        implements View.OnClickListener, ViewPager.OnPageChangeListener,
        GetMistakeItemStatListEntry.GetMistakeItemStatListListener {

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
    @BindView(R.id.check_wrong_button)
    TextView checkWrongButton;
    @BindView(R.id.do_topic_draft_view)
    DoTopicDraftView doTopicDraftView;

    private DoHomeworkFragmentViewPagerAdapter viewPageAdapter;
    /**
     * Index into currentTopicBeanList, the list the pager shows, not into topicBeanList.
     */
    private int currentPage = 0;
    /**
     * Holds a reference to either topicBeanList or wrongTopicBeanList, never a copy; it stays
     * empty until the statistics response arrives.
     */
    private List<TopicBean> currentTopicBeanList = new ArrayList<>();
    private List<TopicBean> topicBeanList = new ArrayList<>();
    private List<TopicBean> wrongTopicBeanList = new ArrayList<>();
    /**
     * -1 means no usable list was delivered; it becomes 3 once a non-empty list is read, and 3
     * hides submit and enables the wrong-topic switch.
     */
    private int studentRecordState = -1;
    private boolean selectWrong = false;
    /**
     * Set when the all/wrong filter flips, so the next changeTopic starts from page 0 and then
     * clears it.
     */
    private boolean resetNowPageNumber = false;
    private GetMistakeItemStatListEntry getMistakeItemStatListEntry;
    private boolean isShowTranslation = true;
    /**
     * When true, leaving returns RESULT_OK without any confirmation dialog.
     */
    private boolean isWebOperate = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do_homework_layout);
        // Views must be bound before initViews touches them, and extras must be read first because
        // initViews branches on studentRecordState and the list size.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        getBundleExtras();
        initViews();
        bindClick();
    }


    private void getBundleExtras() {
        Bundle b = getIntent().getExtras();
        if (b != null && b.containsKey("TopicBeanList")) {
            // getParcelableArrayList can yield null, which the next check handles together with an
            // empty list.
            topicBeanList = b.getParcelableArrayList("TopicBeanList");

            if (topicBeanList == null || topicBeanList.size() == 0) {
                CommonUtils.showShortToast(this, "缺少参数");
                // Returning here leaves studentRecordState at -1, so initViews skips the list-size
                // check and getMistakeItemStatList sends no request.
                return;
            }
            studentRecordState = 3;
            topicBeanList = CommonUtils.initDataBaseTopicBeanList(topicBeanList);
            for (TopicBean topicBean : topicBeanList) {
                // Each topic prepares its student-answer state before any page is built from it.
                topicBean.initHomeworkStudentAnswers();
            }
        }
    }

    private void initViews() {
        // The eye-protection setting is stored per user id and swaps the white background for a
        // warm tone.
        boolean eyeProtect = EyeProtectionPreferences.getEyeProtection(this, getUserModule().getUserId());
        if (eyeProtect) {
            rootView.setBackgroundColor(Color.parseColor("#F5F4E1"));
        } else {
            rootView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        startAudioStopService();
        if (studentRecordState != -1) {
            studentRecordState = 3;
            submit.setVisibility(View.GONE);
            checkWrongButton.setVisibility(View.VISIBLE);
            // With a single topic there is nothing to filter, so the wrong-topic switch is hidden
            // too.
            if (topicBeanList.size() == 1) {
                checkWrongButton.setVisibility(View.GONE);
            }
        } else {
            submit.setVisibility(View.GONE);
        }
        // When no exercise ids exist, no request is sent, onGetItemStatFinish never runs and the
        // pager stays without an adapter.
        getMistakeItemStatList();
    }

    public void getMistakeItemStatList() {
        if (getMistakeItemStatListEntry == null) {
            getMistakeItemStatListEntry = new GetMistakeItemStatListEntry(this, this);
        }
        String userId = getUserModule().getUserId() + "";
        String classId = getUserModule().getClassId() + "";
        String grade = getUserModule().getGrade() + "";
        String schoolId = getUserModule().getSchoolId() + "";
        String exerciseIds = "";
        if (topicBeanList != null && topicBeanList.size() != 0) {

            // A JSON array text with one element per topic in list order, or "" for no topics,
            // which suppresses the request below.
            exerciseIds = getTopicIds(topicBeanList);
        }
        if (!TextUtils.isEmpty(exerciseIds)) {
            showProgressDialog(this, "正在加载数据，请稍后");
            getMistakeItemStatListEntry.getMistakeItemStatList(userId, classId, grade, schoolId, exerciseIds);
        }
    }


    public String getTopicIds(List<TopicBean> topicBeanList) {
        JSONArray jsonArray = new JSONArray();
        for (TopicBean temp : topicBeanList) {
            jsonArray.put(temp.getExerciseId());
        }
        if (jsonArray.length() != 0) {
            return jsonArray.toString();
        } else {
            return "";
        }
    }

    @Override
    public void onGetItemStatFinish(String code, String msg, List<TopicWrongNumStatBean> numList) {
        dismissProgressDialog();
        // On a failed or empty response, the code still builds the wrong list and shows all
        // topics, just without statistics attached.
        if (code.equals("0") && numList != null && numList.size() != 0) {
            for (TopicWrongNumStatBean tempStaeBean : numList) {
                for (TopicBean tempTopic : topicBeanList) {
                    // The statistic's id is turned into a string to compare with the topic's id;
                    // every topic with a matching id gets the bean, and a later match overwrites
                    // an earlier one.
                    if ((tempStaeBean.getExerciseId() + "").equals(tempTopic.getExerciseId())) {
                        tempTopic.setStatBean(tempStaeBean);
                    }
                }
            }
        }
        // The wrong list must exist before the pager starts so the switch can find it; each call
        // appends to wrongTopicBeanList without clearing it.
        getWrongTopicBeanList();
        this.currentTopicBeanList = topicBeanList;
        onStartDoTopic();
    }

    private void getWrongTopicBeanList() {
        if (topicBeanList != null && topicBeanList.size() != 0) {
            for (TopicBean topicBean : topicBeanList) {
                // An option state of exactly 0.0 marks the topic as answered wrongly.
                if (topicBean.getOptionState() == 0.0) {
                    wrongTopicBeanList.add(topicBean);
                }
            }
        }
    }

    public void bindClick() {
        previousArrow.setOnClickListener(this);
        nextArrow.setOnClickListener(this);
        backArrow.setOnClickListener(this);
        checkWrongButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        onClickViewAnimal(view);
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        // Any click, including the back arrow, is refused while the current oral topic is
        // recording.
        if (isOralFragmentRecording()) {
            CommonUtils.showShortToast(this, "当前正在录音");
            return;
        }
        switch (view.getId()) {
            case R.id.back_arrow:
                if (isWebOperate) {
                    setResult(RESULT_OK);
                    EventBus.getDefault().post(new AudioPauseEventMessage(1));
                    finish();
                    return;
                }

                // State 0 asks before leaving; every other state pauses audio and closes at once.
                if (studentRecordState == 0) {
                    showExitPermissionDialog(this);
                } else {
                    EventBus.getDefault().post(new AudioPauseEventMessage(1));
                    finish();
                }
                break;
            case R.id.check_wrong_button:
                // The list and the reset flag are set before onStartDoTopic, so the rebuilt pager
                // opens at page 0 of the newly chosen list.
                if (selectWrong) {
                    selectWrong = false;
                    checkWrongButton.setText("查看错题");
                    currentTopicBeanList = topicBeanList;
                    resetNowPageNumber = true;
                } else {
                    // With no wrong topics, the view stays on all topics and the button text is
                    // unchanged.
                    if (wrongTopicBeanList.size() <= 0) {
                        CommonUtils.showShortToast(this, "没有可查看的错题");
                        return;
                    }
                    selectWrong = true;
                    checkWrongButton.setText("查看全部");
                    currentTopicBeanList = wrongTopicBeanList;
                    resetNowPageNumber = true;
                }
                onStartDoTopic();
                break;
            case R.id.previous_arrow_image://上一页
                if (currentPage > 0) {
                    currentPage--;
                    changeTopic();
                }
                break;
            case R.id.next_arrow_image://下一页
                // The bound is the full list's size; in wrong-topic mode changeTopic hides this
                // arrow on the last shown page.
                if (currentPage < topicBeanList.size() - 1) {
                    currentPage++;
                    changeTopic();
                }
                break;
        }
    }

    /**
     * The adapter is rebuilt for every list switch; an empty list leaves the pager and the page
     * label untouched.
     */
    public void onStartDoTopic() {
        if (currentTopicBeanList.size() > 0) {
            viewPageAdapter = new DoHomeworkFragmentViewPagerAdapter(
                    getSupportFragmentManager(), currentTopicBeanList, studentRecordState);
            doHomeworkViewPager.setAdapter(viewPageAdapter);
            doHomeworkViewPager.setCurrentItem(0);
            changeTopic();
        }
    }

    private void changeTopic() {
        if (resetNowPageNumber) {
            // For example, switching to a 2-item wrong list from page 5 of 8 puts the view on page
            // 0, labelled "1/2".
            currentPage = 0;
            resetNowPageNumber = false;
        }
        //切换题目暂停所有正在播放的音频
        EventBus.getDefault().post(new AudioPauseEventMessage(1));
        previousArrow.setVisibility(View.VISIBLE);
        nextArrow.setVisibility(View.VISIBLE);
        if (currentPage == 0) {
            previousArrow.setVisibility(View.GONE);
        }
        // On the last page the next arrow goes; with one topic both arrows are hidden and the
        // label reads "1/1".
        if (currentPage == currentTopicBeanList.size() - 1) {
            nextArrow.setVisibility(View.GONE);
        }
        topicPositionText.setText((currentPage + 1) + "/" + currentTopicBeanList.size());
        doHomeworkViewPager.setCurrentItem(currentPage);
        // Leaving a page also hides the keyboard and wipes the draft board, so scribbles never
        // carry over to the next topic.
        hideSoftInputFromWindow();
        doTopicDraftView.clearDrawingBoardView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the EventBus registration made in onCreate, then cancels and clears the statistics
        // entry.
        EventBus.getDefault().unregister(this);
        if (getMistakeItemStatListEntry != null) {
            getMistakeItemStatListEntry.cancelEntry();
            getMistakeItemStatListEntry = null;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // A swipe to a page syncs currentPage and refreshes arrows, label and audio just as the
        // arrow buttons do.
        currentPage = position;
        changeTopic();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public boolean isOralFragmentRecording() {
        boolean isRecording = false;
        // the pager shows currentTopicBeanList once it has been filled
        List<TopicBean> shownList = currentTopicBeanList.isEmpty() ? topicBeanList : currentTopicBeanList;
        // An index past the shown list, or no list, counts as not recording.
        if (shownList == null || currentPage >= shownList.size()) {
            return isRecording;
        }
        TopicBean currentBean = shownList.get(currentPage);
        // Only these seven oral item types are checked; the current adapter fragment is cast to
        // DoXSOralFragment and asked for its recording state.
        if (currentBean.getItemType().equals("oralWord") ||
                currentBean.getItemType().equals("oralAnswer") ||
                currentBean.getItemType().equals("oralExpression") ||
                currentBean.getItemType().equals("oralSection") ||
                currentBean.getItemType().equals("oralSentence") ||
                currentBean.getItemType().equals("oralChinese") ||
                currentBean.getItemType().equals("oralReadSing")) {
            DoXSOralFragment doOralFragment = (DoXSOralFragment) viewPageAdapter.getCurrentFragment();
            isRecording = doOralFragment.getRecordingState();
        }
        return isRecording;
    }


    //更新翻译按钮的状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateTranslateButtonEventBus(OralTranslateEventMessage message) {
        // 0 hides translations and 1 shows them; any other value keeps the previous setting but
        // still pushes it to the adapter.
        switch (message.getWhat()) {
            case 0:
                isShowTranslation = false;
                break;
            case 1:
                isShowTranslation = true;
                break;
        }
        // The adapter is null until the first pager build, in which case the flag is kept for
        // later.
        if (viewPageAdapter != null) {
            viewPageAdapter.setShowTranslation(isShowTranslation);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, and every other key goes to the superclass.
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isWebOperate) {
                setResult(RESULT_OK);
                EventBus.getDefault().post(new AudioPauseEventMessage(1));
                finish();
                return handled;
            }
            if (studentRecordState == 0) {
                showExitPermissionDialog(this);
            } else {
                EventBus.getDefault().post(new AudioPauseEventMessage(1));
                finish();
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    /**
     * Confirming pauses audio and closes the activity; cancelling only dismisses the dialog.
     */
    public void showExitPermissionDialog(Context context) {
        final MaterialDialog mMaterialDialog = new MaterialDialog(context);
        mMaterialDialog.setTitle("提示");
        mMaterialDialog.setMessage("退出测验不保存记录，是否退出？");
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
}
