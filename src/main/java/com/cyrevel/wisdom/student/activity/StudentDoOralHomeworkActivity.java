/*
 * Shows one oral homework task to a student and lets them answer it with text and attachments,
 * including recorded audio, then submits the answer. onCreate reads the task bean from the intent
 * and requests its details. When they arrive, initTaskInfo turns the record status into taskState
 * and adds fragments for the task content, the teacher's correction and the student's answer area.
 * The answer fragment, recordPresenter and the bottom audio player report back through listener
 * callbacks, and the isRecording flag blocks the back arrow and submit while a recording panel is
 * open. Leaving caches the draft per user and task; a successful submit clears that cache and
 * finishes with RESULT_OK.
 */
package com.cyrevel.wisdom.student.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.cyrevel.utils.LogUtil;
import com.cyrevel.utils.SDFileManager;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.AttachBean;
import com.cyrevel.wisdom.bean.HomeworkTaskInfoBean;
import com.cyrevel.wisdom.cloud.BrowseImageFileActivity;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.cloud.audiorecord.RecordingAudioFragment;
import com.cyrevel.wisdom.entry.GetTaskDetailEntry;
import com.cyrevel.wisdom.entry.StudentSubmitOralHomeworkEntry;
import com.cyrevel.wisdom.event.AudioPauseEventMessage;
import com.cyrevel.wisdom.fragment.OralHomeworkDoFragment;
import com.cyrevel.wisdom.fragment.OralHomeworkLookFragment;
import com.cyrevel.wisdom.im.OralAttachRecyclerListener;
import com.cyrevel.wisdom.preferences.EyeProtectionPreferences;
import com.cyrevel.wisdom.preferences.HomeworkOralCachePreferences;
import com.cyrevel.wisdom.presenter.RecordAudioPresenter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the fetch, submit, attachment and recording listener interfaces, so every helper
 * object and fragment calls back into this one activity.
 */
