/*
 * Shows one student's answers to an objective homework task as a five-column grid, with the
 * student's photo and a coloured score line. onCreate reads the task, student and class from the
 * intent extras. initViews then sets up the header and the adapter and calls getTaskDetail, which
 * clears the grid, shows the loading view and requests the detail through GetTaskDetailEntry. The
 * answer arrives in onGetTaskDetailFinish, which fills the shared modelList and refreshes the
 * score. Tapping a topic reaches onStudentTopicClick, which opens DoHomeWorkActivity on that
 * topic; the user type decides whether the shown student is the passed studentBean or the
 * logged-in user.
 */
package com.cyrevel.wisdom.teacher.homework.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.adapter.CheckStuObjectiveHKRecyclerAdapter;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.ClassInfoBean;
import com.cyrevel.wisdom.bean.HKStudentBean;
import com.cyrevel.wisdom.bean.HomeworkTaskInfoBean;
import com.cyrevel.wisdom.bean.TopicModelBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.GetTaskDetailEntry;
import com.cyrevel.wisdom.presenter.DoTopicListPresenter;
import com.cyrevel.wisdom.student.activity.DoHomeWorkActivity;

import java.util.ArrayList;
import java.util.List;

public class TeacherObjectiveHomeWorkDetailActivity extends BaseActivity implements View.OnClickListener, GetTaskDetailEntry.TeacherTaskInfoListListener, CheckStuObjectiveHKRecyclerAdapter.CheckStuObjectiveStateAdapterListener {

    @BindView(R.id.back_arrow)
    ImageView backArrow;

    @BindView(com.jph.takephoto.R.id.title)
    TextView title;

    @BindView(R.id.homework_detail_list_recycler_view)
    RecyclerView recycleView;

    @BindView(R.id.recycler_empty_view)
    RecycleEmptyView emptyView;

    private CheckStuObjectiveHKRecyclerAdapter adapter;
    private GetTaskDetailEntry getTaskDetailEntry;

    private ClassInfoBean currentClass;
    private HomeworkTaskInfoBean taskInfoBean;
    /**
     * The adapter shows this list. onGetTaskDetailFinish replaces it with the server's list and
     * hands that list to the adapter, and onStudentTopicClick indexes into it, so it must stay the
     * same list the adapter holds.
     */
    private List<TopicModelBean> modelList = new ArrayList<>();

    private HKStudentBean studentBean;
    /**
     * Holds the passed task's model names, separated by commas; setStudentScore picks its label
     * from how many names there are.
     */
    private String modelName = "";

    @BindView(R.id.homework_correct_rate)
    TextView homeworkCorrectRate;

