/*
 * Shows one written-homework task to a student and lets them submit it. onCreate reads the task
 * passed in the extras and requests its full detail. onGetTaskDetailFinish then sets taskState
 * from the student's record status and picks the fragments to show. Submitting runs from the
 * submit button, through a confirm dialog, to submitStudentOralHomework. That method sends the
 * do-fragment's attachments as JSON, and the result comes back in onOralSubmitFinish. The back
 * arrow and the hardware back key both cache the unsent attachments under the user and task ids
 * before finishing. Attachment taps from the content fragment land in onAttachClick.
 */
package com.cyrevel.wisdom.student.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.cyrevel.wisdom.bean.HomeworkTaskInfoBean;
import com.cyrevel.wisdom.cloud.BrowseImageFileActivity;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.GetTaskDetailEntry;
import com.cyrevel.wisdom.entry.StudentSubmitOralHomeworkEntry;
import com.cyrevel.wisdom.event.AudioPauseEventMessage;
import com.cyrevel.wisdom.fragment.OralHomeworkLookFragment;
import com.cyrevel.wisdom.fragment.WrittenHomeworkDoFragment;
import com.cyrevel.wisdom.fragment.WrittenHomeworkLookFragment;
import com.cyrevel.wisdom.im.OralAttachRecyclerListener;
import com.cyrevel.wisdom.preferences.EyeProtectionPreferences;
import com.cyrevel.wisdom.preferences.HomeworkOralCachePreferences;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own listener for clicks, for both network entries' callbacks and for attachment
 * events from OralHomeworkLookFragment.
 */
public class StudentDoWrittenHomeworkActivity extends BaseActivity implements View.OnClickListener, GetTaskDetailEntry.TeacherTaskInfoListListener, StudentSubmitOralHomeworkEntry.StudentSubmitOralHomeworkListener, OralAttachRecyclerListener {

