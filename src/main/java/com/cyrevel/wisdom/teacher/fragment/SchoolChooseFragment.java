/*
 * Lets the user pick a school for the region id passed in by newInstance and saves it as the
 * user's schoolId. onCreate reads the region id, then onCreateView binds the views, sets up the
 * list and fires the school request. onGetSchoolListFinish fills the adapter or shows the empty
 * view. An item tap stores the chosen SchoolBean, and a confirmation dialog then sends it through
 * commitUserSchoolInfo. onModifyFinish refreshes user info, posts an EventBus event and closes the
 * activity on success.
 */
package com.cyrevel.wisdom.teacher.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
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
import com.cyrevel.wisdom.adapter.SchoolChooseRecyclerAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.SchoolBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.GetSchoolListByRegionIdEntry;
import com.cyrevel.wisdom.entry.ModifyUserInfoEntry;
import com.cyrevel.wisdom.event.UpdateUserInfoEventMessage;
import com.cyrevel.wisdom.im.ClassManageControlListener;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own listener for row taps, button clicks, the school-list callback and the user-info
 * update callback, so all results come back into this fragment.
 */
public class SchoolChooseFragment extends BaseFragment implements RecycleCommonAdapter.OnItemClickListener, View.OnClickListener, GetSchoolListByRegionIdEntry.SchoolListByRegionIdListener, ModifyUserInfoEntry.ModifyUserInfoListener {
    @BindView(R.id.recycle_empty_view)
    RecycleEmptyView emptyView;
    @BindView(R.id.school_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.skip_button)
    TextView skipButton;

    private SchoolChooseRecyclerAdapter schoolChooseRecyclerAdapter;
    private LinearLayoutManager linearLayoutManager;
    private GetSchoolListByRegionIdEntry getSchoolListByRegionIdEntry;
    /**
     * Starts empty so the first request shows the loading state; on a good result it is replaced
     * by the list from the callback, and the adapter gets that same list.
     */
    private List<SchoolBean> schoolList = new ArrayList<>();
    /**
     * Stays empty when no "RegionId" argument was given, and the request is still sent with that
     * empty value.
     */
    private String regionId = "";
    private ClassManageControlListener listener;
    /**
     * The school from the last row tap; the dialog text and the commit read it, so it is null
     * until a row is tapped.
     */
    private SchoolBean schoolBean;

    /**
     * Stores the region id under "RegionId", the same key onCreate looks for.
     */
    public static SchoolChooseFragment newInstance(String regionId) {
        SchoolChooseFragment fragment = new SchoolChooseFragment();
        Bundle args = new Bundle();
        args.putString("RegionId", regionId);
        fragment.setArguments(args);
        return fragment;
    }

    public void setClassManageControlListener(ClassManageControlListener listener) {
        this.listener = listener;
    }