    @BindView(R.id.student_photo)
    SimpleDraweeView studentPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_objective_homework_detail_layout);
        ButterKnife.bind(this);
        getBundleExtras();
        initViews();
        bindClick();
    }

    /**
     * Each extra is read only when its key is present, otherwise the field keeps its initial
     * value; getTaskDetail reads the task's id, so the HomeworkTaskInfoBean extra is needed.
     */
    private void getBundleExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("HomeworkTaskInfoBean")) {
            taskInfoBean = bundle.getParcelable("HomeworkTaskInfoBean");
            modelName = taskInfoBean.getModelName();
        }
        if (bundle != null && bundle.containsKey("HKStudentBean")) {
            studentBean = bundle.getParcelable("HKStudentBean");
        }
        if (bundle != null && bundle.containsKey("HKClassBean")) {
            currentClass = bundle.getParcelable("HKClassBean");
        }
    }

    private void initViews() {
        // A teacher views a chosen student, so the header uses the passed studentBean and shows
        // its stored rate as a first score; other users see their own photo and get a score only
        // once the detail has loaded.
        if (getUserModule().getUserType().equals("teacher")) {
            ImageLoader.loadImage(studentPhoto,studentBean.getLogoUrl());
            title.setText(studentBean.getUserName() + "的练习详情");
            setStudentScore((int) (studentBean.getCorrectRate() * 100));
        } else {
            ImageLoader.loadImage(studentPhoto,getUserModule().getLogoUrl());
            title.setText("练习详情");
        }

        // Lays out five topic cells per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        recycleView.setLayoutManager(gridLayoutManager);
        adapter = new CheckStuObjectiveHKRecyclerAdapter(this, this);
        recycleView.setItemAnimator(new DefaultItemAnimator());
        recycleView.setAdapter(adapter);

        getTaskDetail();
    }

    private void getTaskDetail() {
        // The entry is created once and reused for every later request.
        if (getTaskDetailEntry == null) {
            getTaskDetailEntry = new GetTaskDetailEntry(this, this);
        }
        // Handing the cleared list to the adapter blanks the grid while the request runs.
        modelList.clear();
        adapter.setData(modelList);
        emptyView.setVisibility(View.VISIBLE);
        // 2: loading state
        emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleLoding);
        int taskId = taskInfoBean.getId();
        String studentId;
        // A teacher's request is for the shown student and any other user's is for themselves;
        // both ids are sent as strings.
        if (getUserModule().getUserType().equals("teacher")) {
            studentId = "" + studentBean.getUserId();
        } else {
            studentId = "" + getUserModule().getUserId();
        }
        getTaskDetailEntry.getTaskDetail(taskId + "", studentId);
    }

    public void bindClick() {
        backArrow.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        onClickViewAnimal(view);
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        // Only the back arrow gets a click listener in this screen; tapping it closes the screen.
        switch (view.getId()) {
            case R.id.back_arrow:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onGetTaskDetailFinish(String code, String message, HomeworkTaskInfoBean homeworkTaskInfoBean) {
        emptyView.setVisibility(View.GONE);
        // "0" means success. The empty view is hidden in either case, so a success with no models
        // leaves the grid blank.
        if (code.equals("0")) {
            this.taskInfoBean = homeworkTaskInfoBean;
            if (homeworkTaskInfoBean.getStudentRecordInfo() != null && homeworkTaskInfoBean.getStudentRecordInfo().getModelList() != null && homeworkTaskInfoBean.getStudentRecordInfo().getModelList().size() != 0) {
                // Before the adapter sees them, each model is set to do state 3 and its item list
                // is rebuilt through CommonUtils.
                modelList = homeworkTaskInfoBean.getStudentRecordInfo().getModelList();
                for (TopicModelBean modelBean : this.modelList) {
                    modelBean.setDoState(3);
                    modelBean.setItemlist(CommonUtils.initDataBaseTopicBeanList(modelBean.getItemlist()));
                }
                adapter.setData(modelList);
                // The rate is a fraction: 0.856 * 100 = 85.6, which the int cast turns into 85.
                setStudentScore((int) (homeworkTaskInfoBean.getStudentRecordInfo().getCorrectRate() * 100));
            }
        } else {
            // 1: load error state
            emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleEmpty);
            CommonUtils.showShortToast(this, message);
        }
    }

    /**
     * Builds "综合 N%" for several models, "平均分 N" for a single 口语评测 model and "正确率 N%" otherwise,
     * then colours the tail of the text with the colour CommonUtils gives for the score.
     */
    public void setStudentScore(int score) {
        String color = CommonUtils.getTextColorByScore(score);
        SpannableStringBuilder builder = new SpannableStringBuilder("");
        if (modelName != null) {
            String[] models = modelName.split(",");
            if (models.length > 1) {
                builder.append("综合 " + score + "%");
            } else if (models.length == 1) {
                if (models[0].equals("口语评测")) {
                    builder.append("平均分 " + score);
                } else {
                    builder.append("正确率 " + score + "%");
                }
            }
            // The span starts one character before the digits. For "正确率 85%" (length 7) it starts
            // at 7-1-2=4 and covers "85%"; for "平均分 85" (length 6) it starts at 3 and covers the
            // space and "85".
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), (builder.length()) - 1 - (score + "").length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        homeworkCorrectRate.setText(builder);
    }

    @Override
    public void onStudentTopicClick(int categroyNum, int position) {
        // categroyNum picks the model in modelList and position picks the topic within it. The
        // model and task reach DoHomeWorkActivity through DoTopicListPresenter's static setters,
        // while only the topic index and, if present, the class travel in the bundle.
        TopicModelBean topicModelBean = modelList.get(categroyNum);
        DoTopicListPresenter.setTopicModelBean(topicModelBean);
        DoTopicListPresenter.setTaskInfoBean(taskInfoBean);

        Bundle b = new Bundle();
        b.putInt("TopicIndex", position);
        if (currentClass != null) {
            b.putParcelable("HKClassBean", currentClass);
        }
        openActivity(DoHomeWorkActivity.class, b);
    }
}
