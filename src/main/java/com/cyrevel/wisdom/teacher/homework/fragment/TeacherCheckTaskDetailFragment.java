/*
 * Shows a teacher the detail of one homework task, with a class picker and two tabs: a per-student
 * state list and a statistics view. On view creation the fragment shows a progress dialog and asks
 * GetTaskDetailEntry for the task. The callback replaces the task bean, rebuilds the header and
 * class picker, then selects a class. The selected class is pushed only to the child fragment on
 * screen, and the two child fragments are added once by tag, then hidden or shown. Finishing a
 * correction activity with RESULT_OK reloads the task on resume and makes the back arrow return
 * RESULT_OK.
 */
package com.cyrevel.wisdom.teacher.homework.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.autolayout.AutoLinearLayout;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.adapter.TeacherChooseClassRecyclerAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.ClassInfoBean;
import com.cyrevel.wisdom.bean.HKStudentBean;
import com.cyrevel.wisdom.bean.HomeworkTaskInfoBean;
import com.cyrevel.wisdom.bean.TopicModelBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.GetTaskDetailEntry;
import com.cyrevel.wisdom.teacher.homework.activity.OralHomeworkDetailActivity;
import com.cyrevel.wisdom.teacher.homework.activity.TeacherCheckOralHomeworkActivity;
import com.cyrevel.wisdom.teacher.homework.activity.TeacherCheckWrittenHomeworkActivity;
import com.cyrevel.wisdom.teacher.homework.activity.TeacherObjectiveHomeWorkDetailActivity;
import com.cyrevel.wisdom.teacher.homework.activity.TeacherPostHomeWorkActivity;

import java.util.ArrayList;

