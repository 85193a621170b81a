/*
 * Shows the current user's classmates as a four-column grid. onCreateView binds the views, sets up
 * the grid adapter and starts a class-list query with the user's id. onGetListFinish flattens the
 * students of every returned class into partnerList, keeping only the first entry for each user
 * id, and hands that list to the adapter. The empty view shows the loading state while the request
 * runs and the empty state if no classmate came back. A tap sends the tapped classmate's
 * StudentBean to StudentGrowthWorldActivity.
 */
package com.cyrevel.wisdom.student.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.adapter.RecycleCommonAdapter;
import com.cyrevel.wisdom.adapter.StudentJuniorPartnerGridAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.ClassInfoBean;
import com.cyrevel.wisdom.bean.HKStudentBean;
import com.cyrevel.wisdom.bean.StudentBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.QueryStudentsByTeacherIdEntry;
import com.cyrevel.wisdom.student.activity.StudentGrowthWorldActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The classmates of the student's classes as a grid of avatars. Tapping one opens that
 * classmate's achievements.
 */
public class StudentJuniorPartnerFragment extends BaseFragment implements
        QueryStudentsByTeacherIdEntry.TeacherQueryStudentsListener, RecycleCommonAdapter.OnItemClickListener {

    @BindView(R.id.partner_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.recycler_empty_view)
    RecycleEmptyView emptyView;

    private StudentJuniorPartnerGridAdapter adapter;
    /**
     * Rebuilt on each response and passed to the adapter, so a grid position indexes straight into
     * it in onItemClick.
     */
    private List<StudentBean> partnerList = new ArrayList<>();
    /**
     * Created on first use and reused; onDestroyView cancels it and drops it, so the next view
     * creation starts with a new entry.
     */
    private QueryStudentsByTeacherIdEntry queryStudentsEntry;

    /**
     * The arguments bundle is empty; the fragment reads everything it needs from the user module.
     */
    public static StudentJuniorPartnerFragment newInstance() {
        StudentJuniorPartnerFragment fragment = new StudentJuniorPartnerFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_student_junior_partner_layout, null, false);
        ButterKnife.bind(this, view);
        // Four avatars per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        adapter = new StudentJuniorPartnerGridAdapter(getActivity());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // Runs on every view creation, so a recreated view loads the list again.
        getPartnerList();
        return view;
    }

    /**
     * The class list of the user with each class's students; for a student these are their own
     * classes.
     */
    private void getPartnerList() {
        if (queryStudentsEntry == null) {
            queryStudentsEntry = new QueryStudentsByTeacherIdEntry(getActivity(), this);
        }
        // The loading state stays until onGetListFinish either hides the view or switches it to
        // the empty state.
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleLoding);
        // Only the user id is supplied; the other two arguments are passed as empty strings.
        queryStudentsEntry.getTeacherQueryStudentsList(getUserModule().getUserId() + "", "", "");
    }

    @Override
    public void onGetListFinish(String code, String message, List<ClassInfoBean> classList) {
        // Replaced rather than appended to, so a failed response also leaves the grid empty.
        partnerList = new ArrayList<>();
        if (code.equals("0") && classList != null) {
            // A classmate in two of the student's classes is shown once.
            List<Integer> userIds = new ArrayList<>();
            for (ClassInfoBean classInfoBean : classList) {
                // A class without a student list is skipped rather than failing the whole
                // response.
                if (classInfoBean.getStudentList() == null) {
                    continue;
                }
                for (HKStudentBean student : classInfoBean.getStudentList()) {
                    if (!userIds.contains(student.getUserId())) {
                        userIds.add(student.getUserId());
                        StudentBean partner = new StudentBean();
                        partner.setUserId(student.getUserId());
                        partner.setUserName(student.getUserName());
                        partner.setLogoUrl(student.getLogoUrl());
                        partnerList.add(partner);
                    }
                }
            }
        } else {
            // On failure the server's message is shown, and the code below still runs with the
            // empty list, so the grid is cleared and the empty state appears.
            CommonUtils.showShortToast(getActivity(), message);
        }
        adapter.setData(partnerList);
        // The empty view is already visible from getPartnerList, so only its state changes here.
        if (partnerList.size() == 0) {
            emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleEmpty);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(View itemView, int pos) {
        Bundle b = new Bundle();
        // pos is a grid position, which matches an index in partnerList because that same list was
        // given to the adapter.
        b.putParcelable("StudentBean", partnerList.get(pos));
        openActivity(StudentGrowthWorldActivity.class, b);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (queryStudentsEntry != null) {
            // Cancels the pending query when the view goes away.
            queryStudentsEntry.cancelEntry();
            queryStudentsEntry = null;
        }
    }
}
