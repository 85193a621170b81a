/*
 * Lets a teacher grade one student's oral homework and then move on to the remaining students. The
 * intent supplies the task, the current student and the student list. onCreate requests the task
 * detail for that student, and onGetTaskDetailFinish passes the result to initTaskInfo, which uses
 * the record status to choose which fragments to show and restores any saved star score. Star taps
 * set the score field, and the revise and pass buttons send that score with the correction
 * fragment's text and attachments. After a successful save the student is dropped from the list
 * and the next one is loaded, or the activity finishes once the list is empty.
 */
package com.cyrevel.wisdom.teacher.homework.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cyrevel.ui.PlayAudioRecordBottomControl;
import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.ui.autolayout.AutoFrameLayout;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.AttachBean;
import com.cyrevel.wisdom.bean.HKStudentBean;
import com.cyrevel.wisdom.bean.HomeworkTaskInfoBean;
import com.cyrevel.wisdom.cloud.BrowseImageFileActivity;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.GetTaskDetailEntry;
import com.cyrevel.wisdom.entry.TeacherCorrectOralHomeworkEntry;
import com.cyrevel.wisdom.event.AudioPauseEventMessage;
import com.cyrevel.wisdom.fragment.OralHomeworkDoFragment;
import com.cyrevel.wisdom.fragment.OralHomeworkLookFragment;
import com.cyrevel.wisdom.im.OralAttachRecyclerListener;
import com.cyrevel.wisdom.preferences.EyeProtectionPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

