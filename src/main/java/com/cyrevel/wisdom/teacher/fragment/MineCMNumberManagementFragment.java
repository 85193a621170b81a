/*
 * Shows one class's approved members to a teacher in two grids, one for teachers with three
 * columns and one for students with four. It also lets the teacher remove members, open or close
 * joining, and share the invite code. The class bean arrives through the arguments, and initView
 * sets up the views and at once requests the members by active code; onClassNumberFinish then
 * feeds dealClassNumberBeanList, which fills both adapters. A delete runs from the adapter's
 * onDeleteNumber through removeCMClassNumber to onRemoveFinish, which reloads the list, and the
 * switch runs through allowJoinInClass to onUpdateFinish. Each request object is built on first
 * use, reused, and cancelled in onDestroy.
 */
package com.cyrevel.wisdom.teacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.ThirdPlatformSharePopuWindow;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.adapter.CMNumberManagementRecyclerAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.ClassActiveCodeBean;
import com.cyrevel.wisdom.bean.ClassNumberBean;
import com.cyrevel.wisdom.bean.ClassNumberCatalogBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.GetCMClassNumberEntry;
import com.cyrevel.wisdom.entry.RemoveCMClassNumberEntry;
import com.cyrevel.wisdom.entry.UpdateJoinStatusEntry;
import com.cyrevel.wisdom.event.UpdateClassManagementEventMessage;
import com.cyrevel.wisdom.im.ClassManageControlListener;
import com.cyrevel.wisdom.presenter.ThirdPlatformSharePresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Besides its clicks, the fragment is the callback target for the member, removal and join-status
 * requests, for the adapters' delete action and for the share popup.
 */