public class TeacherCheckTaskDetailFragment extends BaseFragment implements View.OnClickListener,
        GetTaskDetailEntry.TeacherTaskInfoListListener,
        TeacherChooseClassRecyclerAdapter.SelectClassListener, StudentHomeworkStateListFragment.HomeworkStateListFragmentListener {

    /**
     * Request code shared by the oral and written correction activities; either one returning
     * RESULT_OK sets needRefresh.
     */
    public static final int Teacher_Correct_Oral_Homework_Request = 105;
    /**
     * Set in onAttach; used as the context for the adapter, the entry and toasts, and as the host
     * for setResult and finish.
     */
    private Activity activity;

    @BindView(R.id.back_arrow)
    ImageView backArrow;

    @BindView(R.id.arrow_blue_image)
    ImageView blueArrowImage;

    @BindView(R.id.homework_name)
    TextView homeworkName;

    @BindView(R.id.homework_name_view)
    AutoRelativeLayout homeworkNameView;

    @BindView(R.id.post_again_button)
    TextView postAgainButton;

    @BindView(R.id.class_recycler_view)
    RecyclerView classRecyclerView;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.homework_number_text)
    TextView homeworkNumberText;


    @BindView(R.id.homework_detail_tab1)
    TextView homeworkDetailTab1;

    @BindView(R.id.homework_detail_tab_line1)
    View homeworkDetailTabLine1;


    @BindView(R.id.homework_detail_tab2)
    TextView homeworkDetailTab2;

    @BindView(R.id.homework_detail_tab_line2)
    View homeworkDetailTabLine2;

    @BindView(R.id.tab_view)
    AutoLinearLayout tabView;


    /**
     * Starts as the argument bean and is replaced by the server bean in onGetTaskDetailFinish.
     */
    private HomeworkTaskInfoBean taskInfoBean;
    private GetTaskDetailEntry getTaskDetailEntry;

    private TeacherChooseClassRecyclerAdapter classAdapter;

    private TeacherCheckTaskStatisticFragment statisticFragment;
    private StudentHomeworkStateListFragment stateListFragment;

    /**
     * -1 means no tab yet, 0 the student state list, 1 the statistics. Starting at -1 lets the
     * first showHomeworkStateFragment(0) call pass its guard.
     */
    private int currentState = -1;
    private static final String TAG_STATE_LIST = "state_list";
    private static final String TAG_STATISTIC = "statistic";

    /**
     * Null until onClassSelected runs, so the statistics fragment may be created with a null
     * class.
     */
    private ClassInfoBean currentClass;
    /**
     * needRefresh is set by a successful correction and cleared in onResume. listRefresh is set in
     * onResume and never cleared, so once any reload happened, back returns RESULT_OK.
     */
    private boolean needRefresh = false;
    private boolean listRefresh = false;

    /**
     * Copied from the argument and written back onto each server bean, because setTaskInfo builds
     * the title from it.
     */
    private String modelName = "";

    public TeacherCheckTaskDetailFragment() {

    }

    /**
     * The bean travels under the "HomeworkTaskInfoBean" key that onCreate reads back.
     */
    public static TeacherCheckTaskDetailFragment newInstance(HomeworkTaskInfoBean taskInfoBean) {

        TeacherCheckTaskDetailFragment fragment = new TeacherCheckTaskDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("HomeworkTaskInfoBean", taskInfoBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        this.activity = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * The argument is required in practice: initViews and later steps dereference taskInfoBean
     * without a null check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("HomeworkTaskInfoBean")) {
            taskInfoBean = bundle.getParcelable("HomeworkTaskInfoBean");

            modelName = taskInfoBean.getModelName();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before initViews, which reads the bound fields.
        View view = inflater.inflate(R.layout.fragment_teacher_check_task_detail_layout, null, false);
        ButterKnife.bind(this, view);
        initViews();
        bindClick();
        return view;
    }

    /**
     * Sets up the header, the horizontal class picker and the child fragments, then starts the
     * load.
     */
    private void initViews() {

        // The header is filled here only when the argument already carries a task type; otherwise
        // it waits for the server result.
        if (taskInfoBean.getTaskType() != null) {
            setTaskInfo();
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        classRecyclerView.setLayoutManager(layoutManager);
        classAdapter = new TeacherChooseClassRecyclerAdapter(activity);
        classAdapter.setListener(this);
        classRecyclerView.setAdapter(classAdapter);
        // After re-creation, the child fragment manager may already hold fragments under these
        // tags. Reusing them avoids adding duplicates, and the list fragment needs this fragment
        // as its listener again.
        if (stateListFragment == null) {
            stateListFragment = (StudentHomeworkStateListFragment) getChildFragmentManager().findFragmentByTag(TAG_STATE_LIST);
            if (stateListFragment != null) {
                stateListFragment.setListener(this);
            }
        }
        if (statisticFragment == null) {
            statisticFragment = (TeacherCheckTaskStatisticFragment) getChildFragmentManager().findFragmentByTag(TAG_STATISTIC);
        }


        // The load is asynchronous, so tab 0 is shown at once and receives data when the callback
        // runs.
        getTaskDetail();
        showHomeworkStateFragment(0);
    }

    /**
     * Oral and written tasks hide the tabs and the topic count and show the arrow; those types
     * open a detail screen from the name row. Other types build the title from the comma-separated
     * model names. More than one name gives the first fixed title. A single name equal to the
     * fixed model name reuses that text. Any other single name gives the third title.
     */
    public void setTaskInfo() {
        if (taskInfoBean.getTaskType() != null && taskInfoBean.getTaskType().equals("oral")) {
            title.setText("口头练习");
            tabView.setVisibility(View.GONE);
            homeworkNumberText.setVisibility(View.GONE);
            blueArrowImage.setVisibility(View.VISIBLE);
        } else if (taskInfoBean.getTaskType() != null && taskInfoBean.getTaskType().equals("written")) {
            title.setText("书面练习");
            tabView.setVisibility(View.GONE);
            homeworkNumberText.setVisibility(View.GONE);
            blueArrowImage.setVisibility(View.VISIBLE);
        } else {
            homeworkNumberText.setVisibility(View.VISIBLE);
            tabView.setVisibility(View.VISIBLE);
            blueArrowImage.setVisibility(View.INVISIBLE);

            if (modelName != null) {
                // An empty model name splits into one empty part, so it takes the last title.
                String models[] = taskInfoBean.getModelName().split(",");
                if (models.length > 1) {
                    title.setText("综合训练");
                } else if (models.length == 1) {
                    if (models[0].equals("口语评测")) {
                        title.setText("口语评测");
                    } else {
                        title.setText("基础训练");
                    }
                }
            }

        }
        homeworkName.setText(taskInfoBean.getTitle());
    }

    /**
     * The entry is created lazily and reused. It is set to null in onDestroyView, so a later view
     * builds a new one. The task id is sent as a string with an empty student id, and
     * onGetTaskDetailFinish dismisses the progress dialog.
     */
    private void getTaskDetail() {
        if (getTaskDetailEntry == null) {
            getTaskDetailEntry = new GetTaskDetailEntry(activity, this);
        }
        int taskId = taskInfoBean.getId();
        String studentId = "";
        showProgressDialog("正在加载，请稍后...");
        getTaskDetailEntry.getTaskDetail(taskId + "", studentId);

    }


    private void bindClick() {
        backArrow.setOnClickListener(this);
        homeworkNameView.setOnClickListener(this);
        postAgainButton.setOnClickListener(this);
        homeworkDetailTab1.setOnClickListener(this);
        homeworkDetailTab2.setOnClickListener(this);
    }

    /**
     * Clicks pass through the base class's onClickViewAnimal rather than being handled here.
     */
    @Override
    public void onClick(View view) {
        onClickViewAnimal(view);
    }

    @Override
    protected void onViewClick(View view) {
        Bundle bundle = new Bundle();
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.back_arrow:
                // Tells the caller to refresh its list only after a reload triggered by a
                // correction.
                if (listRefresh) {
                    //列表发生变化，需要刷新
                    activity.setResult(Activity.RESULT_OK);
                }
                activity.finish();
                break;

            case R.id.post_again_button:
                // The post screen is opened in repost mode with the same task and type. A
                // RESULT_OK from it closes this screen too, as handled in onActivityResult.
                bundle.putBoolean("IsPostAgain", true);
                bundle.putString("HomeworkType", taskInfoBean.getTaskType());
                bundle.putParcelable("HomeworkTaskInfoBean", taskInfoBean);
                // The request is handled in onActivityResult: a successful repost closes this
                // screen.
                openActivityForResult(TeacherPostHomeWorkActivity.class, bundle, TeacherHomeworkMainFragment.PostHomeWorkRequest);
                break;

            case R.id.homework_name_view:
                // Only oral and written tasks have a detail screen behind the name row; other
                // types ignore the click.
                if ("oral".equals(taskInfoBean.getTaskType()) || "written".equals(taskInfoBean.getTaskType())) {
                    bundle.putParcelable("HomeworkTaskInfoBean", taskInfoBean);
                    openActivity(OralHomeworkDetailActivity.class, bundle);
                }
                break;

            case R.id.homework_detail_tab1:
                showHomeworkStateFragment(0);
                break;

            case R.id.homework_detail_tab2:
                showHomeworkStatisticFragment(1);
                break;


        }
    }


    /**
     * Does nothing when tab 0 is already shown. Otherwise it hides the statistics, creates the
     * list fragment or gives the existing one the current class, and adds it once under its tag or
     * shows it. commitAllowingStateLoss avoids an exception if this runs after the state is saved.
     */
    private void showHomeworkStateFragment(int fragmentState) {
        if (currentState != fragmentState) {
            changeTabView(fragmentState);
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            if (statisticFragment != null) {
                ft.hide(statisticFragment);
            }

            // A freshly created list gets no class here. Because currentState becomes 0, the next
            // onClassSelected pushes the class to it.
            if (stateListFragment == null) {
                stateListFragment = StudentHomeworkStateListFragment.newInstance();
                stateListFragment.setListener(this);
            } else if (currentClass != null) {
                stateListFragment.setCurrentClass(currentClass);
            }
            if (!stateListFragment.isAdded()) {
                ft.add(R.id.fragment_container, stateListFragment, TAG_STATE_LIST);
            } else {
                ft.show(stateListFragment);
            }
            ft.commitAllowingStateLoss();

            currentState = fragmentState;
        }
    }

    /**
     * Mirror of showHomeworkStateFragment for tab 1. The statistics fragment receives the task and
     * the current class at creation, which may still be null, and gets the current class again on
     * each later switch.
     */
    private void showHomeworkStatisticFragment(int fragmentState) {
        if (currentState != fragmentState) {
            changeTabView(fragmentState);
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            if (stateListFragment != null) {
                ft.hide(stateListFragment);
            }
            if (statisticFragment == null) {
                statisticFragment = TeacherCheckTaskStatisticFragment.newInstance(taskInfoBean, currentClass);
            } else {
                statisticFragment.setCurrentClass(currentClass);
            }
            if (!statisticFragment.isAdded()) {
                ft.add(R.id.fragment_container, statisticFragment, TAG_STATISTIC);
            } else {

                ft.show(statisticFragment);
            }
            ft.commitAllowingStateLoss();
            currentState = fragmentState;
        }
    }


    /**
     * Highlights the active tab's text and shows its underline; values other than 0 and 1 leave
     * the tabs unchanged.
     */
    private void changeTabView(int fragmentState) {
        switch (fragmentState) {
            case 0:
                homeworkDetailTab1.setTextColor(Color.parseColor("#44ACF0"));
                homeworkDetailTabLine1.setVisibility(View.VISIBLE);
                homeworkDetailTab2.setTextColor(Color.parseColor("#333333"));
                homeworkDetailTabLine2.setVisibility(View.INVISIBLE);
                break;
            case 1:
                homeworkDetailTab1.setTextColor(Color.parseColor("#333333"));
                homeworkDetailTabLine1.setVisibility(View.INVISIBLE);
                homeworkDetailTab2.setTextColor(Color.parseColor("#44ACF0"));
                homeworkDetailTabLine2.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }


    /**
     * A result of "0" means success; anything else only shows the message. The old class's index
     * is taken from the old bean before it is replaced, and relies on ClassInfoBean equality. For
     * example, if the old index was 2, a new list of 3 classes reselects index 2, while a list of
     * 2 falls back to 0.
     */
    @Override
    public void onGetTaskDetailFinish(String result, String message, HomeworkTaskInfoBean homeworkTaskInfoBean) {
        dismissProgressDialog();
        if (result.equals("0")) {
            int oldIndex = currentClass == null ? -1 : taskInfoBean.getClassList().indexOf(currentClass);
            taskInfoBean = homeworkTaskInfoBean;
            // The server bean gets the model name from the argument, because setTaskInfo reads it
            // for the title.
            taskInfoBean.setModelName(modelName);
            setTaskInfo();
            setTaskTopicNumber();

            if (stateListFragment != null) {
                stateListFragment.setTaskInfoBean(taskInfoBean);
            }

            // With no classes, the picker keeps its previous data and no class is selected or
            // pushed to the tabs.
            if (homeworkTaskInfoBean.getClassList() == null || homeworkTaskInfoBean.getClassList().size() == 0) {
                return;
            }


            classAdapter.setData(homeworkTaskInfoBean.getClassList());
            // The previously shown class stays selected; otherwise the first class is selected.
            int selected = oldIndex >= 0 && oldIndex < homeworkTaskInfoBean.getClassList().size() ? oldIndex : 0;
            onClassSelected(homeworkTaskInfoBean.getClassList().get(selected));
        } else {
            CommonUtils.showShortToast(activity, message);
        }
    }

    /**
     * Counts topics only for objective and evaluation tasks, by summing each model's item list
     * size. Null or empty lists add nothing, so models with 3, null and 5 items show 8 followed by
     * the unit suffix.
     */
    public void setTaskTopicNumber() {
        if (taskInfoBean.getTaskType().equals("objective") ||
                taskInfoBean.getTaskType().equals("evaluation")) {
            int topicNum = 0;
            if (taskInfoBean.getModelList() != null && taskInfoBean.getModelList().size() != 0) {
                for (TopicModelBean model : taskInfoBean.getModelList()) {
                    if (model.getItemlist() != null && model.getItemlist().size() != 0) {
                        topicNum += model.getItemlist().size();
                    }
                }
            }
            homeworkNumberText.setText(topicNum + "题");
        }
    }


    /**
     * The index comes from the current bean's class list, so a class not in it gives -1 to the
     * adapter. A class without students still becomes current after the toast. Only the child
     * fragment on screen receives it; the other gets it when its tab is shown.
     */
    @Override
    public void onClassSelected(ClassInfoBean hkClassBean) {
        currentClass = hkClassBean;
        int index = taskInfoBean.getClassList().indexOf(hkClassBean);
        classAdapter.setSelectedNum(index);

        if (hkClassBean.getStudentList() == null || hkClassBean.getStudentList().size() == 0) {
            CommonUtils.showShortToast(activity, "该班级暂无学生");
        }
        if (currentState == 0) {
            stateListFragment.setCurrentClass(currentClass);
        } else if (currentState == 1) {
            statisticFragment.setCurrentClass(currentClass);
        }
    }


    /**
     * Collects the current class's students with record status 1. currentClass and its student
     * list must be non-null here.
     */
    public ArrayList<HKStudentBean> getNeedCorrectStudents() {
        ArrayList<HKStudentBean> tempList = new ArrayList<>();

        for (HKStudentBean student : currentClass.getStudentList()) {
            if (student.getRecordStatus() == 1) {
                tempList.add(student);
            }
        }
        return tempList;
    }

    /**
     * Correction results only set a flag; the reload waits for onResume. A successful repost
     * passes RESULT_OK up and closes the host activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case Teacher_Correct_Oral_Homework_Request:
                //批改作业
                if (resultCode == Activity.RESULT_OK) {
                    needRefresh = true;
                }
                break;

            case TeacherHomeworkMainFragment.PostHomeWorkRequest:
                if (resultCode == Activity.RESULT_OK) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Consumes the flag once, so one correction causes one reload. listRefresh remembers the
     * reload for the back arrow.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            listRefresh = true;
            needRefresh = false;
            getTaskDetail();
        }
    }

    /**
     * The pending entry is cancelled and dropped together with the view, and getTaskDetail creates
     * a new one next time.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getTaskDetailEntry != null) {
            getTaskDetailEntry.cancelEntry();
            getTaskDetailEntry = null;
        }
    }

    /**
     * Students with record status 0 cannot be opened. Every student screen receives the task, the
     * student, the class and the list of students with status 1. Objective, evaluation and exam
     * tasks open without a result. Oral and written tasks open for a result under the shared
     * request code, and other types do nothing.
     */
    @Override
    public void onStudentClick(HKStudentBean studentBean) {
        if (studentBean.getRecordStatus() == 0) {
            //未完成，不允许进入
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("HomeworkTaskInfoBean", taskInfoBean);
        bundle.putParcelable("HKStudentBean", studentBean);
        bundle.putParcelable("HKClassBean", currentClass);
        bundle.putParcelableArrayList("StudentList", getNeedCorrectStudents());

        if (taskInfoBean.getTaskType().equals("objective") || taskInfoBean.getTaskType().equals("evaluation") || taskInfoBean.getTaskType().equals("exam")) {
            openActivity(TeacherObjectiveHomeWorkDetailActivity.class, bundle);
        } else if (taskInfoBean.getTaskType().equals("oral")) {
            openActivityForResult(TeacherCheckOralHomeworkActivity.class, bundle, Teacher_Correct_Oral_Homework_Request);
        } else if (taskInfoBean.getTaskType().equals("written")) {
            openActivityForResult(TeacherCheckWrittenHomeworkActivity.class, bundle, Teacher_Correct_Oral_Homework_Request);
        }
    }
}
