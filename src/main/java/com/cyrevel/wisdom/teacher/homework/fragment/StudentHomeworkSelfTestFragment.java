/*
 * Lists the self-test modules for a student and opens the matching activity when one is tapped.
 * Creating the view sets up the list and at once requests the modules through
 * GetSelfTestModelTypeListEntry, with the empty view in its loading state. The result arrives in
 * onSelfTestModelFinish, which fills the adapter on success. On failure it shows an empty state
 * whose button repeats the request. The request object is created once, reused for retries, and
 * cancelled in onDestroy.
 */
package com.cyrevel.wisdom.teacher.homework.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.adapter.RecycleCommonAdapter;
import com.cyrevel.wisdom.adapter.StudentSelfTestModelAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.HomeIconBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.GetSelfTestModelTypeListEntry;
import com.cyrevel.wisdom.student.activity.StudentOptimizationTestClassifyActivity;
import com.cyrevel.wisdom.student.activity.StudentSelfTestingActivity;

import java.util.ArrayList;
import java.util.List;

public class StudentHomeworkSelfTestFragment extends BaseFragment implements View.OnClickListener, GetSelfTestModelTypeListEntry.GetSelfTestModelListener {


    @BindView(R.id.recycler_empty_view)
    RecycleEmptyView emptyView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Created on the first request and reused for retries; onDestroy cancels it and drops the
     * reference.
     */
    private GetSelfTestModelTypeListEntry getSelfTestModelTypeListEntry;
    private StudentSelfTestModelAdapter adapter;
    /**
     * Rows last handed to the adapter on success; item clicks index into it by adapter position.
     */
    private List<HomeIconBean> iconList = new ArrayList<>();

    public static StudentHomeworkSelfTestFragment newInstance() {
        StudentHomeworkSelfTestFragment selfTestFragment = new StudentHomeworkSelfTestFragment();
        Bundle bundle = new Bundle();
        selfTestFragment.setArguments(bundle);
        return selfTestFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_student_homework_self_test_layout, null, false);
        ButterKnife.bind(this, view);
        initViews();
        bindClick();
        return view;
    }

    private void initViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new StudentSelfTestModelAdapter(getActivity());
        adapter.setOnItemClickListener(new RecycleCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                if (getUserModule().getIsVip() != 1) {
                    showVipDialog("该资源为VIP会员专属,请先开通VIP会员,是否要开通VIP会员？");
                    return;
                }
                Bundle bundle = new Bundle();
                HomeIconBean bean = iconList.get(pos);
                bundle.putParcelable("HomeIconBean", bean);
                if (bean.getTcode().equals("optimizationTest")) {
                    openActivity(StudentOptimizationTestClassifyActivity.class);
                } else {
                    openActivity(StudentSelfTestingActivity.class,bundle);
                }

            }
        });
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // The empty view's button retries the load; a tap on its description does nothing.
        emptyView.setListener(new RecycleEmptyView.EmptyViewListener() {
            @Override
            public void onButtonClick() {
                getSelfTestModelTypeList();
            }

            @Override
            public void onDescriptionClick() {

            }
        });

        getSelfTestModelTypeList();
    }

    /**
     * Registers no listeners; the list's taps are handled by the adapter's item listener.
     */
    public void bindClick() {

    }

    @Override
    public void onClick(View view) {
        onClickViewAnimal(view);
    }

    /**
     * Adds no per-view handling beyond the base class.
     */
    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
    }

    /**
     * Puts the empty view into its loading state before the request is sent, and the callback
     * later hides or reuses it. Repeated calls reuse the same entry object.
     */
    public void getSelfTestModelTypeList() {
        if (getSelfTestModelTypeListEntry == null) {
            getSelfTestModelTypeListEntry = new GetSelfTestModelTypeListEntry(getActivity(), this);
        }
        String disciplineCode = "";
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleLoding);
        getSelfTestModelTypeListEntry.getSelfTestModel(disciplineCode);
    }

    /**
     * Code "0" is taken as success: the callback's list replaces iconList and goes to the adapter,
     * keeping click positions aligned with the rows. On any other code the adapter is emptied and
     * msg is shown as a toast. The empty state then appears with a refresh button.
     */
    @Override
    public void onSelfTestModelFinish(String code, String msg, List<HomeIconBean> homeIconList) {
        emptyView.setVisibility(View.GONE);
        if (code.equals("0")) {
            iconList = homeIconList;
            adapter.setData(iconList);
        } else {
            adapter.setData(new ArrayList<HomeIconBean>());
            CommonUtils.showShortToast(getActivity(), msg);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleEmpty);
            emptyView.setRefreshButtonVisible(true);
        }
    }

    /**
     * Cancels the request entry when the fragment is destroyed and drops the reference, so any
     * later load would create a new one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getSelfTestModelTypeListEntry != null) {
            getSelfTestModelTypeListEntry.cancelEntry();
            getSelfTestModelTypeListEntry = null;
        }
    }
}