    @BindView(R.id.bottom_audio_view)
    PlayAudioRecordBottomControl audioView;
    @BindView(R.id.recycler_empty_view)
    RecycleEmptyView emptyView;
    @BindView(R.id.homework_content_container)
    FrameLayout homeworkContentContainer;
    @BindView(R.id.student_homework_container)
    FrameLayout studentHomeworkContainer;
    @BindView(R.id.separate_line2)
    View separateLine2;
    @BindView(R.id.separate_line1)
    View separateLine1;
    @BindView(R.id.homework_teacher_correct_container)
    FrameLayout homeworkTeacherCorrectContainer;
    @BindView(R.id.submit_button)
    TextView submitButton;
    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.root_view)
    AutoFrameLayout rootView;
    @BindView(R.id.title)
    TextView title;
    /**
     * Created on the first submit and reused for later ones.
     */
    private StudentSubmitOralHomeworkEntry submitOralHomeworkEntry;

    /**
     * Starts as the bean from the intent extras and is replaced by the server's fuller copy in
     * onGetTaskDetailFinish.
     */
    private HomeworkTaskInfoBean taskInfoBean;
    private GetTaskDetailEntry getTaskDetailEntry;
    private WrittenHomeworkDoFragment studentDoWrittenHomeworkFragment;
    private OralHomeworkLookFragment homeworkContentFragment;
    private WrittenHomeworkLookFragment writtenHomeworkFragment;
    /**
     * Stays -1 until the detail arrives; initTaskInfo then sets 0 (not done), 1 (submitted, not
     * reviewed) or 3 (anything else), and the submit button reacts only to 0 or 2.
     */
    private int taskState = -1;

    /**
     * Overwritten with the do-fragment's list at submit time so getAttachUrl serializes what the
     * student currently has.
     */
    private List<AttachBean> attachList = new ArrayList<>();//作业录音、图片内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: binding must precede initViews, which touches rootView and title, and the
        // extras must be read first because getTaskDetail dereferences taskInfoBean.
        setContentView(R.layout.activity_student_do_oral_homework_layout);
        ButterKnife.bind(this);
        getExtraBundles();
        initViews();
        bindClicks();
    }

    private void getExtraBundles() {
        Bundle bundle = getIntent().getExtras();
        // The intent must carry a bean under this key; otherwise taskInfoBean stays null and
        // getTaskDetail fails on it.
        if (bundle != null && bundle.containsKey("HomeworkTaskInfoBean")) {
            taskInfoBean = bundle.getParcelable("HomeworkTaskInfoBean");
        }
    }

    private void initViews() {
        // Eye protection is stored per user id, so the background colour follows the logged-in
        // student's own setting.
        boolean eyeProtect = EyeProtectionPreferences.getEyeProtection(this, getUserModule().getUserId());
        if (eyeProtect) {
            rootView.setBackgroundColor(Color.parseColor("#F5F4E1"));
        } else {
            rootView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        title.setText("书面练习");
        // Fragments are chosen only after this request returns, so the screen shows just the
        // loading view until then.
        getTaskDetail();
    }

    private void bindClicks() {
        backArrow.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    private void getTaskDetail() {
        if (getTaskDetailEntry == null) {
            getTaskDetailEntry = new GetTaskDetailEntry(this, this);
        }
        // The empty view doubles as the loading indicator and is hidden by onGetTaskDetailFinish
        // whether the request succeeds or fails.
        emptyView.setVisibility(View.VISIBLE);
        // loading state
        emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleLoding);
        int taskId = taskInfoBean.getId();
        // Both ids go to the entry as strings, built by concatenating with an empty string.
        String studentId = getUserModule().getUserId() + "";
        getTaskDetailEntry.getTaskDetail(taskId + "", studentId);
    }

    private void showHomeworkContentFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The fragment is added once and reused on later calls; the commit then has nothing
        // pending.
        if (homeworkContentFragment == null) {
            homeworkContentFragment = OralHomeworkLookFragment.newInstance(taskInfoBean, 0);
            // Registers this activity so attachment taps in the task content reach onAttachClick.
            homeworkContentFragment.setListener(this);
            ft.add(R.id.homework_content_container, homeworkContentFragment);
        }
        // commitAllowingStateLoss keeps a callback that arrives after onSaveInstanceState from
        // throwing, at the cost of that change not being saved.
        ft.commitAllowingStateLoss();
    }

    /**
     * 学生做作业
     *
     * @param taskState
     */
    private void showStudentDoHomeworkFragment(int taskState) {
        separateLine2.setVisibility(View.VISIBLE);
        // Maps the activity state to the fragment's mode: taskState 0 gives doState 3, and any
        // other value gives -1.
        int doState = -1;
        if (taskState == 0) {
            doState = 3;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (studentDoWrittenHomeworkFragment == null) {
            studentDoWrittenHomeworkFragment = WrittenHomeworkDoFragment.newInstance(taskInfoBean, doState);
            ft.add(R.id.student_homework_container, studentDoWrittenHomeworkFragment);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * 展示已做的作业
     */
    private void showWrittenHomeworkFragment(int state) {
        separateLine2.setVisibility(View.VISIBLE);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Any earlier look fragment is removed first so that a repeated detail load leaves only
        // one fragment in the container.
        if (writtenHomeworkFragment != null && writtenHomeworkFragment.isAdded()) {
            ft.remove(writtenHomeworkFragment);
        }
        // state is 1 for a submitted but unreviewed record and 2 for any other submitted record,
        // as passed in from initTaskInfo.
        writtenHomeworkFragment = WrittenHomeworkLookFragment.newInstance(taskInfoBean, state, false);
        ft.add(R.id.student_homework_container, writtenHomeworkFragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Clicks go through the inherited onClickViewAnimal; the per-view branching is in
        // onViewClick.
        onClickViewAnimal(view);
    }


    private void submitStudentOralHomework() {
        if (submitOralHomeworkEntry == null) {
            submitOralHomeworkEntry = new StudentSubmitOralHomeworkEntry(this, this);
        }
        // An empty id goes with a first submission that has no student record yet; otherwise the
        // existing record's id is sent.
        String id = taskInfoBean.getStudentRecordInfo() == null ? "" : "" + taskInfoBean.getStudentRecordInfo().getId();
        String userId = "" + getUserModule().getUserId();
        String taskId = "" + taskInfoBean.getId();
        // Content is always empty, so the work travels only as the serialized attachment list.
        String content = "";

        if (studentDoWrittenHomeworkFragment != null) {
            attachList = studentDoWrittenHomeworkFragment.getAttachList();
        }
        // Submission stops with a dialog if any attachment has not finished uploading; the student
        // must retry it or delete it first.
        if (attachList.size() > 0) {
            boolean hasAttachNotCommit = CommonUtils.hasAttachNotCommit(attachList);
            if (hasAttachNotCommit) {
                CommonUtils.showPermissionDialog(this, "您还有附件尚未提交成功，请点击红色感叹号重新提交或长按删除该附件!");
                return;
            }
        }
        String attachUrl = getAttachUrl();
        // taskState 0 sends "1" and taskState 2 sends "2"; any other state sends an empty string.
        String recordStatus = "";
        if (taskState == 0) {
            recordStatus = "1";
        } else if (taskState == 2) {
            recordStatus = "2";
        }
        String disciplineCode = taskInfoBean.getDisciplineCode();
        String disciplineName = taskInfoBean.getDisciplineName();
        // The progress dialog stays up until onOralSubmitFinish dismisses it.
        showProgressDialog(this, "正在提交，请稍后...");
        submitOralHomeworkEntry.submitOralHomework(id, userId, taskId, content, attachUrl, recordStatus, disciplineCode, disciplineName);
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.back_arrow:
                // When the do-fragment exists, its attachments are cached with empty content
                // before leaving, so the draft survives closing the screen.
                if (studentDoWrittenHomeworkFragment != null) {
                    List<AttachBean> attachList = studentDoWrittenHomeworkFragment.getAttachList();
                    HomeworkOralCachePreferences.catchOralHomework(this, getUserModule().getUserId() + "", taskInfoBean.getId() + "", "", attachList);
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.submit_button:
                // In states 1 and 3 the button only shows a label and does nothing when tapped.
                if (taskState == 0 || taskState == 2) {
                    if (studentDoWrittenHomeworkFragment != null) {
                        List<AttachBean> attachList = studentDoWrittenHomeworkFragment.getAttachList();
                        // With no attachments the student gets a toast instead of the confirm
                        // dialog.
                        if (attachList.size() == 0) {
                            CommonUtils.showShortToast(this, "请先完成作业后，再提交");
                            return;
                        } else {
                            showHomeworkSubmitDialog();
                        }
                    }
                }
                break;
        }
    }

    public void showExitDialog() {
        final MaterialDialog mMaterialDialog = new MaterialDialog(this);
        mMaterialDialog.setTitle("提示");
        mMaterialDialog.setMessage("还未提交作业，是否要退出？");
        mMaterialDialog.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
                // Posts an audio-pause event before finishing so that subscribers stop playback.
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

    public void showHomeworkSubmitDialog() {
        final MaterialDialog mMaterialDialog = new MaterialDialog(this);
        mMaterialDialog.setTitle("提示");
        mMaterialDialog.setMessage("提交后不能再更改，是否要提交作业？");
        mMaterialDialog.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless the student confirms; the submit request starts before
                // the dialog closes.
                submitStudentOralHomework();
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


    @Override
    public void onGetTaskDetailFinish(String code, String message, HomeworkTaskInfoBean homeworkTaskInfoBean) {
        emptyView.setVisibility(View.GONE);
        // "0" is the success code; the bean's attachment list is initialized before it replaces
        // taskInfoBean and drives initTaskInfo.
        if (code.equals("0")) {
            homeworkTaskInfoBean.initAttachBeanList();
            this.taskInfoBean = homeworkTaskInfoBean;
            initTaskInfo();
        } else {
            // On failure the message is toasted and no fragment is shown, leaving the screen with
            // only the header.
            CommonUtils.showShortToast(this, message);
        }
    }

    public void initTaskInfo() {
        // A missing record and a record with status 0 both count as not done; this is the only
        // branch that adds the editable do-fragment.
        if (taskInfoBean.getStudentRecordInfo() == null || taskInfoBean.getStudentRecordInfo().getRecordStatus() == 0) {
            //学生未做的任务
            //    Content
            taskState = 0;
            homeworkTeacherCorrectContainer.setVisibility(View.GONE);
            showHomeworkContentFragment();
            //    Student do record
            showStudentDoHomeworkFragment(this.taskState);
            submitButton.setText(getString(R.string.submit));
        } else {
            // The record's attachment list is initialized before either look fragment reads it.
            taskInfoBean.getStudentRecordInfo().initAttachBeanList();
            if (taskInfoBean.getStudentRecordInfo().getRecordStatus() == 1) {
                //学生未批阅发布的任务
                //    Content
                taskState = 1;
                homeworkTeacherCorrectContainer.setVisibility(View.GONE);
                showHomeworkContentFragment();
                //    Student do record
                showWrittenHomeworkFragment(1);
                submitButton.setText(getString(R.string.submitted));
            } else {
                // This branch covers every recordStatus other than 0 and 1, and it assumes the
                // record carries teacher-correction info.
                taskInfoBean.getStudentRecordInfo().getTeacherCorrectInfo().initAttachBeanList();
                //学生已做已发布的任务
                //    Content
                taskState = 3;
                //     teacher correct
                homeworkTeacherCorrectContainer.setVisibility(View.GONE);
                showHomeworkContentFragment();
                //    Student do record
                showWrittenHomeworkFragment(2);
                submitButton.setText(getString(R.string.completed));
            }
        }
    }

    /**
     * 学生提交作业callback
     *
     * @param code
     * @param message
     */
    @Override
    public void onOralSubmitFinish(String code, String message) {
        // Dismisses the dialog opened in submitStudentOralHomework, on both success and failure.
        dismissProgressDialog();
        if (code.equals("0")) {
            // After a successful submit the cached draft for this user and task is cleared, so it
            // is not restored on a later visit.
            HomeworkOralCachePreferences.clearOralHomework(this, getUserModule().getUserId() + "", taskInfoBean.getId() + "");
            CommonUtils.showShortToast(this, "提交成功");
            // RESULT_OK tells the launching screen that the submission went through.
            setResult(RESULT_OK);
            finish();
        } else {
            CommonUtils.showShortToast(this, message);
        }
    }

    /**
     * 获取作业录音,图片内容
     *
     * @return
     */

    public String getAttachUrl() {
        // Only fields marked @Expose are serialized; a null or empty list gives "" instead of
        // "[]".
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        return (attachList == null || attachList.size() == 0) ? "" : gson.toJson(attachList);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the do-fragment so that it receives results for requests
        // launched through this activity.
        if (studentDoWrittenHomeworkFragment != null) {
            studentDoWrittenHomeworkFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handel = true;
        // The back key is consumed (returns true) and handled the same way as the back arrow; all
        // other keys fall through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //监控/拦截/屏蔽返回键
            if (studentDoWrittenHomeworkFragment != null) {
                List<AttachBean> attachList = studentDoWrittenHomeworkFragment.getAttachList();
                HomeworkOralCachePreferences.catchOralHomework(this, getUserModule().getUserId() + "", taskInfoBean.getId() + "", "", attachList);
                finish();
            } else {
                finish();
            }
        } else {
            handel = super.onKeyDown(keyCode, event);
        }
        return handel;
    }

    @Override
    public void onAttachClick(AttachBean attachBean, List<AttachBean> attachList) {
        // For an image, the viewer gets only the image attachments plus the tapped one's position
        // within that filtered list, so it pages through images alone.
        if (attachBean.getFileType().equals("image")) {
            Intent it = new Intent(this, BrowseImageFileActivity.class);
            Bundle bundle = new Bundle();
            ArrayList<AttachBean> mAttachImageList = new ArrayList<>();
            mAttachImageList = CommonUtils.getAttachBeanTypeList(attachList, "image");
            int index = CommonUtils.getAttachBeanIndex(mAttachImageList, attachBean);
            bundle.putInt("initImageBrowsePosition", index);
            bundle.putSerializable("filePathList", mAttachImageList);
            it.putExtras(bundle);
            startActivity(it);
        } else if (attachBean.getFileType().equals("audio")) {
            // Audio plays in the bottom bar, using the remote URL when it is set and the local
            // SD-card path otherwise; other file types are ignored.
            audioView.showAudioBottomView();
            if (!TextUtils.isEmpty(attachBean.getUrl())) {
                audioView.startAudioFileUrl(attachBean.getUrl());
            } else {
                audioView.startAudioFileUrl(attachBean.getFileSdCardPath());
            }
        }
    }

    /**
     * These listener callbacks are no-ops in this activity.
     */
    @Override
    public void onStudentRecordAudio() {

    }

    @Override
    public void onRemoveAttach(AttachBean attachBean) {

    }

    @Override
    public void onCloseAudioView() {

    }
}
