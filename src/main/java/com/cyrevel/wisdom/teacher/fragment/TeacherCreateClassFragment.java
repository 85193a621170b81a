/*
 * Builds the create-class choices in memory and drives three linked lists from them. initViews
 * makes six grades of ten classes each, checking every class name against the teacher's current
 * classes from the arguments. Picking a grade fills the class list, picking a class fills the
 * subject list, and subject taps refresh the rows above. Confirm needs a checked class and at
 * least one checked subject, then sends the request through CreateClassEntry. The answer comes
 * back in onCreateClassFinish.
 */
package com.cyrevel.wisdom.teacher.fragment;

import android.os.Bundle;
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

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.adapter.CMClassChooseRecyclerAdapter;
import com.cyrevel.wisdom.adapter.CMDisciplineChooseRecyclerAdapter;
import com.cyrevel.wisdom.adapter.CMGradeChooseRecyclerAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.ClassActiveCodeBean;
import com.cyrevel.wisdom.bean.ClassBean;
import com.cyrevel.wisdom.bean.DisciplineBean;
import com.cyrevel.wisdom.bean.GradeBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.CreateClassEntry;
import com.cyrevel.wisdom.event.UpdateClassManagementEventMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

/**
 * Creates a class: the teacher picks a grade, one of its classes and that class's subjects, and
 * confirms. Classes already in the teacher's list are shown as joined and offer no subjects.
 */
