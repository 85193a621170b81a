/*
 * Lets a teacher pick a class and then a student, handing each choice to an STRecordsListener set
 * by the host. initViews sets up a horizontal class strip and a five-column student grid, then
 * starts the student query. onGetListFinish fills the strip and selects the first class, and
 * onClassSelected swaps the grid's data and records currentClass. Student taps and the statistic
 * button both read currentClass, so they depend on a successful query. getTitleText and
 * onStudentClick are protected so subclasses can change the title and what a student tap does, and
 * the query entry is cancelled in onDestroyView.
 */
package com.cyrevel.wisdom.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.adapter.RecycleCommonAdapter;
import com.cyrevel.wisdom.adapter.STTeacherChooseStudentRecyclerAdapter;
import com.cyrevel.wisdom.adapter.TeacherChooseClassRecyclerAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.ClassInfoBean;
import com.cyrevel.wisdom.bean.HKStudentBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.QueryStudentsByTeacherIdEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The teacher's classes as tabs and the chosen class's students as a grid. A student tap opens
 * that student's records; with an objectId (one micro video or note) the class statistic button
 * opens the per-question statistics of the chosen class for it.
 */
public class STRecordsTeacherChooseStudentFragment extends BaseFragment implements View.OnClickListener,
        QueryStudentsByTeacherIdEntry.TeacherQueryStudentsListener, TeacherChooseClassRecyclerAdapter.SelectClassListener,
        RecycleCommonAdapter.OnItemClickListener {

    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.class_recycler_view)
    RecyclerView classRecyclerView;
    @BindView(R.id.class_statistic_button)
    TextView classStatisticButton;
    @BindView(R.id.student_recycler_view)
    RecyclerView studentRecyclerView;
    @BindView(R.id.recycler_empty_view)
    RecycleEmptyView emptyView;

    /**
     * Holds an empty string rather than null, so TextUtils.isEmpty can hide the statistic button
     * when no id was given.
     */
    private String objectId = "";
    /**
     * May stay null; each call through it checks first, so without a listener the taps do nothing.
     */
    private STRecordsListener listener;
    /**
     * Created on the first query and reused by later ones; cancelled and cleared in onDestroyView.
     */
    private QueryStudentsByTeacherIdEntry queryStudentsEntry;
    private TeacherChooseClassRecyclerAdapter classAdapter;
    private STTeacherChooseStudentRecyclerAdapter studentAdapter;
    /**
     * Kept so a selected class can be mapped back to its position in the strip; replaced by the
     * list from each successful query.
     */
    private List<ClassInfoBean> classList = new ArrayList<>();
    /**
     * Null until the first class list arrives, and the statistic button checks for that. A student
     * tap can only come once the grid has data, which onClassSelected sets together with this
     * field.
     */
    private ClassInfoBean currentClass;

    public interface STRecordsListener {
        void onOpenStudentRecordsFragment(HKStudentBean studentBean);

        void onOpenClassStatisticFragment(String classId, String sourceId);
    }

    /**
     * examSource goes with the arguments for completeness; the records fragment gets it from the
     * activity.
     */
    public static STRecordsTeacherChooseStudentFragment newInstance(String examSource, String objectId) {
        STRecordsTeacherChooseStudentFragment f = new STRecordsTeacherChooseStudentFragment();
        Bundle b = new Bundle();
        b.putString("examSource", examSource);
        b.putString("objectId", objectId);
        f.setArguments(b);
        return f;
    }

    public void setListener(STRecordsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            // getString with a default returns "" when the key is missing or holds null, so
            // objectId stays non-null.
            objectId = b.getString("objectId", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_st_records_teacher_choose_student_layout, null, false);
        ButterKnife.bind(this, view);
        initViews();
        backArrow.setOnClickListener(this);
        classStatisticButton.setOnClickListener(this);
        return view;
    }

    private void initViews() {
        title.setText(getTitleText());
        // Statistics are per question of one source, so they need an objectId.
        classStatisticButton.setVisibility(TextUtils.isEmpty(objectId) ? View.GONE : View.VISIBLE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        classRecyclerView.setLayoutManager(linearLayoutManager);
        classAdapter = new TeacherChooseClassRecyclerAdapter(getActivity());
        classAdapter.setListener(this);
        classRecyclerView.setAdapter(classAdapter);

        // Five students per row.
        studentRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        studentAdapter = new STTeacherChooseStudentRecyclerAdapter(getActivity());
        studentAdapter.setOnItemClickListener(this);
        studentRecyclerView.setAdapter(studentAdapter);

        queryStudents();
    }

    protected String getTitleText() {
        return "练习记录";
    }

    private void queryStudents() {
        if (queryStudentsEntry == null) {
            queryStudentsEntry = new QueryStudentsByTeacherIdEntry(getActivity(), this);
        }
        // The empty view doubles as a loading state while the request runs; onGetListFinish either
        // hides it or switches it to the empty state.
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleLoding);
        // The user id is passed as a string, and the other two arguments are sent as empty
        // strings.
        queryStudentsEntry.getTeacherQueryStudentsList(getUserModule().getUserId() + "", "", "");
    }

    @Override
    public void onGetListFinish(String code, String message, List<ClassInfoBean> classList) {
        // Hidden first and shown again only when the query fails or returns no classes.
        emptyView.setVisibility(View.GONE);
        // Success needs code "0" and at least one class. Example: code "0" with an empty list
        // shows the no-class toast, while any other code shows the message that came with it.
        if (code.equals("0") && classList != null && classList.size() != 0) {
            this.classList = classList;
            classAdapter.setData(classList);
            // Selecting the first class fills the grid straight away and sets currentClass.
            onClassSelected(classList.get(0));
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleEmpty);
            CommonUtils.showShortToast(getActivity(), code.equals("0") ? "暂无班级信息" : message);
        }
    }

    @Override
    public void onClassSelected(ClassInfoBean classInfoBean) {
        currentClass = classInfoBean;
        // indexOf matches against the stored classList with equals, so a bean that is not in that
        // list passes -1 to the adapter.
        classAdapter.setSelectedNum(classList.indexOf(classInfoBean));
        // The grid data is set whether or not the class has students; the toast below only adds a
        // note.
        studentAdapter.setData(classInfoBean.getStudentList());
        if (classInfoBean.getStudentList() == null || classInfoBean.getStudentList().size() == 0) {
            CommonUtils.showShortToast(getActivity(), "该班级暂无学生");
        }
    }

    @Override
    public void onItemClick(View itemView, int pos) {
        // pos indexes the list the grid was given in onClassSelected, which is currentClass's
        // student list, so the two stay in step.
        onStudentClick(currentClass.getStudentList().get(pos));
    }

    /**
     * Subclasses can override this to act differently on a student; by default it asks the
     * listener to open that student's records.
     */
    protected void onStudentClick(HKStudentBean studentBean) {
        if (listener != null) {
            listener.onOpenStudentRecordsFragment(studentBean);
        }
    }

    @Override
    public void onClick(View v) {
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.back_arrow:
                getActivity().onBackPressed();
                break;
            case R.id.class_statistic_button:
                if (listener != null && currentClass != null) {
                    // The class id is sent as a string. The button is only visible when objectId
                    // is non-empty, so the sourceId passed here is set.
                    listener.onOpenClassStatisticFragment(currentClass.getClassId() + "", objectId);
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The query is cancelled when the view goes away and the field is nulled, so a later
        // onCreateView builds a new entry.
        if (queryStudentsEntry != null) {
            queryStudentsEntry.cancelEntry();
            queryStudentsEntry = null;
        }
    }
}
