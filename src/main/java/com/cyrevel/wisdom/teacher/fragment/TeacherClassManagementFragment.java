/*
 * Shows a teacher's classes (class active code beans) in a pull-to-refresh list and opens
 * TeacherClassManagementControlActivity with a "FragmentState" number that picks the page: 0
 * manages a tapped class, 1 joins a class, 2 searches for a school, 3 creates a class. Every load
 * goes through getClassActiveCodeEntry, and the reply comes back in onGetActiveCodeFinish, where
 * isRefresh decides which spinner stops and whether old rows are cleared. Other screens post an
 * UpdateClassManagementEventMessage; what 0 only sets needRefresh, and the reload happens on the
 * next onResume. The EventBus registration in onCreateView is paired with the unregister call in
 * onDestroyView.
 */
package com.cyrevel.wisdom.teacher.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.adapter.RecycleCommonAdapter;
import com.cyrevel.wisdom.adapter.TeacherClassManagementListAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.ClassActiveCodeBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.GetClassActiveCodeListEntry;
import com.cyrevel.wisdom.event.UpdateClassManagementEventMessage;
import com.cyrevel.wisdom.teacher.activity.TeacherClassManagementControlActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeacherClassManagementFragment extends BaseFragment implements View.OnClickListener,
        RecycleCommonAdapter.OnItemClickListener, GetClassActiveCodeListEntry.ClassActiveCodeListener {

    @BindView(R.id.join_class_button)
    TextView joinClassButton;

    @BindView(R.id.create_class_button)
    TextView createClassButton;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    private TeacherClassManagementListAdapter teacherClassManagementListAdapter;
    /**
     * onItemClick indexes this list by adapter position, so it must hold the rows the adapter
     * shows. The reply handler may swap it for the callback's own list.
     */
    private List<ClassActiveCodeBean> classActiveCodeBeenList = new ArrayList<>();
    private GetClassActiveCodeListEntry getClassActiveCodeListEntry;
    /**
     * Set by upDateEventBus and consumed once by onResume, so several events before a resume cause
     * only one reload.
     */
    private boolean needRefresh = false;
    /**
     * True for pull-down, false for load-more. The first load from initViews leaves it false, so
     * that reply takes the load-more branch of onGetActiveCodeFinish.
     */
    private boolean isRefresh = false;

    public static TeacherClassManagementFragment newInstance() {
        TeacherClassManagementFragment fragment = new TeacherClassManagementFragment();
        Bundle arguments = new Bundle();
        fragment.setArguments(arguments);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teacher_class_management_layout, null, false);
        ButterKnife.bind(this, view);
        // Registers once per view creation and matches the unregister call in onDestroyView;
        // EventBus throws if the same subscriber is registered twice.
        EventBus.getDefault().register(this);
        initViews();
        bindClick();
        return view;
    }

    private void initViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        teacherClassManagementListAdapter = new TeacherClassManagementListAdapter(getActivity());
        teacherClassManagementListAdapter.setOnItemClickListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(teacherClassManagementListAdapter);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Set before the request so the reply stops the header spinner and replaces the
                // old rows.
                isRefresh = true;
                getClassActiveCodeEntry();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Sends the same request as a refresh, with only the user id and no page argument;
                // the flag only changes how the reply is merged.
                isRefresh = false;
                getClassActiveCodeEntry();
            }
        });
        // Initial load while the view is being set up; isRefresh is still false here.
        getClassActiveCodeEntry();
    }

    //获取班级邀请码
    private void getClassActiveCodeEntry() {
        String userId = "" + getUserModule().getUserId();
        // The entry is created on first use and reused for every later load.
        if (getClassActiveCodeListEntry == null) {
            getClassActiveCodeListEntry = new GetClassActiveCodeListEntry(getActivity(), this);
        }
        getClassActiveCodeListEntry.getClassActiveCode(userId);
    }

    public void bindClick() {
        joinClassButton.setOnClickListener(this);
        createClassButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        Bundle bundle = new Bundle();
        switch (view.getId()) {

            case R.id.join_class_button:
                //申请班级
                if (getUserModule().getIsClassManage() == 0) {
                    CommonUtils.showShortToast(getActivity(), "您所在的学校未开放此功能");
                } else {
                    bundle.putInt("FragmentState", 1);
                    openActivity(TeacherClassManagementControlActivity.class, bundle);
                }
                break;

            case R.id.create_class_button:
                if (getUserModule().getIsClassManage() == 0) {
                    CommonUtils.showShortToast(getActivity(), "您所在的学校未开放此功能");
                } else {
                    //1、第一步看老师所在学校的情况
                    UserModule userModule = getUserModule();
                    // Concatenating with "" turns the id into a string. A school id other than
                    // "-9" opens the create page (state 3) with the current list; "-9" sends the
                    // teacher to the school search page (state 2).
                    String schoolId = "" + userModule.getSchoolId();
                    if (!TextUtils.isEmpty(schoolId) && !schoolId.equals("-9")) {
                        //数据有了
                        //打开创建班级页面
                        bundle.putInt("FragmentState", 3);
                        // Passes the rows currently held, so the create page receives the same
                        // class list this screen shows.
                        bundle.putParcelableArrayList("ClassActiveCodeBeenList", (ArrayList<? extends Parcelable>) classActiveCodeBeenList);
                        openActivity(TeacherClassManagementControlActivity.class, bundle);
                    } else {
                        //数据没有
                        //打开学校搜索界面
                        bundle.putInt("FragmentState", 2);
                        openActivity(TeacherClassManagementControlActivity.class, bundle);
                    }
                }
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        //判断是否要刷新数据
        if (needRefresh) {
            needRefresh = false;
            classActiveCodeBeenList.clear();
            teacherClassManagementListAdapter.setData(classActiveCodeBeenList);
            getClassActiveCodeEntry();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in onCreateView; after this, update events posted while the
        // view is gone are not received.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(View itemView, int pos) {
        if (getUserModule().getIsClassManage() == 0) {
            CommonUtils.showShortToast(getActivity(), "您所在的学校未开放此功能");
        } else {
            //打开管理界面
            Bundle bundle = new Bundle();
            bundle.putInt("FragmentState", 0);
            // pos comes from the adapter, so it must be a valid index into
            // classActiveCodeBeenList.
            bundle.putParcelable("ClassActiveCodeBean", classActiveCodeBeenList.get(pos));
            openActivity(TeacherClassManagementControlActivity.class, bundle);
        }
    }

    @Override
    public void onGetActiveCodeFinish(String code, String message, List<ClassActiveCodeBean> classActiveCodeBeenList) {

        //停止刷新
        if (isRefresh) {
            // For example, after a pull-down isRefresh is true: the header stops and the old rows
            // are dropped before the reply is applied.
            refreshLayout.finishRefresh();
            this.classActiveCodeBeenList.clear();
        } else {
            refreshLayout.finishLoadMore();
        }
        // Only code "0" counts as success. Any other code shows an empty list in the adapter,
        // while the field keeps whatever it held.
        if (code.equals("0")) {
            if (classActiveCodeBeenList != null && classActiveCodeBeenList.size() != 0) {
                // A non-empty reply replaces the field with the callback's list itself rather than
                // appending to it.
                this.classActiveCodeBeenList = classActiveCodeBeenList;
                teacherClassManagementListAdapter.setData(classActiveCodeBeenList);
            } else {
                // An empty reply shows this field: it is empty after a pull-down because of the
                // clear above, but still holds the old rows after load-more.
                teacherClassManagementListAdapter.setData(this.classActiveCodeBeenList);
                CommonUtils.showShortToast(getActivity(), "没有班级信息");
            }
        } else {
            teacherClassManagementListAdapter.setData(new ArrayList<ClassActiveCodeBean>());
        }
    }


    /**
     * MAIN thread mode runs the handler on the UI thread, so it may touch fields that onResume
     * reads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateEventBus(UpdateClassManagementEventMessage eventMessage) {
        Log.v("test", "接受到EventMessage消息");
        // Only what 0 is handled; other values are received and ignored.
        switch (eventMessage.getWhat()) {
            case 0:
                Log.v("test", "needRefresh = true");
                needRefresh = true;
                break;
        }
    }
}