//口语作业Activity
public class TeacherCheckOralHomeworkActivity extends BaseActivity implements View.OnClickListener,
        GetTaskDetailEntry.TeacherTaskInfoListListener, TeacherCorrectOralHomeworkEntry.CorrectOralHomeworkListener, OralAttachRecyclerListener {

    @BindView(R.id.root_view)
    AutoFrameLayout rootView;
    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.title)
    TextView studentName;
    @BindView(R.id.student_homework_container)
    FrameLayout studentHomeworkContainer;
    @BindView(R.id.teacher_correct_container)
    FrameLayout teacherCorrectContainer;
    @BindView(R.id.recycler_empty_view)
    RecycleEmptyView emptyView;
    @BindView(R.id.click_to_evaluation)
    TextView evaluateText;
    @BindView(R.id.revise)
    TextView revise;
    @BindView(R.id.pass)
    TextView pass;

    @BindView(R.id.star1)
    ImageView star1;
    @BindView(R.id.star2)
    ImageView star2;
    @BindView(R.id.star3)
    ImageView star3;
    @BindView(R.id.star4)
    ImageView star4;
    @BindView(R.id.star5)
    ImageView star5;

    @BindView(R.id.separate_line1)
    View separateLine1;
    @BindView(R.id.bottom_audio_view)
    PlayAudioRecordBottomControl audioView;
    private OralHomeworkLookFragment studentHomeworkFragment;
    private OralHomeworkDoFragment teacherCorrectFragment;
    private TeacherCorrectOralHomeworkEntry correctOralHomeworkEntry;

    /**
     * Students still to be graded; getNextStudentInfo removes each one after a successful save and
     * always picks the next student from the head.
     */
    private List<HKStudentBean> studentList = new ArrayList<>();
    private HKStudentBean studentBean;

    private HomeworkTaskInfoBean taskInfoBean;
    /**
     * Holds the loaded record status: 1, 2 or 3 once initTaskInfo has run, and -1 before that.
     */
    private int taskState = -1;
    /**
     * Refreshed from the correction fragment on each save, then serialized by getAttachUrl.
     */
    private List<AttachBean> attachList = new ArrayList<>();

    private GetTaskDetailEntry getTaskDetailEntry;

    /**
     * The order matters: star n sits at index n-1, so lightStars can light indexes 0 to score-1.
     */
    private ImageView[] starImages;
    /**
     * Ranges from 0 to 5; 0 means no star is selected.
     */
    private int score = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_check_oral_homework_layout);
        ButterKnife.bind(this);

        // Must run before initViews, because initViews reads studentBean and getTaskDetail reads
        // taskInfoBean.
        getExtraBundles();
        initViews();

        bindClicks();
    }

    private void getExtraBundles() {
        Bundle b = getIntent().getExtras();
        // Each key is read separately; a missing key leaves the field at its default (a null bean
        // or the empty list).
        if (b != null && b.containsKey("HomeworkTaskInfoBean")) {
            taskInfoBean = b.getParcelable("HomeworkTaskInfoBean");
        }
        if (b != null && b.containsKey("HKStudentBean")) {
            studentBean = b.getParcelable("HKStudentBean");
        }
        if (b != null && b.containsKey("StudentList")) {
            studentList = b.getParcelableArrayList("StudentList");
        }
    }

    private void initViews() {

        // The background colour depends on the current user's eye-protection preference.
        boolean eyeProtect = EyeProtectionPreferences.getEyeProtection(this, getUserModule().getUserId());
        if (eyeProtect) {
            rootView.setBackgroundColor(Color.parseColor("#F5F4E1"));
        } else {
            rootView.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        starImages = new ImageView[]{star1, star2, star3, star4, star5};
        studentName.setText(studentBean.getUserName());
        getTaskDetail();

    }

    private void bindClicks(){
        backArrow.setOnClickListener(this);
        revise.setOnClickListener(this);
        pass.setOnClickListener(this);

        star1.setOnClickListener(this);
        star2.setOnClickListener(this);
        star3.setOnClickListener(this);
        star4.setOnClickListener(this);
        star5.setOnClickListener(this);
    }

    //获取任务详情
    private void getTaskDetail() {
        // The entry is created lazily and reused for every student loaded in this screen.
        if (getTaskDetailEntry == null)
            getTaskDetailEntry = new GetTaskDetailEntry(this, this);
        // The loading state stays visible until onGetTaskDetailFinish hides it.
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleLoding);
        int taskId = taskInfoBean.getId();
        // Ids are sent as strings, built by concatenation with an empty string.
        String studentId = "" + studentBean.getUserId();
        getTaskDetailEntry.getTaskDetail("" + taskId, studentId);
    }

    //显示学生作业信息
    private void showStudentHomeworkFragment() {

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Removing the previous fragment in the same transaction keeps the container from holding
        // two fragments when the next student is loaded.
        if (studentHomeworkFragment != null && studentHomeworkFragment.isAdded()) {
            ft.remove(studentHomeworkFragment);
        }

        studentHomeworkFragment = OralHomeworkLookFragment.newInstance(taskInfoBean, 1);
        studentHomeworkFragment.setListener(this);
        ft.add(R.id.student_homework_container, studentHomeworkFragment);

        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved, for example when the network callback arrives late; the change may then be
        // lost on restore.
        ft.commitAllowingStateLoss();
    }

    //显示老师批改信息
    private void showTeacherCorrectFragment(int taskState) {

        separateLine1.setVisibility(View.VISIBLE);

        // Maps the requested state: 0 stays 0, 2 stays 2, and anything else becomes -1.
        // initTaskInfo only ever passes 0 or 2.
        int doState = -1;
        if (taskState == 0) {
            doState = 0;
        } else if (taskState == 2) {
            doState = 2;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (teacherCorrectFragment != null && teacherCorrectFragment.isAdded()) {
            ft.remove(teacherCorrectFragment);
        }
        teacherCorrectFragment = OralHomeworkDoFragment.newInstance(taskInfoBean, doState);
        teacherCorrectFragment.setListener(this);
        ft.add(R.id.teacher_correct_container, teacherCorrectFragment);

        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        onClickViewAnimal(view);
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.back_arrow:
                // Posts an AudioPauseEventMessage on the default EventBus before closing, so
                // playback listeners get the event.
                EventBus.getDefault().post(new AudioPauseEventMessage(1));
                finish();
                break;
            // Each star toggles. Tapping the star that matches the current score clears it to 0;
            // any other star sets the score to its own number. For example, with a score of 3,
            // tapping star3 gives 0 and no lit stars, while tapping star5 lights all five.
            case R.id.star1:
                if (score != 1) {
                    score = 1;
                    lightStars();
                } else {
                    score = 0;
                    resetStars();
                }
                break;
            case R.id.star2:
                if (score != 2) {
                    score = 2;
                    lightStars();
                } else {
                    score = 0;
                    resetStars();
                }
                break;
            case R.id.star3:
                if (score != 3) {
                    score = 3;
                    lightStars();
                } else {
                    score = 0;
                    resetStars();
                }
                break;
            case R.id.star4:
                if (score != 4) {
                    score = 4;
                    lightStars();
                } else {
                    score = 0;
                    resetStars();
                }
                break;
            case R.id.star5:
                if (score != 5) {
                    score = 5;
                    lightStars();
                } else {
                    score = 0;
                    resetStars();
                }
                break;
            // Revise sends record status "2" and pass sends "3"; initTaskInfo later reads these
            // same values back as statuses 2 and 3.
            case R.id.revise:
                saveCorrectInfo("2");
                break;
            case R.id.pass:
                saveCorrectInfo("3");
                break;
        }
    }

    @Override
    public void onGetTaskDetailFinish(String code, String message, HomeworkTaskInfoBean homeworkTaskInfoBean) {
        // The loading view is hidden on both success and failure.
        emptyView.setVisibility(View.GONE);
        // Only code "0" replaces taskInfoBean; any other code shows the message and keeps the
        // previous bean and fragments.
        if (code.equals("0")) {
            homeworkTaskInfoBean.initAttachBeanList();
            taskInfoBean = homeworkTaskInfoBean;
            initTaskInfo();
        } else {
            CommonUtils.showShortToast(this, message);
        }
    }

    //初始化并查看是不是已经被批改过了或者老师是不是退回了，需要按退回和允许通过分别初始化
    public void initTaskInfo() {
        // Clearing the score first keeps stars from the previous student from carrying over;
        // setStudentScore puts back a saved score.
        score = 0;
        resetStars();

        taskInfoBean.getStudentRecordInfo().initAttachBeanList();
        // Status 1 always shows the student's work. The correction fragment opens in mode 2 with
        // the saved score when a teacher correction exists, and in mode 0 when none does.
        if (taskInfoBean.getStudentRecordInfo().getRecordStatus() == 1) {
            taskState = 1;
            showStudentHomeworkFragment();
            if (taskInfoBean.getStudentRecordInfo().getTeacherCorrectInfo() != null) {
                taskInfoBean.getStudentRecordInfo().getTeacherCorrectInfo().initAttachBeanList();
                showTeacherCorrectFragment(2);
                setStudentScore();
            } else {
                showTeacherCorrectFragment(0);
            }
        } else {
            // In this branch the teacher correction info is used without a null check, so any
            // status other than 1 needs it. A status other than 2 or 3 leaves taskState and the
            // shown fragments unchanged.
            taskInfoBean.getStudentRecordInfo().getTeacherCorrectInfo().initAttachBeanList();
            if (taskInfoBean.getStudentRecordInfo().getRecordStatus() == 2) {
                taskState = 2;
                showStudentHomeworkFragment();
                showTeacherCorrectFragment(2);
                setStudentScore();
            } else if (taskInfoBean.getStudentRecordInfo().getRecordStatus() == 3) {
                taskState = 3;
                showStudentHomeworkFragment();
                showTeacherCorrectFragment(2);
                setStudentScore();
            }
        }

    }

    //显示学生的评分
    public void setStudentScore() {
        // A score is used only if it is numeric and between 0 and 5. For example, "4" lights four
        // stars, while "7" or "abc" leaves the score at the 0 that initTaskInfo set.
        String studentScore = taskInfoBean.getStudentRecordInfo().getTeacherCorrectInfo().getScore();
        if (!TextUtils.isEmpty(studentScore)) {
            boolean isNumber = CommonUtils.isNumeric(studentScore);
            if (isNumber) {
                if (Integer.parseInt(studentScore) >= 0 && Integer.parseInt(studentScore) <= 5) {
                    score = Integer.parseInt(studentScore);
                    lightStars();
                }
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also passed on to the correction fragment, when one exists.
        if (teacherCorrectFragment != null) {
            teacherCorrectFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    //保存老师的批改意见
    private void saveCorrectInfo(String recordStatus) {
        if (correctOralHomeworkEntry == null)
            correctOralHomeworkEntry = new TeacherCorrectOralHomeworkEntry(this, this);

        // Stays empty when the record has no teacher correction yet.
        String id = "";
        if (taskInfoBean.getStudentRecordInfo().getTeacherCorrectInfo() != null) {
            id = "" + taskInfoBean.getStudentRecordInfo().getTeacherCorrectInfo().getId();
        }
        String recordId = "" + taskInfoBean.getStudentRecordInfo().getId();
        String userId = "" + getUserModule().getUserId();
        String userName = getUserModule().getUserName();
        String taskId = "" + taskInfoBean.getId();
        String content = "";
        // Content and attachments are read from the correction fragment at save time. Without the
        // fragment, content stays empty and attachList keeps its earlier value.
        if (teacherCorrectFragment != null) {
            content = teacherCorrectFragment.getContent();
            attachList = teacherCorrectFragment.getAttachList();
        }
        //作业提交的过程中需要检测作业中的音视频等附件是否处于提交失败状态，如果在则不允许提交，并弹出提示
        if (attachList.size() > 0) {
            boolean hasAttachNotCommit = CommonUtils.hasAttachNotCommit(attachList);
            if (hasAttachNotCommit) {
                CommonUtils.showPermissionDialog(this, "您还有附件尚未提交成功，请点击红色感叹号重新提交或长按删除该附件!");
                return;
            }
        }
        // Runs after the failed-attachment check, so nothing is sent and no progress dialog opens
        // while an attachment is still pending.
        String attachUrl = getAttachUrl();
        showProgressDialog(this, "正在提交，请稍后...");
        // Every value is sent as a string; the score becomes "0" when no star is selected.
        correctOralHomeworkEntry.saveCorrectInfo(id, recordId, userId, userName, content, attachUrl, "" + score, recordStatus, taskId);
    }

    @Override
    public void onCorrectOralFinish(String code, String message) {
        // The dialog is dismissed before the result code is checked, so it closes on failure too.
        dismissProgressDialog();
        if (code.equals("0")) {
            CommonUtils.showShortToast(this, "批改成功");
            //继续查看下一个学生的作业
            getNextStudentInfo();
        } else {
            CommonUtils.showShortToast(this, message);
        }
    }

    //获取下一个学生的作业信息
    private void getNextStudentInfo() {
        // Removes the first student whose userId matches the current one. The loop breaks right
        // after calling list.remove, so the iterator is never advanced again after the list has
        // changed.
        Iterator<HKStudentBean> it = studentList.iterator();
        while (it.hasNext()) {
            HKStudentBean temp = it.next();
            if (temp.getUserId() == studentBean.getUserId()) {
                studentList.remove(temp);
                break;
            }
        }
        // When no student is left, the caller gets RESULT_OK and the screen closes.
        if (studentList == null || studentList.size() == 0) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        // The next student is always the head of the list. For example, with [A, B, C], grading B
        // leaves [A, C] and A is loaded next.
        studentBean = studentList.get(0);
        studentName.setText(studentBean.getUserName());
        getTaskDetail();

    }

    //获取老师批改附件信息
    public String getAttachUrl() {
        // Only fields marked with @Expose go into the JSON.
        Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();
        // A null or empty list is sent as an empty string rather than as a JSON array.
        if (attachList == null || attachList.size() == 0) {
            return "";
        } else {
            return gson.toJson(attachList);
        }

    }

    public void resetStars() {
        for (ImageView view : starImages) {
            view.setImageResource(R.drawable.homework_star_unselect);
        }
    }

    public void lightStars() {
        // Resetting first unlights the higher stars when the score drops. For example, a score of
        // 2 lights indexes 0 and 1. The score must not exceed 5, and the star clicks and
        // setStudentScore keep it within that range.
        resetStars();
        for (int i = 0; i < score; i++) {
            starImages[i].setImageResource(R.drawable.homework_star_select);
        }
    }

    @Override
    public void onAttachClick(AttachBean attach, List<AttachBean> attachList) {
        // For an image, the browser gets only the image attachments and the clicked image's
        // position among them. For audio, the bottom player plays the remote URL when one is set,
        // and otherwise the local path. Other file types are ignored.
        if (attach.getFileType().equals("image")) {
            Intent it = new Intent(this, BrowseImageFileActivity.class);
            Bundle bundle = new Bundle();
            List<String> filePathList = new ArrayList<>();
            ArrayList<AttachBean> mAttachImageList = CommonUtils.getAttachBeanTypeList(attachList, "image");
            int index = CommonUtils.getAttachBeanIndex(mAttachImageList, attach);
            bundle.putInt("initImageBrowsePosition", index);
            bundle.putSerializable("filePathList", mAttachImageList);
            it.putExtras(bundle);
            startActivity(it);
        } else if (attach.getFileType().equals("audio")) {
            audioView.showAudioBottomView();
            if (!TextUtils.isEmpty(attach.getUrl())) {
                audioView.startAudioFileUrl(attach.getUrl());
            } else {
                audioView.startAudioFileUrl(attach.getFileSdCardPath());
            }
        }
    }

    @Override
    public void onStudentRecordAudio() {

    }

    @Override
    public void onRemoveAttach(AttachBean attach) {
        // Closes the player only if it is showing and is playing the URL of the attachment being
        // removed.
        if (audioView != null && audioView.getVisibility() != View.GONE && attach.getUrl().equals(audioView.getCurrentAudioUrl())) {
            audioView.closeAudioBottomView();
        }
    }

    @Override
    public void onCloseAudioView() {
        // Closes the bottom audio player only when it is not already gone.
        if (audioView != null && audioView.getVisibility() != View.GONE) {
            audioView.closeAudioBottomView();
        }
    }

}
