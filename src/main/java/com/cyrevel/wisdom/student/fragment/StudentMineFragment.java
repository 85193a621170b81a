/*
 * Shows the student's profile page: a header view, a school-and-class line built from the user
 * module, and a set of rows that each open another screen when tapped. onCreateView binds the
 * views, registers with EventBus, fills in the user data and attaches this fragment as the click
 * listener; onDestroyView unregisters it again. A user-info update event only sets needRefresh.
 * onResume later re-runs setUserData once and clears the flag, so the redraw happens when the
 * fragment is visible again rather than inside the event callback.
 */
package com.cyrevel.wisdom.student.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.StudentHeadLogoView;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.cloud.BrowseHistoryActivity;
import com.cyrevel.wisdom.cloud.LocalFileActivity;
import com.cyrevel.wisdom.cloud.MemberCenterActivity;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.cloud.ScheduleActivity;
import com.cyrevel.wisdom.cloud.SettingActivity;
import com.cyrevel.wisdom.cloud.UserInfoActivity;
import com.cyrevel.wisdom.event.UpdateUserInfoEventMessage;
import com.cyrevel.wisdom.student.activity.StudentCardHolderActivity;
import com.cyrevel.wisdom.student.activity.StudentGrowthWorldActivity;
import com.cyrevel.wisdom.student.activity.StudentShareForPresentsActivity;
import com.cyrevel.wisdom.student.activity.StudentStudyRecordActivity;
import com.cyrevel.wisdom.student.activity.StudentWrongCollectionActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StudentMineFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.student_head_view)
    StudentHeadLogoView studentHeadView;
    @BindView(R.id.class_info_text)
    TextView classInfoText;
    @BindView(R.id.class_info_view)
    AutoRelativeLayout classInfoView;

    @BindView(R.id.wrong_collection_view)
    AutoRelativeLayout wrongCollectionView;
    @BindView(R.id.study_record_view)
    AutoRelativeLayout studyRecordView;
    @BindView(R.id.growth_world_view)
    AutoRelativeLayout growthWorldView;
    @BindView(R.id.local_resource_view)
    AutoRelativeLayout localResourceView;
    @BindView(R.id.history_browse_view)
    AutoRelativeLayout historyBrowseView;
    @BindView(R.id.setting_view)
    AutoRelativeLayout settingView;
    @BindView(R.id.share_view)
    AutoRelativeLayout shareView;
    @BindView(R.id.schedule_view)
    AutoRelativeLayout scheduleView;

    @BindView(R.id.member_center_view)
    AutoRelativeLayout memberView;
    @BindView(R.id.card_holder_view)
    AutoRelativeLayout cardHolderView;

    @BindView(R.id.end_time_text)
    TextView endTimeText;
    @BindView(R.id.end_date_view)
    AutoRelativeLayout endDateView;

    /**
     * Set by the update event and consumed in onResume; stays false until an event whose what is 0
     * arrives.
     */
    private boolean needRefresh = false;

    /**
     * Arguments are an empty Bundle; the fragment reads nothing from them.
     */
    public static StudentMineFragment newInstance() {
        StudentMineFragment f = new StudentMineFragment();
        Bundle b = new Bundle();
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag after refreshing means one event causes at most one redraw, however
        // many resumes follow.
        if (needRefresh) {
            setUserData();
            needRefresh = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_student_mine_layout, null, false);
        ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so the subscription follows the
        // view's life; EventBus rejects a second registration of the same object, so the two calls
        // must stay paired.
        EventBus.getDefault().register(this);
        // Must follow ButterKnife.bind, since initViews reads the bound views.
        initViews();
        bindClick();
        return view;
    }

    private void initViews() {
        setUserData();
    }

    /**
     * Rebuilds the class line from the current user module: school name, then a line break and the
     * class name when present. For school "S" and class "C" the text is "S\nC"; with only a school
     * it is "S"; with only a class the text starts with the line break. TextUtils.isEmpty treats
     * null as empty, so a null school is skipped.
     */
    public void setUserData() {
        studentHeadView.setUserModule();
        UserModule userModule = getUserModule();

        String classInfo = "";
        if (!TextUtils.isEmpty(userModule.getSchoolName())) {
            classInfo = userModule.getSchoolName();
        }
        if (userModule.getClassName() != null && !TextUtils.isEmpty(userModule.getClassName())) {
            classInfo += "\n" + userModule.getClassName();
        }
        classInfoText.setText(classInfo);
    }

    /**
     * Each of the eleven rows handled in onViewClick gets this fragment as its listener; a row
     * added to that switch also needs a line here.
     */
    public void bindClick() {
        localResourceView.setOnClickListener(this);
        historyBrowseView.setOnClickListener(this);
        settingView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        scheduleView.setOnClickListener(this);
        studyRecordView.setOnClickListener(this);
        wrongCollectionView.setOnClickListener(this);
        growthWorldView.setOnClickListener(this);
        classInfoView.setOnClickListener(this);
        memberView.setOnClickListener(this);
        cardHolderView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.schedule_view:
                openActivity(ScheduleActivity.class);
                break;
            case R.id.share_view:
                openActivity(StudentShareForPresentsActivity.class);
                break;
            case R.id.setting_view:
                openActivity(SettingActivity.class);
                break;
            case R.id.wrong_collection_view:
                openActivity(StudentWrongCollectionActivity.class);
                break;
            case R.id.history_browse_view:
                openActivity(BrowseHistoryActivity.class);
                break;
            case R.id.member_center_view:
                openActivity(MemberCenterActivity.class);
                break;
            case R.id.card_holder_view:
                openActivity(StudentCardHolderActivity.class);
                break;
            case R.id.class_info_view:
                openActivity(UserInfoActivity.class);
                break;
            case R.id.study_record_view:
                openActivity(StudentStudyRecordActivity.class);
                break;
            case R.id.growth_world_view:
                openActivity(StudentGrowthWorldActivity.class);
                break;
            case R.id.local_resource_view:
                openActivity(LocalFileActivity.class);
                break;
        }
    }

    /**
     * Delivered on the main thread. Only what == 0 marks the page stale; other values are ignored,
     * and the refresh itself waits for onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadUserInfoEventBus(UpdateUserInfoEventMessage message) {
        switch (message.getWhat()) {
            case 0:
                needRefresh = true;
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs the register call in onCreateView, so a recreated view can register again.
        EventBus.getDefault().unregister(this);
    }

}
