/*
 * Shows one class's students in a four-column grid and reports a tapped student to a listener. The
 * class comes from the arguments. When the view is built, the fragment asks
 * QueryStudentsByTeacherIdEntry for the teacher's classes, and onGetListFinish keeps only the
 * students of the class with the same id. The same list is given to the adapter, so a tapped
 * position indexes it directly. Until the host calls setListener, taps do nothing.
 */
package com.cyrevel.wisdom.teacher.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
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
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.ClassInfoBean;
import com.cyrevel.wisdom.bean.HKStudentBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.QueryStudentsByTeacherIdEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Study records: the students of one of the teacher's classes ("ClassInfoBean"), in a grid.
 * Tapping a student hands it to the listener, which opens that student's records.
 */
public class TeacherSRChooseStudentFragment extends BaseFragment implements View.OnClickListener, RecycleCommonAdapter.OnItemClickListener, QueryStudentsByTeacherIdEntry.TeacherQueryStudentsListener {

    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.recycler_empty_view)
    RecycleEmptyView emptyView;

    private ClassInfoBean classInfoBean;
    private List<HKStudentBean> studentList = new ArrayList<>();
    private STTeacherChooseStudentRecyclerAdapter adapter;
    private QueryStudentsByTeacherIdEntry queryStudentsEntry;
    private StudyReportChooseStudentListener listener;

    public static TeacherSRChooseStudentFragment newInstance(ClassInfoBean classInfoBean) {
        TeacherSRChooseStudentFragment fragment = new TeacherSRChooseStudentFragment();
        Bundle args = new Bundle();
        args.putParcelable("ClassInfoBean", classInfoBean);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(StudyReportChooseStudentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("ClassInfoBean")) {
            classInfoBean = bundle.getParcelable("ClassInfoBean");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teacher_sr_choose_student_layout, container, false);
        ButterKnife.bind(this, view);
        initViews();
        backArrow.setOnClickListener(this);
        return view;
    }

    private void initViews() {
        // Without a class argument the title is blank.
        title.setText(classInfoBean != null ? classInfoBean.getClassName() : "");
        emptyView.setRecycleText(new SpannableStringBuilder("该班级暂无学生"));
        adapter = new STTeacherChooseStudentRecyclerAdapter(getActivity());
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        getStudentList();
    }

    /**
     * The teacher's classes come with their students; the one with this class's id is shown.
     */
    private void getStudentList() {
        // Without a class there is no id to match, so the empty text is shown and no request is
        // sent.
        if (classInfoBean == null) {
            emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleText);
            return;
        }
        if (queryStudentsEntry == null) {
            queryStudentsEntry = new QueryStudentsByTeacherIdEntry(getActivity(), this);
        }
        // The empty view also serves as the loading indicator. onGetListFinish later swaps it for
        // the grid or for the no-students text.
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleLoding);
        queryStudentsEntry.getTeacherQueryStudentsList("" + getUserModule().getUserId(), "", "");
    }

    @Override
    public void onGetListFinish(String code, String message, List<ClassInfoBean> classList) {
        // The answer can arrive after the fragment has left its activity. There is then no context
        // for toasts, so nothing is updated.
        if (getActivity() == null) {
            return;
        }
        // Starting from a fresh empty list means a failed request or a class id missing from the
        // answer both end with the no-students text, not an older list.
        studentList = new ArrayList<>();
        if (code.equals("0") && classList != null) {
            for (ClassInfoBean temp : classList) {
                // The first class with the same id is used. Its student list may be null, which
                // the size check below treats as empty.
                if (temp.getClassId() == classInfoBean.getClassId()) {
                    studentList = temp.getStudentList();
                    break;
                }
            }
        } else if (!code.equals("0")) {
            CommonUtils.showShortToast(getActivity(), message);
        }
        adapter.setData(studentList);
        // A server error shows its message and then also shows the empty text. A success with a
        // null class list shows the empty text with no message.
        if (studentList == null || studentList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleText);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(View itemView, int pos) {
        if (listener != null) {
            // pos indexes studentList, which is the same list last passed to the adapter, so
            // positions line up.
            listener.onStudentClick(studentList.get(pos));
        }
    }

    @Override
    public void onClick(View v) {
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View view) {
        if (view.getId() == R.id.back_arrow) {
            // The host put this page on the back stack, so Back closes just this page.
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks the entry to cancel when the fragment is destroyed, and drops it.
        if (queryStudentsEntry != null) {
            queryStudentsEntry.cancelEntry();
            queryStudentsEntry = null;
        }
    }

    public interface StudyReportChooseStudentListener {
        void onStudentClick(HKStudentBean studentBean);
    }
}