public class StudentDoOralHomeworkActivity extends BaseActivity implements View.OnClickListener,
        GetTaskDetailEntry.TeacherTaskInfoListListener, StudentSubmitOralHomeworkEntry.StudentSubmitOralHomeworkListener,
        OralAttachRecyclerListener, RecordingAudioFragment.OnRecordAudioListener {

    @BindView(R.id.root_view)
    AutoFrameLayout rootView;
    @BindView(R.id.record_view)
    FrameLayout recordView;
    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.submit_button)
    TextView submitButton;
    @BindView(R.id.homework_content_container)
    FrameLayout homeworkContentContainer;
    @BindView(R.id.homework_teacher_correct_container)
    FrameLayout homeworkTeacherCorrectContainer;
    @BindView(R.id.student_homework_container)
    FrameLayout studentHomeworkContainer;
    @BindView(R.id.recycler_empty_view)
    RecycleEmptyView emptyView;
    @BindView(R.id.separate_line1)
    View separateLine1;
    @BindView(R.id.separate_line2)
    View separateLine2;
    @BindView(R.id.bottom_audio_view)
    PlayAudioRecordBottomControl audioView;

    /**
     * Created lazily in getTaskDetail and reused for any later detail request.
     */
    private GetTaskDetailEntry getTaskDetailEntry;
    private StudentSubmitOralHomeworkEntry submitOralHomeworkEntry;
    /**
     * Starts as the bean from the intent, of which only the id is used to fetch details; it is
     * replaced by the fetched bean in onGetTaskDetailFinish.
     */
    private HomeworkTaskInfoBean taskInfoBean;

    // 0=学生未做作业，1=学生已做作业，2=老师已打回，3=老师已评语
    private int taskState = -1;
    /**
     * Overwritten from the answer fragment only in submitStudentOralHomework, just before
     * getAttachUrl serializes it.
     */
    private List<AttachBean> attachList = new ArrayList<>();
    /**
     * Created only for taskState 0 or 2. When it is null the student has nothing to edit, and the
     * back, submit and recording paths check for null before reading from it.
     */
    private OralHomeworkDoFragment studnentDoOralHomeworkFragment;
    private OralHomeworkLookFragment studnentLookOralHomeworkFragment;
    /**
     * The three look fragments share one class and differ by the mode passed to newInstance: 0 for
     * task content, 1 for the student's own answer, 2 for the teacher's correction.
     */
    private OralHomeworkLookFragment teacherCorrectFragment;
    private OralHomeworkLookFragment homeworkContentFragment;

    private RecordAudioPresenter recordPresenter;
    private SDFileManager mSDFileManager;
    /**
     * Set true when the recording panel opens. Set false when it closes or a long enough recording
     * is accepted. While it is true, the back arrow and submit only show a toast.
     */
    private boolean isRecording = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_do_oral_homework_layout);
        ButterKnife.bind(this);
        // Must run before initViews, because getTaskDetail reads taskInfoBean's id.
        getExtraBundles();
        initViews();
        bindClicks();
    }

    @SuppressWarnings("ConstantConditions")
    private void getExtraBundles() {
        Bundle bundle = getIntent().getExtras();

        // If the extra is missing, taskInfoBean stays null.
        if (bundle != null) {
            if (bundle.containsKey("HomeworkTaskInfoBean")) {
                taskInfoBean = bundle.getParcelable("HomeworkTaskInfoBean");
            }
        }
    }

    private void initViews() {
        mSDFileManager = WisDomApplication.getInstance().getSDFileManager();

        // The preference is keyed by the current user id. When it is set the root gets a fixed
        // tinted color; otherwise it gets white.
        boolean eyeProtect = EyeProtectionPreferences.getEyeProtection(this, getUserModule().getUserId());
        if (eyeProtect) {
            rootView.setBackgroundColor(Color.parseColor("#F5F4E1"));
        } else {
            rootView.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        // The presenter drives the recording UI inside recordView and reports through this
        // activity's OnRecordAudioListener methods, onStopRecord and onRecordAudioClose.
        recordPresenter = new RecordAudioPresenter(this, recordView, this);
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
        // The loading state stays visible until onGetTaskDetailFinish hides it, whether the
        // request succeeded or failed.
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleLoding);
        int taskId = taskInfoBean.getId();
        String studentId = getUserModule().getUserId() + "";
        getTaskDetailEntry.getTaskDetail(taskId + "", studentId);
    }

    private void showHomeworkContentFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // Each show method adds its fragment only on the first call; later calls commit an empty
        // transaction, so the same fragment is never added twice.
        if (homeworkContentFragment == null) {
            homeworkContentFragment = OralHomeworkLookFragment.newInstance(taskInfoBean, 0);
            homeworkContentFragment.setListener(this);
            ft.add(R.id.homework_content_container, homeworkContentFragment);
        }
        // commitAllowingStateLoss lets this commit run even after the activity state is saved,
        // which can happen because it runs from the detail callback; the change may then be lost
        // on restore.
        ft.commitAllowingStateLoss();
    }

    private void showStudentDoHomeworkFragment(int taskState) {
        separateLine2.setVisibility(View.VISIBLE);
        // Maps taskState 0 (not yet done) to doState 0 and taskState 2 (returned by the teacher)
        // to doState 1. initTaskInfo only calls this for those two states, so -1 is never passed
        // there.
        int doState = -1;
        if (taskState == 0) {
            doState = 0;
        } else if (taskState == 2) {
            doState = 1;
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        if (studnentDoOralHomeworkFragment == null) {
            studnentDoOralHomeworkFragment = OralHomeworkDoFragment.newInstance(taskInfoBean, doState);
            studnentDoOralHomeworkFragment.setListener(this);
            ft.add(R.id.student_homework_container, studnentDoOralHomeworkFragment);
        }
        ft.commitAllowingStateLoss();
    }

    private void showStudentLookHomeworkFragment() {
        // Uses the same container as the answer fragment. initTaskInfo picks exactly one of the
        // two for each state.
        separateLine2.setVisibility(View.VISIBLE);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        if (studnentLookOralHomeworkFragment == null) {
            studnentLookOralHomeworkFragment = OralHomeworkLookFragment.newInstance(taskInfoBean, 1);
            studnentLookOralHomeworkFragment.setListener(this);
            ft.add(R.id.student_homework_container, studnentLookOralHomeworkFragment);
        }
        ft.commitAllowingStateLoss();
    }

    private void showTeacherCorrectFragment() {
        // The first separator is shown only together with the teacher correction section.
        separateLine1.setVisibility(View.VISIBLE);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        if (teacherCorrectFragment == null) {
            teacherCorrectFragment = OralHomeworkLookFragment.newInstance(taskInfoBean, 2);
            teacherCorrectFragment.setListener(this);
            ft.add(R.id.homework_teacher_correct_container, teacherCorrectFragment);
        }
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

    //submit
    private void submitStudentOralHomework() {
        if (submitOralHomeworkEntry == null) {
            submitOralHomeworkEntry = new StudentSubmitOralHomeworkEntry(this, this);
        }

        String id = taskInfoBean.getStudentRecordInfo() != null
                ? taskInfoBean.getStudentRecordInfo().getId() + "" : "";
        String userId = getUserModule().getUserId() + "";
        String taskId = taskInfoBean.getId() + "";
        String content = "";
        if (studnentDoOralHomeworkFragment != null) {
            content = studnentDoOralHomeworkFragment.getContent();
            // Replaces the field with the fragment's current list, so getAttachUrl below
            // serializes what the student sees.
            attachList = studnentDoOralHomeworkFragment.getAttachList();
        }

        if (attachList.size() > 0) {
            boolean hasAttachNotCommit = CommonUtils.hasAttachNotCommit(attachList);
            if (hasAttachNotCommit) {
                CommonUtils.showPermissionDialog(this, "您还有附件尚未提交成功，请点击红色感叹号重新提交或长按删除该附件!");
                return;
            }
        }

        String attachUrl = getAttachUrl();

        // taskState 0 sends "1" and taskState 2 sends "2"; any other state sends "". For example,
        // a returned homework (state 2) is resubmitted with "2".
        String recordStatus = "";
        if (taskState == 0) {
            recordStatus = 1 + "";
        } else if (taskState == 2) {
            recordStatus = 2 + "";
        }
        String disciplineCode = taskInfoBean.getDisciplineCode();
        String disciplineName = taskInfoBean.getDisciplineName();
        // Dismissed in onOralSubmitFinish on both success and failure.
        showProgressDialog(this, "正在提交，请稍后...");
        submitOralHomeworkEntry.submitOralHomework(id, userId, taskId, content, attachUrl,
                recordStatus, disciplineCode, disciplineName);
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.back_arrow:
                // Leaving is refused while recording; the user must close the recording panel
                // first.
                if (isRecording) {
                    CommonUtils.showShortToast(this, "当前正在录音");
                    return;
                }

                if (studnentDoOralHomeworkFragment != null) {
                    String content = studnentDoOralHomeworkFragment.getContent();
                    List<AttachBean> attachList = studnentDoOralHomeworkFragment.getAttachList();
                    // Saves the draft under the user id and task id. onOralSubmitFinish clears the
                    // same key after a successful submit, so only unsubmitted drafts persist.
                    HomeworkOralCachePreferences.catchOralHomework(this, getUserModule().getUserId() + ""
                            , taskInfoBean.getId() + "", content, attachList);
                    finish();
                } else {
                    finish();
                }

                break;
            case R.id.submit_button:
                if (isRecording) {
                    CommonUtils.showShortToast(this, "当前正在录音");
                    return;
                }


                // Submit acts only in states 0 and 2; in states 1 and 3 the button only shows a
                // label. It needs non-empty text or at least one attachment before asking for
                // confirmation.
                if (taskState == 0 || taskState == 2) {
                    if (studnentDoOralHomeworkFragment != null) {
                        String content = studnentDoOralHomeworkFragment.getContent();
                        List<AttachBean> attachBeanList = studnentDoOralHomeworkFragment.getAttachList();
                        if (!TextUtils.isEmpty(content) || attachBeanList.size() > 0) {
                            showHomeworkSubmitDialog();
                        } else {
                            CommonUtils.showShortToast(this, "请先完成作业后，再提交");
                        }
                    }
                }
                break;
        }
    }

    /**
     * Posts AudioPauseEventMessage(1) on the default EventBus before finishing, so subscribers can
     * pause playback.
     */
    public void showExitDialog() {
        final MaterialDialog mMaterialDialog = new MaterialDialog(this);
        mMaterialDialog.setTitle("提示");
        mMaterialDialog.setMessage("还未提交作业，是否要退出？");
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

    /**
     * Confirms before sending. The confirm button runs submitStudentOralHomework first and then
     * dismisses the dialog.
     */
    public void showHomeworkSubmitDialog() {
        final MaterialDialog mMaterialDialog = new MaterialDialog(this);
        mMaterialDialog.setTitle("提示");
        mMaterialDialog.setMessage("提交后不能再更改，是否要提交作业？");
        mMaterialDialog.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // Code "0" means success. On failure the server message is shown and no fragments are
        // added.
        if (code.equals("0")) {
            // Prepares the attachment list before the bean is handed to the fragments.
            homeworkTaskInfoBean.initAttachBeanList();
            taskInfoBean = homeworkTaskInfoBean;
            initTaskInfo();
        } else {
            CommonUtils.showShortToast(this, message);
        }
    }

    public void initTaskInfo() {
        // Mapping: no record or status 0 gives state 0, status 1 gives state 1, 2 gives 2, and 3
        // gives 3. Any other status leaves taskState unchanged and adds no fragments.
        if (taskInfoBean.getStudentRecordInfo() == null ||
                taskInfoBean.getStudentRecordInfo().getRecordStatus() == 0) {
            taskState = 0;
            homeworkTeacherCorrectContainer.setVisibility(View.GONE);
            showHomeworkContentFragment();
            showStudentDoHomeworkFragment(taskState);
            submitButton.setText(getString(R.string.submit));
        } else {
            taskInfoBean.getStudentRecordInfo().initAttachBeanList();
            if (taskInfoBean.getStudentRecordInfo().getRecordStatus() == 1) {
                taskState = 1;
                homeworkTeacherCorrectContainer.setVisibility(View.GONE);
                showHomeworkContentFragment();
                showStudentLookHomeworkFragment();
                submitButton.setText(getString(R.string.submitted));
            } else {
                // For status 2 and above, this needs getTeacherCorrectInfo to be non-null before
                // the attachment list is initialised.
                taskInfoBean.getStudentRecordInfo().getTeacherCorrectInfo().initAttachBeanList();
                if (taskInfoBean.getStudentRecordInfo().getRecordStatus() == 2) {
                    taskState = 2;
                    homeworkTeacherCorrectContainer.setVisibility(View.VISIBLE);
                    showHomeworkContentFragment();
                    showTeacherCorrectFragment();
                    showStudentDoHomeworkFragment(taskState);
                    submitButton.setText(getString(R.string.submit));
                } else if (taskInfoBean.getStudentRecordInfo().getRecordStatus() == 3) {
                    taskState = 3;
                    homeworkTeacherCorrectContainer.setVisibility(View.VISIBLE);
                    showHomeworkContentFragment();
                    showTeacherCorrectFragment();
                    showStudentLookHomeworkFragment();
                    submitButton.setText(getString(R.string.completed));
                }
            }
        }
    }

    //提交完成
    @Override
    public void onOralSubmitFinish(String code, String message) {
        // On success the cached draft is dropped and the caller gets RESULT_OK. On failure the
        // page stays open, so the student can submit again.
        dismissProgressDialog();
        if (code.equals("0")) {
            HomeworkOralCachePreferences.clearOralHomework(this, getUserModule().getUserId() + ""
                    , taskInfoBean.getId() + "");
            CommonUtils.showShortToast(this, "提交成功");
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            CommonUtils.showShortToast(this, message);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only to the answer fragment; the look fragments do not receive
        // them here.
        if (studnentDoOralHomeworkFragment != null) {
            studnentDoOralHomeworkFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public String getAttachUrl() {
        Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()//不对没有用@Expose注解的属性进行操作
                .create();
        // Returns "" for a null or empty list; otherwise returns a JSON array of the attachments.
        if (attachList == null || attachList.size() == 0) {
            return "";
        } else {
            return gson.toJson(attachList);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // The back key caches the draft like the back arrow but has no recording check, and it
        // always consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (studnentDoOralHomeworkFragment != null) {
                String content = studnentDoOralHomeworkFragment.getContent();
                List<AttachBean> attachList = studnentDoOralHomeworkFragment.getAttachList();
                HomeworkOralCachePreferences.catchOralHomework(this, getUserModule().getUserId() + ""
                        , taskInfoBean.getId() + "", content, attachList);
                finish();
            } else {
                finish();
            }
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onAttachClick(AttachBean attachBean, List<AttachBean> attachList) {
        // Images open in the browser with only the image attachments, starting at the clicked one.
        // For example, with [audio, image A, image B] and a click on B, the list is [A, B] and the
        // index is 1.
        if (attachBean.getFileType().equals("image")) {
            Intent intent = new Intent(this, BrowseImageFileActivity.class);
            Bundle bundle = new Bundle();
            ArrayList<AttachBean> mAttachImageList = new ArrayList<>();

            mAttachImageList = CommonUtils.getAttachBeanTypeList(attachList, "image");
            int index = CommonUtils.getAttachBeanIndex(mAttachImageList, attachBean);
            bundle.putInt("initImageBrowsePosition", index);
            bundle.putSerializable("filePathList", mAttachImageList);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (attachBean.getFileType().equals("audio")) {
            // Playback is refused while recording. Otherwise the remote URL is used when present,
            // and the local SD card path when not.
            if (recordPresenter != null && recordPresenter.isRecording()) {
                CommonUtils.showShortToast(this, "当前正在录音");
            } else {
                audioView.showAudioBottomView();
                if (!TextUtils.isEmpty(attachBean.getUrl())) {
                    audioView.startAudioFileUrl(attachBean.getUrl());
                } else {
                    audioView.startAudioFileUrl(attachBean.getFileSdCardPath());
                }
            }
        }
    }

    @Override
    public void onRemoveAttach(AttachBean attachBean) {
        // Closes the player only when the removed attachment's URL is the one currently loaded.
        if (audioView != null && audioView.getVisibility() != View.GONE) {
            if (attachBean.getUrl().equals(audioView.getCurrentAudioUrl())) {
                audioView.closeAudioBottomView();
            }
        }
    }

    @Override
    public void onCloseAudioView() {
        if (audioView != null && audioView.getVisibility() != View.GONE) {
            audioView.closeAudioBottomView();
        }
    }


    //设置录音状态
    @Override
    public void onStudentRecordAudio() {
        // Toggles the panel. When it is visible, this stops the recorder service if it is running
        // and hides the panel. When it is hidden, this starts a new recording in the local cache
        // directory under a name from getAudioFileName.
        if (recordView.getVisibility() == View.VISIBLE) {
            if (recordPresenter.isRecording()) {
                recordPresenter.unBindRecorderService();
            }
            isRecording = false;
            recordView.setVisibility(View.GONE);
            if (studnentDoOralHomeworkFragment != null) {
                studnentDoOralHomeworkFragment.setRecordState(false);
            }

        } else {
            String recordAudioFilePath = mSDFileManager.getLoaclCachePath() + "/" + getAudioFileName();
            recordPresenter.showAudioPresenter(recordAudioFilePath);
            isRecording = true;
            recordView.setVisibility(View.VISIBLE);
            if (studnentDoOralHomeworkFragment != null) {
                studnentDoOralHomeworkFragment.setRecordState(true);
            }
        }

    }

    @SuppressLint("SimpleDateFormat")
    public static String getAudioFileName() {
        // Names have second resolution: "cyrevel_" plus 14 digits (yyyyMMddHHmmss) plus ".mp3".
        // Two recordings started in the same second get the same path.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date();
        return "cyrevel_" + format.format(date) + ".mp3";
    }

    @Override
    public void onStopRecord(String filePath) {
        // An empty path is ignored.
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);

            LogUtil.v(file.length() + "");
            // The limit is 3 * 1024 = 3072 bytes. A 2000-byte file gets a toast, the panel stays
            // open and isRecording stays true; a 4000-byte file becomes an audio attachment.
            if (file.exists() && file.length() > 3 * 1024) {
                isRecording = false;
                recordView.setVisibility(View.GONE);

                if (studnentDoOralHomeworkFragment != null) {
                    studnentDoOralHomeworkFragment.setRecordState(false);
                    studnentDoOralHomeworkFragment.addAttach(filePath, "audio");
                }
            } else {
                CommonUtils.showShortToast(this, "录音时间数据太少了");
            }
        }
    }

    @Override
    public void onRecordAudioClose() {
        // Always unbinds the recorder service, unlike onStudentRecordAudio, which unbinds only
        // when isRecording() reports true.
        recordPresenter.unBindRecorderService();
        recordView.setVisibility(View.GONE);
        isRecording = false;
        if (studnentDoOralHomeworkFragment != null) {
            studnentDoOralHomeworkFragment.setRecordState(false);
        }
    }
}