    /**
     * Created on the first commit and reused for later ones; onDestroy cancels and clears it.
     */
    private ModifyUserInfoEntry modifyUserInfoEntry;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("RegionId")) {
                regionId = bundle.getString("RegionId");
                // An empty id only raises a toast; the fragment stays open and still asks for
                // schools with the empty id.
                if (TextUtils.isEmpty(regionId)) {
                    CommonUtils.showShortToast(getActivity(), "缺少必要参数");
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_school_choose_layout, container, false);
        // Binding must come before initViews and bindClicks, since both use the bound view fields.
        ButterKnife.bind(this, view);
        initViews();
        bindClicks();
        return view;
    }

    private void bindClicks() {
        backArrow.setOnClickListener(this);
        skipButton.setOnClickListener(this);
    }

    private void initViews() {
        emptyView.setRecycleText(new SpannableStringBuilder("该地区暂无学校可供选择"));
        schoolChooseRecyclerAdapter = new SchoolChooseRecyclerAdapter(getActivity());
        schoolChooseRecyclerAdapter.setOnItemClickListener(this);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(schoolChooseRecyclerAdapter);
        // Runs on each onCreateView, so rebuilding the view fetches the list again.
        getSchoolListByRegionId();
    }

    private void getSchoolListByRegionId() {
        if (getSchoolListByRegionIdEntry == null) {
            getSchoolListByRegionIdEntry = new GetSchoolListByRegionIdEntry(getActivity(), this);
        }
        // The loading state is shown only while nothing is listed yet, so a repeat fetch keeps the
        // current rows visible.
        if (schoolList == null || schoolList.size() == 0) {
            emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleLoding);
        }
        getSchoolListByRegionIdEntry.getSchoolListByRegionId(regionId);
    }

    @Override
    public void onGetSchoolListFinish(String code, String message, List<SchoolBean> schoolBeanList) {
        // The empty view is hidden first, and each failure branch shows it again as text. For
        // example, code "0" with three schools leaves it hidden and gives the adapter three rows,
        // while code "0" with an empty list shows it. A code other than "-2", "-1" or "0" leaves
        // it hidden and the list unchanged.
        emptyView.setVisibility(View.GONE);
        if (code.equals("-2")) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleText);
            CommonUtils.showShortToast(getActivity(), "无数据");
        } else if (code.equals("-1")) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleText);
            CommonUtils.showShortToast(getActivity(), message);
        } else if (code.equals("0")) {
            if (schoolBeanList == null || schoolBeanList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleText);
                CommonUtils.showShortToast(getActivity(), "无数据");
            } else {
                schoolList = schoolBeanList;
                schoolChooseRecyclerAdapter.setData(schoolList);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Passes the view to the base class helper instead of switching on the id here; the per-id
        // handling is in onViewClick.
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);

        switch (view.getId()) {
            case R.id.back_arrow:
                getActivity().onBackPressed();
                break;
            case R.id.skip_button:
                // Skip closes the whole activity without saving any school, unlike back, which
                // only goes through the activity's back handling.
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending request and nulls the entry, so a later fetch or commit starts with
        // a fresh one.
        if (getSchoolListByRegionIdEntry != null) {
            getSchoolListByRegionIdEntry.cancelEntry();
            getSchoolListByRegionIdEntry = null;
        }
        if (modifyUserInfoEntry != null) {
            modifyUserInfoEntry.cancelEntry();
            modifyUserInfoEntry = null;
        }
    }

    @Override
    public void onItemClick(View itemView, int pos) {
        // pos indexes schoolList, which holds the same list given to the adapter, so the row and
        // the bean match.
        schoolBean = schoolList.get(pos);
        showChooseSchoolDialog();
    }

    public void showChooseSchoolDialog() {
        final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
        mMaterialDialog.setTitle("提示");
        // The message names the chosen school and warns that the choice cannot be changed
        // afterwards.
        mMaterialDialog.setMessage("选择学校后，学校将无法更改，是否确认选择" + schoolBean.getSchoolName() + "?");
        mMaterialDialog.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request starts before the dialog closes, and its progress dialog takes over
                // the screen.
                commitUserSchoolInfo();
                mMaterialDialog.dismiss();
            }
        });
        mMaterialDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
            }
        });
        mMaterialDialog.show();
    }

    private void commitUserSchoolInfo() {
        if (modifyUserInfoEntry == null) {
            modifyUserInfoEntry = new ModifyUserInfoEntry(getActivity(), this);
        }
        String key = "schoolId";
        // The id and the user id are turned into strings by appending them to "", because the
        // update call takes string key, value and user id.
        String value = schoolBean.getId() + "";
        String userId = getUserModule().getUserId() + "";
        // onModifyFinish dismisses this progress dialog whatever the result code is.
        showProgressDialog("正在提交数据,请稍后...");
        modifyUserInfoEntry.modifyUserInfo(userId, key, value);
    }

    @Override
    public void onModifyFinish(String code, String message) {
        dismissProgressDialog();
        // On code "0", user info is refreshed and an UpdateUserInfoEventMessage(0) is posted to
        // EventBus before the activity finishes. Any other code only shows the server message and
        // keeps the screen open.
        if (code.equals("0")) {
            CommonUtils.showShortToast(getActivity(), "选择学校成功");
            updateUserInformation();
            EventBus.getDefault().post(new UpdateUserInfoEventMessage(0));
            getActivity().finish();
        } else {
            CommonUtils.showShortToast(getActivity(), message);
        }
    }
}
