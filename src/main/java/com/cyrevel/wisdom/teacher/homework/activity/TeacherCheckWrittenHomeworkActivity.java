/*
 * Shows one student's written homework to a teacher, lets the teacher rate it with up to five
 * stars and submit it through the pass button, then moves on to the next student in the list it
 * was launched with. On create it reads the task, the student and the student list from the
 * intent, then requests the task detail for that student. The detail callback replaces the task
 * bean and uses the record status to decide whether the grading controls show and in which mode
 * the homework fragment is built. Pass checks the fragment's attachments, serialises them to JSON
 * and submits the score. A successful submit drops the current student and reloads for the next
 * one, or finishes with RESULT_OK once the list is empty. The score field is shared by the star
 * handlers, the submit and the star drawing, and is reset to zero for each new student.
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
import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.ui.autolayout.AutoFrameLayout;
import com.cyrevel.ui.autolayout.AutoLinearLayout;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.AttachBean;
import com.cyrevel.wisdom.bean.HKStudentBean;
import com.cyrevel.wisdom.bean.HomeworkTaskInfoBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.GetTaskDetailEntry;
import com.cyrevel.wisdom.entry.TeacherCorrectOralHomeworkEntry;
import com.cyrevel.wisdom.fragment.WrittenHomeworkLookFragment;
import com.cyrevel.wisdom.preferences.EyeProtectionPreferences;

import java.util.ArrayList;
import java.util.List;

public class TeacherCheckWrittenHomeworkActivity extends BaseActivity implements View.OnClickListener, GetTaskDetailEntry.TeacherTaskInfoListListener, TeacherCorrectOralHomeworkEntry.CorrectOralHomeworkListener {


    @BindView(R.id.root_view)
    AutoFrameLayout rootView;
    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(com.jph.takephoto.R.id.title)
    TextView studentName;
    @BindView(R.id.student_homework_container)
    FrameLayout studentHomeworkContainer;
    @BindView(R.id.recycler_empty_view)
    RecycleEmptyView emptyView;
    @BindView(R.id.click_to_evaluation)
    TextView evaluateText;
    @BindView(R.id.pass)
    TextView pass;
    @BindView(R.id.pass_view)
    AutoLinearLayout passView;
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

    /**
     * Filled in initViews in the order star1 to star5, so index i is star number i + 1; lightStars
     * depends on this order.
     */
    private ImageView[] starImages;

    /**
     * Students still to grade; getNextStudentInfo removes each graded one and always takes the
     * next from index 0.
     */
    private List<HKStudentBean> studentList = new ArrayList<>();

    private HomeworkTaskInfoBean taskInfoBean;
    private HKStudentBean studentBean;
    /**
     * Set to 1 or 3 by initTaskInfo from the record status; any other status leaves it at -1.
     */
    private int taskState = -1;
    private GetTaskDetailEntry getTaskDetailEntry;
    private TeacherCorrectOralHomeworkEntry correctOralHomeworkEntry;
    private List<AttachBean> attachList = new ArrayList<>();
    private WrittenHomeworkLookFragment studentHomeworkFragment;
    /**
     * Ranges 0 to 5, where 0 means no star is lit; it is sent as a string with every submit, even
     * when no star was chosen.
     */
    private int score = 0;//老师给的分数


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_check_written_homework_layout);
        ButterKnife.bind(this);
        // Must run first: initViews reads studentBean, and getTaskDetail reads the task id from
        // taskInfoBean.
        getExtraBundles();
        initViews();
        bindClicks();
    }

    /**
     * Each key is read only if present, so a missing key leaves that field at its default (null
     * bean or empty list).
     */
    private void getExtraBundles() {
        Bundle b = getIntent().getExtras();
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
        // The background follows the current user's eye-protection preference: a tinted colour
        // when it is on, white when it is off.
        boolean eyeProtect = EyeProtectionPreferences.getEyeProtection(this, getUserModule().getUserId());
        if (eyeProtect) {
            rootView.setBackgroundColor(Color.parseColor("#F5F4E1"));
        } else {
            rootView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        starImages = new ImageView[]{star1, star2, star3, star4, star5};
        studentName.setText(studentBean.getUserName());
        // The bean from the intent only needs to supply the task id here; the full record arrives
        // in onGetTaskDetailFinish.
        getTaskDetail();
    }


    private void bindClicks() {
        backArrow.setOnClickListener(this);
        pass.setOnClickListener(this);
        star1.setOnClickListener(this);
        star2.setOnClickListener(this);
        star3.setOnClickListener(this);
        star4.setOnClickListener(this);
        star5.setOnClickListener(this);
    }

    /**
     * Creates the request entry once and reuses it for later students; the loading view shown here
     * is hidden again by the callback, whatever the result.
     */
    private void getTaskDetail() {
        if (getTaskDetailEntry == null) {
            getTaskDetailEntry = new GetTaskDetailEntry(this, this);
        }
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleLoding);
        int taskId = taskInfoBean.getId();
        String studentId = "" + studentBean.getUserId();

        getTaskDetailEntry.getTaskDetail("" + taskId, studentId);
    }

    /**
     * Removes any earlier fragment before adding the new one, so the container holds one student's
     * homework at a time; commitAllowingStateLoss keeps the commit from throwing if it runs after
     * the activity's state has been saved.
     */
    private void showWrittenHomeworkFragment(int state,boolean imageOperate) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (studentHomeworkFragment != null && studentHomeworkFragment.isAdded()) {
            ft.remove(studentHomeworkFragment);
        }
        // Built from taskInfoBean, so this must run after the detail response has replaced that
        // bean.
        studentHomeworkFragment = WrittenHomeworkLookFragment.newInstance(taskInfoBean, state,imageOperate);
        ft.add(R.id.student_homework_container, studentHomeworkFragment);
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
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.back_arrow:
                finish();
                break;
            // Stars respond only while the record status is 1. Tapping the star equal to the
            // current score clears it to 0; any other star sets the score to its number, e.g.
            // score 3 then star3 gives 0, while score 3 then star5 lights all five.
            case R.id.star1:
                if (taskInfoBean.getStudentRecordInfo().getRecordStatus() == 1) {
                    if (score == 1) {
                        score = 0;
                        resetStars();
                    } else {
                        score = 1;
                        lightStars();
                    }
                }

                break;
            case R.id.star2:
                if (taskInfoBean.getStudentRecordInfo().getRecordStatus() == 1) {
                    if (score == 2) {
                        score = 0;
                        resetStars();
                    } else {
                        score = 2;
                        lightStars();
                    }
                }
                break;
            case R.id.star3:
                if (taskInfoBean.getStudentRecordInfo().getRecordStatus() == 1) {
                    if (score == 3) {
                        score = 0;
                        resetStars();
                    } else {
                        score = 3;
                        lightStars();
                    }
                }
                break;
            case R.id.star4:
                if (taskInfoBean.getStudentRecordInfo().getRecordStatus() == 1) {
                    if (score == 4) {
                        score = 0;
                        resetStars();
                    } else {
                        score = 4;
                        lightStars();
                    }
                }
                break;
            case R.id.star5:
                if (taskInfoBean.getStudentRecordInfo().getRecordStatus() == 1) {
                    if (score == 5) {
                        score = 0;
                        resetStars();
                    } else {
                        score = 5;
                        lightStars();
                    }
                }
                break;
            // Submits with record status "3", the value initTaskInfo treats as already graded.
            case R.id.pass:
                saveCorrectInfo("3");
                break;
            default:
                break;
        }
    }


    @Override
    public void onGetTaskDetailFinish(String code, String message, HomeworkTaskInfoBean homeworkTaskInfoBean) {
        emptyView.setVisibility(View.GONE);
        if (code.equals("0")) {
            homeworkTaskInfoBean.initAttachBeanList();
            taskInfoBean = homeworkTaskInfoBean;
            initTaskInfo();
        } else {
            CommonUtils.showShortToast(this, message);
        }

    }

    /**
     * Status 1 shows the pass controls and an editable fragment (mode 1, image actions on). Status
     * 3 hides them, shows a read-only fragment (mode 2) and restores the stored score. Any other
     * status just hides the pass controls and adds no fragment.
     */
    public void initTaskInfo() {
        taskInfoBean.getStudentRecordInfo().initAttachBeanList();
        if (taskInfoBean.getStudentRecordInfo().getRecordStatus() == 1) {
            taskState = 1;
            passView.setVisibility(View.VISIBLE);
            showWrittenHomeworkFragment(1,true);
        } else {
            evaluateText.setText("评分:");
            passView.setVisibility(View.GONE);
            // The teacher's correction info is prepared only on this branch, that is, whenever the
            // status is not 1.
            taskInfoBean.getStudentRecordInfo().getTeacherCorrectInfo().initAttachBeanList();
            if (taskInfoBean.getStudentRecordInfo().getRecordStatus() == 3) {
                taskState = 3;
                showWrittenHomeworkFragment(2,false);
                setStudentScore();
            }
        }

    }

    /**
     * A stored score is used only if it is numeric and between 0 and 5: "4" lights four stars,
     * while "7" or "abc" leaves the current score and stars unchanged.
     */
    public void setStudentScore() {
        String studentScore = taskInfoBean.getStudentRecordInfo().getTeacherCorrectInfo().getScore();
        if (!TextUtils.isEmpty(studentScore)) {
            boolean isNumber = CommonUtils.isNumeric(studentScore);
            if (isNumber && Integer.parseInt(studentScore) >= 0 && Integer.parseInt(studentScore) <= 5) {
                score = Integer.parseInt(studentScore);
                lightStars();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes results on to the current homework fragment, so a request the fragment started
        // still reaches it.
        super.onActivityResult(requestCode, resultCode, data);
        if (studentHomeworkFragment != null) {
            studentHomeworkFragment.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Gathers ids, the current user, the attachment JSON and the score, then sends them with the
     * given status; the answer comes back in onCorrectOralFinish.
     */
    private void saveCorrectInfo(String recordStatus) {
        if (correctOralHomeworkEntry == null) {
            correctOralHomeworkEntry = new TeacherCorrectOralHomeworkEntry(this, this);
        }

        // Stays empty when the record has no teacher correction info yet.
        String id = "";
        if (taskInfoBean.getStudentRecordInfo().getTeacherCorrectInfo() != null) {
            id = "" + taskInfoBean.getStudentRecordInfo().getTeacherCorrectInfo().getId();
        }

        String recordId = "" + taskInfoBean.getStudentRecordInfo().getId();
        String userId = "" + getUserModule().getUserId();
        String userName = getUserModule().getUserName();
        String taskId = "" + taskInfoBean.getId();

        String content = "";

        // Takes the latest attachments from the fragment; with no fragment the list from the
        // previous submit is reused.
        if (studentHomeworkFragment != null) {
            attachList = studentHomeworkFragment.getAttachList();
        }

        // Submission stops here while any attachment has not been uploaded, and no progress dialog
        // is opened in that case.
        if (attachList.size() > 0) {
            boolean hasAttachNotCommit = CommonUtils.hasAttachNotCommit(attachList);
            if (hasAttachNotCommit) {
                CommonUtils.showPermissionDialog(this, "您还有附件尚未提交成功，请点击红色感叹号重新提交或长按删除该附件!");
                return;
            }
        }

        String attachUrl = getAttachUrl();

        // Closed again in onCorrectOralFinish, on success and on failure.
        showProgressDialog(this, "正在提交，请稍后...");

        correctOralHomeworkEntry.saveCorrectInfo(id, recordId, userId, userName, content, attachUrl, "" + score, recordStatus, taskId);

    }

    @Override
    public void onCorrectOralFinish(String code, String message) {
        dismissProgressDialog();
        if (code.equals("0")) {
            CommonUtils.showShortToast(this, "批改成功");

            getNextStudentInfo();
        } else {
            CommonUtils.showShortToast(this, message);
        }
    }

    /**
     * Removes the graded student by matching user id; the break right after remove stops the
     * for-each before its iterator runs over the changed list. The next student then gets a zero
     * score and unlit stars before the new request.
     */
    private void getNextStudentInfo() {
        for (HKStudentBean temp : studentList) {
            if (temp.getUserId() == studentBean.getUserId()) {
                studentList.remove(temp);
                break;
            }
        }
        if (studentList == null || studentList.size() == 0) {
            // RESULT_OK tells the caller that every student in the list has been graded.
            setResult(RESULT_OK);
            finish();
        } else {
            studentBean = studentList.get(0);
            score = 0;
            resetStars();
            studentName.setText(studentBean.getUserName());
            getTaskDetail();
        }
    }

    public String getAttachUrl() {
        String attUrl = "";
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        if (attachList != null && attachList.size() != 0) {
            attUrl = gson.toJson(attachList);
        }
        return attUrl;
    }

    public void resetStars() {
        for (ImageView view : starImages) {
            view.setImageResource(R.drawable.homework_star_unselect);
        }
    }

    /**
     * Clears all stars, then lights the first score of them: score 3 selects star1 to star3 and
     * leaves star4 and star5 unselected. score must stay within 0 to 5, the size of starImages.
     */
    public void lightStars() {
        resetStars();
        for (int i = 0; i < score; i++) {
            starImages[i].setImageResource(R.drawable.homework_star_select);
        }
    }
}