public class MineCMNumberManagementFragment extends BaseFragment implements View.OnClickListener, GetCMClassNumberEntry.ClassNumberListener, CMNumberManagementRecyclerAdapter.CMNumberAdapterListener, ThirdPlatformSharePopuWindow.ThirdPlatformShareListener, RemoveCMClassNumberEntry.RemoveClassNumberListener, UpdateJoinStatusEntry.JoinClassStatusListener {

    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.title_class_name)
    TextView titleClassName;
    @BindView(R.id.edit_button)
    TextView editButton;
    @BindView(R.id.allow_switch)
    Switch allowSwitch;
    @BindView(R.id.teacher_recycler_view)
    RecyclerView teaRecyclerView;
    @BindView(R.id.student_recycler_view)
    RecyclerView stuRecyclerView;
    @BindView(R.id.invite_view)
    AutoRelativeLayout inviteView;

    /**
     * Built on the first load and reused by every reload; onDestroy nulls it, so a later call
     * builds a new one.
     */
    private GetCMClassNumberEntry getCMClassNumberEntry;
    /**
     * Each list holds at most one catalog entry, rebuilt on every successful load and handed to
     * the matching adapter.
     */
    private List<ClassNumberCatalogBean> teaAuditList = new ArrayList<>();
    private List<ClassNumberCatalogBean> stuAuditList = new ArrayList<>();
    /**
     * Read from the arguments in onCreate; initView and every request read from it, so the
     * fragment must be made through newInstance with a non-null bean.
     */
    private ClassActiveCodeBean classActiveCodeBean;
    private ClassManageControlListener listener;
    private CMNumberManagementRecyclerAdapter teaAdapter, stuAdapter;
    private RemoveCMClassNumberEntry removeCMClassNumberEntry;
    private UpdateJoinStatusEntry updateJoinStatusEntry;
    private int auditState = -1;
    /**
     * One edit mode shared by both grids; it starts false and flips on each press of the edit
     * button.
     */
    private boolean isEditState;
    // Set while the switch is reset after a failed update, so the reset doesn't send another request
    private boolean isRevertingSwitch;

    private ThirdPlatformSharePresenter thirdSharePresenter;
    private ThirdPlatformSharePopuWindow popuWindow;

    public static MineCMNumberManagementFragment newInstance(ClassActiveCodeBean classActiveCodeBean) {
        MineCMNumberManagementFragment classManageFragment = new MineCMNumberManagementFragment();
        Bundle bundle = new Bundle();
        // Stored under the same key that onCreate reads back.
        bundle.putParcelable("ClassActiveCodeBean", classActiveCodeBean);
        classManageFragment.setArguments(bundle);
        return classManageFragment;
    }

    public void setClassManageControlListener(ClassManageControlListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without this key, classActiveCodeBean stays null and initView fails on its first use of
        // it.
        if (bundle != null && bundle.containsKey("ClassActiveCodeBean")) {
            classActiveCodeBean = bundle.getParcelable("ClassActiveCodeBean");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teacher_cm_number_management_layout, parent, false);
        // Binding must come before initView, because initView reads the bound views; the click
        // listeners are wired after.
        ButterKnife.bind(this, view);
        initView(view);
        bindClick();
        return view;
    }

    private void bindClick() {
        backArrow.setOnClickListener(this);
        editButton.setOnClickListener(this);
        inviteView.setOnClickListener(this);
    }

    private void initView(View view) {
        thirdSharePresenter = new ThirdPlatformSharePresenter(getActivity());
        String title = "分享班级邀请码";
        // The share text is built once from the class name and active code, so it reflects the
        // bean as it was when the view was created.
        String description = "欢迎使用示例课堂，" + classActiveCodeBean.getClassName()
                + "的邀请码为：" + classActiveCodeBean.getActiveCode();
        String detailUrl = "http://www.demo-school.example/hyun/index.html";
        int iDrawable = com.jph.takephoto.R.mipmap.ic_launcher;
        if (thirdSharePresenter != null) {
            thirdSharePresenter.setShareParams(title, description, detailUrl, iDrawable);
        }
        titleClassName.setText(classActiveCodeBean.getClassName());
        // Join status 1 means checked and any other value unchecked. The state is set before the
        // listener below is attached, so this first setting sends no request.
        if (classActiveCodeBean.getJoinStatus() == 1) {
            allowSwitch.setChecked(true);
        } else {
            allowSwitch.setChecked(false);
        }
        popuWindow = new ThirdPlatformSharePopuWindow(getActivity(), this);
        GridLayoutManager teaLayoutManager = new GridLayoutManager(getActivity(), 3);
        teaRecyclerView.setLayoutManager(teaLayoutManager);
        // The second constructor argument differs between the grids, 0 for teachers and 1 for
        // students; both adapters report deletes back to this fragment.
        teaAdapter = new CMNumberManagementRecyclerAdapter(getActivity(), 0, this);
        teaRecyclerView.setItemAnimator(new DefaultItemAnimator());
        teaRecyclerView.setAdapter(teaAdapter);

        GridLayoutManager stuLayoutManager = new GridLayoutManager(getActivity(), 4);
        stuRecyclerView.setLayoutManager(stuLayoutManager);
        stuAdapter = new CMNumberManagementRecyclerAdapter(getActivity(), 1, this);
        stuRecyclerView.setItemAnimator(new DefaultItemAnimator());
        stuRecyclerView.setAdapter(stuAdapter);

        allowSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isRevertingSwitch) {
                    return;
                }
                // Each user toggle sends the new state at once, and the switch already shows it
                // before the server answers.
                if (isChecked) {
                    allowJoinInClass(true);
                } else {
                    allowJoinInClass(false);
                }
            }
        });
        // Loading starts as soon as the view exists, and the progress dialog stays up until
        // onClassNumberFinish.
        getCMClassNumberByActiveCode();
    }

    @Override
    public void onClick(View v) {
        // Clicks are not handled here but passed to BaseFragment's onClickViewAnimal.
        onClickViewAnimal(v);
    }


    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.back_arrow:
                getActivity().onBackPressed();
                break;
            case R.id.edit_button:
                // Each press toggles the mode and the label, then pushes the same flag into both
                // adapters so the two grids stay in step.
                if (isEditState) {
                    isEditState = false;
                    editButton.setText(getString(R.string.edit));
                } else {
                    isEditState = true;
                    editButton.setText(getString(R.string.complete));
                }
                teaAdapter.setEditState(isEditState);
                stuAdapter.setEditState(isEditState);
                break;
            case R.id.invite_view:
                if (popuWindow != null) {
                    popuWindow.show(v);
                }
                break;
        }
    }

    /**
     * Public so it can run again; onRemoveFinish calls it to refresh the grids after a delete.
     */
    public void getCMClassNumberByActiveCode() {
        if (getCMClassNumberEntry == null) {
            getCMClassNumberEntry = new GetCMClassNumberEntry(getActivity(), this);
        }
        showProgressDialog("正在加载班级成员列表，请稍后");
        String activeCode = classActiveCodeBean.getActiveCode();
        getCMClassNumberEntry.getClassNumber(activeCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each pending request is cancelled and its field nulled, so a later call would construct
        // a fresh one.
        if (getCMClassNumberEntry != null) {
            getCMClassNumberEntry.cancelEntry();
            getCMClassNumberEntry = null;
        }
        if (removeCMClassNumberEntry != null) {
            removeCMClassNumberEntry.cancelEntry();
            removeCMClassNumberEntry = null;
        }
        if (updateJoinStatusEntry != null) {
            updateJoinStatusEntry.cancelEntry();
            updateJoinStatusEntry = null;
        }
        if (thirdSharePresenter != null) {
            thirdSharePresenter.onDestroy();
            thirdSharePresenter = null;
        }
    }

    @Override
    public void onClassNumberFinish(String resultCode, String msg, List<ClassNumberBean> teacherList, List<ClassNumberBean> studentList) {
        dismissProgressDialog();
        // "0" means success and "-2" means the class has no members; any other code shows the
        // server's message. In both failure cases the grids are hidden.
        if (resultCode.equals("0")) {
            dealClassNumberBeanList(teacherList, studentList);
        } else if (resultCode.equals("-2")) {
            CommonUtils.showShortToast(getActivity(), "没有班级成员");
            teaRecyclerView.setVisibility(View.GONE);
            stuRecyclerView.setVisibility(View.GONE);
        } else {
            teaRecyclerView.setVisibility(View.GONE);
            stuRecyclerView.setVisibility(View.GONE);
            CommonUtils.showShortToast(getActivity(), msg);
        }
    }

    private void dealClassNumberBeanList(List<ClassNumberBean> teacherList, List<ClassNumberBean> studentList) {
        // Both lists are cleared and both grids hidden first, so a grid becomes visible only if
        // this load gives it at least one member.
        teaAuditList.clear();
        stuAuditList.clear();
        teaRecyclerView.setVisibility(View.GONE);
        stuRecyclerView.setVisibility(View.GONE);
        if (teacherList != null && teacherList.size() != 0) {
            List<ClassNumberBean> teaList = new ArrayList<>();
            for (ClassNumberBean classNumberBean : teacherList) {
                // Only members whose audit status is 1 are kept. For example, teachers with
                // statuses 1, 0 and 1 give one catalog titled for teachers that holds two members.
                // If none pass, the grid stays hidden and setData is not called, so the adapter
                // keeps its earlier data out of sight.
                if (classNumberBean.getAuditStuatus() == 1) {
                    teaList.add(classNumberBean);
                }
            }
            if (teaList != null && teaList.size() != 0) {
                teaRecyclerView.setVisibility(View.VISIBLE);
                ClassNumberCatalogBean classNumberCatalogBean = new ClassNumberCatalogBean();
                classNumberCatalogBean.setTitle("教师");
                classNumberCatalogBean.setSubList(teaList);
                teaAuditList.add(classNumberCatalogBean);
                teaAdapter.setData(teaAuditList);
            }
        }
        // Students go through the same filter into a single catalog of their own.
        if (studentList != null && studentList.size() != 0) {
            List<ClassNumberBean> stuList = new ArrayList<>();
            for (ClassNumberBean classNumberBean : studentList) {
                if (classNumberBean.getAuditStuatus() == 1) {
                    stuList.add(classNumberBean);
                }
            }
            if (stuList != null && stuList.size() != 0) {
                stuRecyclerView.setVisibility(View.VISIBLE);
                ClassNumberCatalogBean classNumberCatalogBean = new ClassNumberCatalogBean();
                classNumberCatalogBean.setTitle("学生");
                classNumberCatalogBean.setSubList(stuList);
                stuAuditList.add(classNumberCatalogBean);
                stuAdapter.setData(stuAuditList);
            }
        }
    }

    @Override
    public void onDeleteNumber(ClassNumberBean classNumberBean) {
        // A null member from the adapter is ignored and sends no request.
        if (classNumberBean != null) {
            removeCMClassNumber(classNumberBean);
        }
    }

    public void removeCMClassNumber(ClassNumberBean mCMNumberBean) {
        if (removeCMClassNumberEntry == null) {
            removeCMClassNumberEntry = new RemoveCMClassNumberEntry(getActivity(), this);
        }
        // The IDs become strings by concatenation. The requester is the logged-in user from
        // getUserModule, the target is the tapped member, and both are scoped to this class's id.
        String requestId = "" + getUserModule().getUserId();
        String userId = "" + mCMNumberBean.getUserId();
        String classId = "" + classActiveCodeBean.getClassId();
        showProgressDialog("正在删除，请稍后");
        removeCMClassNumberEntry.removeActiveClassUser(requestId, userId, classId);
    }

    @Override
    public void onRemoveFinish(String resultCode, String msg) {
        dismissProgressDialog();
        if (resultCode.equals("0")) {
            CommonUtils.showShortToast(getActivity(), "删除成功");
            // On success the whole member list is fetched again rather than the item being removed
            // locally, so both grids show what the server now holds.
            getCMClassNumberByActiveCode();
        } else {
            CommonUtils.showShortToast(getActivity(), msg);
        }
    }

    public void allowJoinInClass(boolean isAllow) {
        if (updateJoinStatusEntry == null) {
            updateJoinStatusEntry = new UpdateJoinStatusEntry(getActivity(), this);
        }
        String classId = "" + classActiveCodeBean.getClassId();
        String allowStatus;
        // The switch state is sent as "1" to allow joining and "0" to refuse, and the same request
        // object serves every toggle.
        if (isAllow) {
            allowStatus = "1";
        } else {
            allowStatus = "0";
        }
        showProgressDialog("正在提交数据，请稍后...");
        updateJoinStatusEntry.updateJoinStatus(classId, allowStatus);
    }

    @Override
    public void onUpdateFinish(String resultCode, String msg) {
        dismissProgressDialog();
        if (resultCode.equals("0")) {
            CommonUtils.showShortToast(getActivity(), "操作成功");
            // On success an UpdateClassManagementEventMessage carrying 0 is posted on the default
            // EventBus.
            EventBus.getDefault().post(new UpdateClassManagementEventMessage(0));
        } else {
            CommonUtils.showShortToast(getActivity(), msg);
            // On failure the switch flips back to its state before the toggle. setChecked fires
            // the listener at once, inside this call, so the flag must be raised before it and
            // cleared after; otherwise the revert would send the opposite request, or the next
            // real toggle would be swallowed.
            isRevertingSwitch = true;
            if (allowSwitch.isChecked()) {
                allowSwitch.setChecked(false);
            } else {
                allowSwitch.setChecked(true);
            }
            isRevertingSwitch = false;
        }
    }

    @Override
    public void onPlatformClick(int platformType) {
        // Popup platform 0 is passed to the presenter as 0 and platform 1 as 2; any other value
        // does nothing.
        switch (platformType) {
            case 0:
                if (thirdSharePresenter != null) {
                    thirdSharePresenter.shareToThirdPlatform(0);
                }
                break;
            case 1:
                if (thirdSharePresenter != null) {
                    thirdSharePresenter.shareToThirdPlatform(2);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes to the share presenter while it exists; once onDestroy nulls
        // it, results are dropped, and super is not called.
        if (thirdSharePresenter != null) {
            thirdSharePresenter.onActivityResult(requestCode, resultCode, data);
        }
    }
}
