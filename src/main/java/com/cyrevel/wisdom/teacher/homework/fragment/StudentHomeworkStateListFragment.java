/*
 * Sorts the current class's students into groups by homework record status (1, 2, 3, then 0) and
 * shows them as one vertical list, with a summary line of counts per group. setCurrentClass starts
 * a rebuild: initClassStudentStateList fills the shared lists and summary string,
 * initStudentStateText writes the summary and sets the completeState visibility from the task
 * type, and the flat student list goes to the adapter. A rebuild reads taskInfoBean and the bound
 * views without null checks, so setTaskInfoBean and onCreateView must both come before
 * setCurrentClass. Student taps from the adapter go to the listener given through setListener.
 */
package com.cyrevel.wisdom.teacher.homework.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.wisdom.adapter.StudentHomeworkStateListRecyclerAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.ClassInfoBean;
import com.cyrevel.wisdom.bean.HKStudentBean;
import com.cyrevel.wisdom.bean.HomeworkStateBean;
import com.cyrevel.wisdom.bean.HomeworkTaskInfoBean;
import com.cyrevel.wisdom.cloud.R;

import java.util.ArrayList;
import java.util.List;

public class StudentHomeworkStateListFragment extends BaseFragment implements View.OnClickListener, StudentHomeworkStateListRecyclerAdapter.StudentStateListener{
    @BindView(R.id.complete_state)
    TextView completeState;
    @BindView(R.id.state_text)
    TextView stateText;
    @BindView(R.id.recycler_view)
    RecyclerView studentRecyclerView;
    /**
     * Created in initViews during onCreateView, so it is null before that; the setters check for
     * this.
     */
    private StudentHomeworkStateListRecyclerAdapter studentAdapter;

    private HomeworkTaskInfoBean taskInfoBean;
    private HomeworkStateListFragmentListener listener;

    /**
     * Rebuilt on each rebuild; holds only the status groups that have students, in display order.
     */
    private List<HomeworkStateBean> homeworkStateList = new ArrayList<>();
    /**
     * Every grouped student, flattened in the same group order as homeworkStateList; this is the
     * list given to the adapter.
     */
    private List<HKStudentBean> studentList = new ArrayList<>();
    /**
     * Summary text, reset to empty on each rebuild and then extended once per non-empty group.
     */
    private String studentStateString = "";
    private ClassInfoBean currentClass;
    public static StudentHomeworkStateListFragment newInstance() {
        StudentHomeworkStateListFragment f = new StudentHomeworkStateListFragment();
        Bundle b = new Bundle();
        f.setArguments(b);
        return f;
    }
    public void setListener(HomeworkStateListFragmentListener listener){
        this.listener = listener;
    }
    /**
     * Before onCreateView the bean is only stored here, because there is no adapter yet to pass it
     * to.
     */
    public void setTaskInfoBean(HomeworkTaskInfoBean taskInfoBean) {
        this.taskInfoBean = taskInfoBean;
        if(studentAdapter != null){
            studentAdapter.setTaskInfoBean(taskInfoBean);
        }
    }
    /**
     * Rebuilds at once, so currentClass must be non-null and have a student list.
     */
    public void setCurrentClass(ClassInfoBean currentClass){
        this.currentClass = currentClass;
        showClassStudents();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout params are not applied to the
        // root view.
        View view = inflater.inflate(R.layout.fragment_student_homework_state_list_layout, null, false);
        ButterKnife.bind(this, view);
        initViews();
        bindClick();
        return view;
    }
    private void initViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        studentRecyclerView.setLayoutManager(linearLayoutManager);
        studentAdapter = new StudentHomeworkStateListRecyclerAdapter(getActivity(),this);
        studentRecyclerView.setAdapter(studentAdapter);
    }
    private void showClassStudents(){
        initClassStudentStateList();
        initStudentStateText();
        // The lists and summary are still rebuilt when there is no adapter, but nothing is
        // displayed from them.
        if (studentAdapter != null) {
            studentAdapter.setData(studentList);
        }
    }
    /**
     * Students whose record status is outside 0 to 3 go into no group and drop out of the list.
     * For example, statuses 0,1,1,3 give groups 1 (2 students), 3 (1) and 0 (1), a summary of "
     * 待批(2人) 完成(1人) 未做(1人)", and a list order of the two status-1 students, then status 3, then
     * status 0.
     */
    private void initClassStudentStateList() {
        HomeworkStateBean stateBean0 = new HomeworkStateBean(0);
        HomeworkStateBean stateBean1 = new HomeworkStateBean(1);
        HomeworkStateBean stateBean2 = new HomeworkStateBean(2);
        HomeworkStateBean stateBean3 = new HomeworkStateBean(3);
        for (HKStudentBean studentBean : currentClass.getStudentList()) {
            if (studentBean.getRecordStatus() == 0) {
                stateBean0.getStudentList().add(studentBean);
            } else if (studentBean.getRecordStatus() == 1) {
                stateBean1.getStudentList().add(studentBean);
            } else if (studentBean.getRecordStatus() == 2) {
                stateBean2.getStudentList().add(studentBean);
            } else if (studentBean.getRecordStatus() == 3) {
                stateBean3.getStudentList().add(studentBean);
            }
        }
        // Cleared only after bucketing, so an exception while reading students leaves the previous
        // rebuild in place.
        homeworkStateList.clear();
        studentList.clear();
        studentStateString = "";
        // Empty groups add nothing to the list or the summary, so a class with no students ends
        // with an empty summary.
        if (stateBean1.getStudentList() != null && stateBean1.getStudentList().size() != 0) {
            homeworkStateList.add(stateBean1);
            studentList.addAll(stateBean1.getStudentList());
            studentStateString += " 待批(" + stateBean1.getStudentList().size() + "人)";
        }
        if (stateBean2.getStudentList() != null && stateBean2.getStudentList().size() != 0) {
            homeworkStateList.add(stateBean2);
            studentList.addAll(stateBean2.getStudentList());
            studentStateString += " 订正(" + stateBean2.getStudentList().size() + "人)";
        }
        if (stateBean3.getStudentList() != null && stateBean3.getStudentList().size() != 0) {
            homeworkStateList.add(stateBean3);
            studentList.addAll(stateBean3.getStudentList());
            studentStateString += " 完成(" + stateBean3.getStudentList().size() + "人)";
        }
        if (stateBean0.getStudentList() != null && stateBean0.getStudentList().size() != 0) {
            homeworkStateList.add(stateBean0);
            studentList.addAll(stateBean0.getStudentList());
            studentStateString += " 未做(" + stateBean0.getStudentList().size() + "人)";
        }
    }

    /**
     * Public, but it needs taskInfoBean and its task type to be non-null. Only "oral" and
     * "written" tasks show completeState.
     */
    public void initStudentStateText() {
        if (taskInfoBean.getTaskType().equals("oral")
                || taskInfoBean.getTaskType().equals("written")) {
            completeState.setVisibility(View.VISIBLE);
        } else {
            completeState.setVisibility(View.GONE);
        }
        stateText.setText(studentStateString);
    }
    public void bindClick(){

    }

    @Override
    public void onClick(View view) {
        onClickViewAnimal(view);
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()){

        }
    }

    /**
     * Adapter callback; the tap is dropped when no listener has been set.
     */
    @Override
    public void onStudentClick(HKStudentBean studentBean) {
        if(listener != null){
            listener.onStudentClick(studentBean);
        }
    }

    /**
     * Implemented by the host to receive the student tapped in the list.
     */
    public interface HomeworkStateListFragmentListener{
        void onStudentClick(HKStudentBean studentBean);
    }
}