public class TeacherCreateClassFragment extends BaseFragment implements View.OnClickListener,
        CMGradeChooseRecyclerAdapter.ChooseGradeListener, CMClassChooseRecyclerAdapter.ChooseClassListener,
        CMDisciplineChooseRecyclerAdapter.ChooseDisciplineListener, CreateClassEntry.CreateClassListener {

    /**
     * Position i becomes grade number i + 1, so the first name is sent as grade 1 by createClass.
     */
    private static final String[] GRADE_NAMES = {"一年级", "二年级", "三年级", "四年级", "五年级", "六年级"};
    // Each grade offers classes (1) to (10), named as the school's classes are: 三年级(1)班.
    private static final int CLASS_NUMBER = 10;

    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.grade_recycler_view)
    RecyclerView gradeRecyclerView;
    @BindView(R.id.class_recycler_view)
    RecyclerView classRecyclerView;
    @BindView(R.id.discipline_recycler_view)
    RecyclerView disciplineRecyclerView;
    @BindView(R.id.confirm_button)
    TextView confirmButton;

    private CMGradeChooseRecyclerAdapter gradeAdapter;
    private CMClassChooseRecyclerAdapter classAdapter;
    private CMDisciplineChooseRecyclerAdapter disciplineAdapter;
    private List<GradeBean> gradeBeanList = new ArrayList<>();
    /**
     * The teacher's current classes from the arguments. It stays empty when none were passed,
     * which leaves every generated class open for creation.
     */
    private List<ClassActiveCodeBean> classActiveCodeBeenList = new ArrayList<>();
    private GradeBean gradeBean;
    private CreateClassEntry createClassEntry;

    public static TeacherCreateClassFragment newInstance(ArrayList<ClassActiveCodeBean> classActiveCodeBeenList) {
        TeacherCreateClassFragment fragment = new TeacherCreateClassFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelableArrayList("ClassActiveCodeBeenList", classActiveCodeBeenList);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Only a non-null list replaces the empty default, so the loop in newClassBean never sees
        // null.
        if (bundle != null && bundle.getParcelableArrayList("ClassActiveCodeBeenList") != null) {
            classActiveCodeBeenList = bundle.getParcelableArrayList("ClassActiveCodeBeenList");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teacher_create_class_layout, container, false);
        ButterKnife.bind(this, view);
        initViews();
        backArrow.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        return view;
    }

    private void initViews() {
        gradeAdapter = new CMGradeChooseRecyclerAdapter(getActivity(), this);
        classAdapter = new CMClassChooseRecyclerAdapter(getActivity(), this);
        disciplineAdapter = new CMDisciplineChooseRecyclerAdapter(getActivity(), this);
        gradeRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        classRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        disciplineRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        gradeRecyclerView.setAdapter(gradeAdapter);
        classRecyclerView.setAdapter(classAdapter);
        disciplineRecyclerView.setAdapter(disciplineAdapter);
        // Clearing first keeps a second onCreateView on the same fragment from appending another
        // six grades to the retained list.
        gradeBeanList.clear();
        for (int i = 0; i < GRADE_NAMES.length; i++) {
            GradeBean grade = new GradeBean();
            grade.setGrade(i + 1);
            grade.setGradeName(GRADE_NAMES[i]);
            for (int n = 1; n <= CLASS_NUMBER; n++) {
                // These names must equal the teacher's class names character for character, or
                // newClassBean will not mark them as joined.
                grade.getClassBeanList().add(newClassBean(GRADE_NAMES[i] + "(" + n + ")班"));
            }
            gradeBeanList.add(grade);
        }
        gradeAdapter.setData(gradeBeanList);
    }

    private ClassBean newClassBean(String className) {
        ClassBean classBean = new ClassBean();
        classBean.setClassName(className);
        for (ClassActiveCodeBean bean : classActiveCodeBeenList) {
            // An exact match renames the row with the joined suffix and returns before subjects
            // are added. A joined class therefore has an empty subject list, and confirming it
            // stops at the choose-subject toast.
            if (bean.getClassName().equals(className)) {
                classBean.setClassName(className + "(已加入)");
                return classBean;
            }
        }
        // The subjects a teacher chooses when joining a class.
        classBean.getDisciplineBeanList().addAll(TeacherEnterActiveCodeFragment.newDisciplineList());
        return classBean;
    }

    @Override
    public void onClickGradeItem(GradeBean mGradeBean) {
        gradeBean = mGradeBean;
        // The new grade's classes replace the list. Whatever the class adapter then reports as
        // checked decides the subjects; with none checked, the subject list is emptied so a
        // previous grade's subjects are not left on screen.
        classAdapter.setData(mGradeBean.getClassBeanList());
        ClassBean classBean = classAdapter.getCheckedClass();
        disciplineAdapter.setData(classBean == null ? new ArrayList<DisciplineBean>() : classBean.getDisciplineBeanList());
    }

    @Override
    public void onClickClassItem(ClassBean mClassBean) {
        disciplineAdapter.setData(mClassBean.getDisciplineBeanList());
    }

    @Override
    public void onClickDisciplineItem(DisciplineBean disciplineBean) {
        // The grade and class rows count the chosen subjects.
        gradeAdapter.notifyDataSetChanged();
        classAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.back_arrow:
                getActivity().onBackPressed();
                break;
            case R.id.confirm_button:
                // The checks run in order: first a checked class, then a checked subject
                // (getDisciplineCode returns "" for none). Only after both pass is a request sent.
                ClassBean classBean = classAdapter.getCheckedClass();
                if (classBean == null) {
                    CommonUtils.showShortToast(getActivity(), "请先选择班级");
                } else if (TextUtils.isEmpty(getDisciplineCode(classBean))) {
                    CommonUtils.showShortToast(getActivity(), "请先选择学科");
                } else {
                    createClass(classBean);
                }
                break;
        }
    }

    private void createClass(ClassBean classBean) {
        // The entry is made on first confirm and reused for later ones; onDestroy cancels it.
        if (createClassEntry == null) {
            createClassEntry = new CreateClassEntry(getActivity(), this);
        }
        showProgressDialog("正在创建班级，请稍后");
        // The user id and grade number are sent as strings by concatenation, e.g. grade 3 goes as
        // "3". gradeBean is the last grade tapped, whose classes the class adapter holds.
        createClassEntry.createClass("" + getUserModule().getUserId(), "" + gradeBean.getGrade(),
                classBean.getClassName(), getDisciplineCode(classBean));
    }

    /**
     * The checked subjects' codes as a JSON array, as the join page sends them; "" when none.
     */
    private String getDisciplineCode(ClassBean classBean) {
        JSONArray jsonArray = new JSONArray();
        for (DisciplineBean disciplineBean : classBean.getDisciplineBeanList()) {
            if (disciplineBean.isChecked()) {
                jsonArray.put(disciplineBean.getDiscipline());
            }
        }
        // Two checked subjects give a two-element JSON array string. None gives "" rather than
        // "[]", which is what lets TextUtils.isEmpty in onViewClick detect that nothing was
        // chosen.
        return jsonArray.length() == 0 ? "" : jsonArray.toString();
    }

    @Override
    public void onCreateClassFinish(String code, String message) {
        dismissProgressDialog();
        // The dialog is dismissed first in both cases. Code "0" calls updateUserInformation, posts
        // an UpdateClassManagementEventMessage with 0 and closes the hosting activity. Any other
        // code shows the server's message and keeps the choices for another try.
        if (code.equals("0")) {
            CommonUtils.showShortToast(getActivity(), "创建成功");
            updateUserInformation();
            EventBus.getDefault().post(new UpdateClassManagementEventMessage(0));
            getActivity().finish();
        } else {
            CommonUtils.showShortToast(getActivity(), message);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // On destroy the entry is asked to cancel, and the reference is dropped.
        if (createClassEntry != null) {
            createClassEntry.cancelEntry();
            createClassEntry = null;
        }
    }
}
