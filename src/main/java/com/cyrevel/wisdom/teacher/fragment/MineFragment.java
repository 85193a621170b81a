/*
 * Shows the signed-in user's profile page and sends its menu rows to other screens. onCreateView
 * binds the views and registers with EventBus. initViews then shows or hides the student-only rows
 * by user type, fills the header through setUserData and wires pull-to-refresh. A pull sets
 * isRefresh and calls the inherited updateUserInformation. When an UpdateUserInfoEventMessage with
 * what 0 arrives on the main thread, the refresh animation ends only if isRefresh was set, and the
 * header is filled again. onClick passes every click to the inherited onClickViewAnimal, while the
 * onViewClick override maps each view id to the screen to open.
 */
package com.cyrevel.wisdom.teacher.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.ui.autolayout.AutoLinearLayout;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.cloud.ActiveCenterActivity;
import com.cyrevel.wisdom.cloud.BrowseHistoryActivity;
import com.cyrevel.wisdom.cloud.LocalFileActivity;
import com.cyrevel.wisdom.cloud.MemberCenterActivity;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.cloud.ScheduleActivity;
import com.cyrevel.wisdom.cloud.SelfTestRecordsActivity;
import com.cyrevel.wisdom.cloud.SettingActivity;
import com.cyrevel.wisdom.cloud.TeacherStudyRecordActivity;
import com.cyrevel.wisdom.cloud.UserInfoActivity;
import com.cyrevel.wisdom.course.activity.ResourceCollectionActivity;
import com.cyrevel.wisdom.event.UpdateUserInfoEventMessage;
import com.cyrevel.wisdom.mine.MyOrderActivity;
import com.cyrevel.wisdom.mine.MyResourceSubCollectionActivity;
import com.cyrevel.wisdom.mine.WrongCollectionActivity;
import com.cyrevel.wisdom.student.activity.StudentCardHolderActivity;
import com.cyrevel.wisdom.student.activity.StudentShareForPresentsActivity;
import com.cyrevel.wisdom.student.activity.StudentStudyRecordActivity;
import com.cyrevel.wisdom.teacher.activity.TeacherIdentifyActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的页面
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Filled by MineFragment_ViewBinding when ButterKnife.bind runs in onCreateView, and set back
     * to null by its unbind, so no bound field can be used outside that span.
     */
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.user_photo) SimpleDraweeView userPhoto;
    @BindView(R.id.user_name) TextView userName;
    @BindView(R.id.wrong_collection_view) AutoRelativeLayout wrongCollectionView;
    @BindView(R.id.wrong_collection_text) TextView wrongCollection;
    @BindView(R.id.user_class) TextView userClass;
    @BindView(R.id.user_school) TextView userSchool;
    @BindView(R.id.setting_view) AutoRelativeLayout settingView;
    @BindView(R.id.user_photo_bg) SimpleDraweeView userPhotoBg;
    @BindView(R.id.analysis_view) AutoRelativeLayout analysisView;
    @BindView(R.id.wrong_collection_line) View wrongCollectionLine;
    @BindView(R.id.practice_record_view) AutoRelativeLayout practiceRecordView;
    @BindView(R.id.active_center_view) AutoRelativeLayout activeCenterView;
    @BindView(R.id.schedule_view) AutoRelativeLayout scheduleView;
    @BindView(R.id.local_file_view) AutoRelativeLayout localFileView;
    @BindView(R.id.history_browse_view) AutoRelativeLayout historyBrowseView;
    @BindView(R.id.member_center_view) AutoRelativeLayout memberView;
    @BindView(R.id.student_view) AutoLinearLayout studentView;
    @BindView(R.id.card_holder_view) AutoRelativeLayout cardHolderView;
    @BindView(R.id.share_view) AutoRelativeLayout shareView;
    @BindView(R.id.my_collection_view) AutoRelativeLayout myCollectionView;
    @BindView(R.id.teacher_identify_view) AutoRelativeLayout teacherIdentifyView;
    @BindView(R.id.member_center_description) TextView memberCenterDes;
    @BindView(R.id.teacher_identify_text) TextView identifyText;
    @BindView(R.id.teacher_identify_sign) ImageView identifySign;
    @BindView(R.id.member_vip_sign) ImageView vipSign;
    @BindView(R.id.my_bookshelf_view)
    AutoRelativeLayout myBookshelfView;
    @BindView(R.id.my_order_view)
    AutoRelativeLayout myOrderView;

    /**
     * Set only when the user pulls to refresh, so the next user-info event with what 0 knows to
     * end the refresh animation; events from any other source find it false and only redraw the
     * header.
     */
    private boolean isRefresh = false;

    /**
     * @return 获取实例
     */
    public static MineFragment newInstance() {
        // No arguments are put in the Bundle; the fragment reads everything it shows from the user
        // module instead.
        MineFragment f = new MineFragment();
        Bundle b = new Bundle();
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout attributes on the root are not resolved against
        // container; the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_mine_layout, null, false);
        // Binding must come before initViews and bindClick, because both use the bound fields
        // right away.
        ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so the subscription lasts as long as
        // the view; EventBus throws if the same object is registered twice without an unregister
        // between.
        EventBus.getDefault().register(this);
        initViews();
        bindClick();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 加载用户信息
     */
    public void setUserData() {
        // Called once from initViews and again for every user-info event with what 0; any view a
        // branch below does not touch keeps what the layout or an earlier call gave it.
        String url = getUserModule().getLogoUrl();
        ImageLoader.loadImage(userPhoto, url);
        userName.setText(getUserModule().getUserName());
        userSchool.setText(getUserModule().getSchoolName());
        //设置vip标识
        if(getUserModule().getIsVip() == 1){
            // Only an isVip value of exactly 1 shows the mark; 0 or any other number hides it.
            vipSign.setVisibility(View.VISIBLE);
        }else{
            vipSign.setVisibility(View.GONE);
        }
        // Every user type other than "student" takes the identity-check branch, where only
        // checkStatus values -1, 0, 1 and 2 change anything. For example, a teacher with status 0
        // gets the row shown, the pending color and the waiting text.
        if (getUserModule().getUserType().equals("student")) {
            userClass.setText(getUserModule().getClassName());
            memberCenterDes.setText("到期时间：" + getUserModule().getEndTime());
        } else {
            //教师用户认证状态
            if (getUserModule().getCheckStatus() == -1) {
                //未认证,蓝色显示
                teacherIdentifyView.setVisibility(View.VISIBLE);
                //未认证
                teacherIdentifyView.setBackgroundColor(Color.parseColor("#44ACF0"));
            } else if (getUserModule().getCheckStatus() == 0) {
                //审核中,橘色显示
                teacherIdentifyView.setVisibility(View.VISIBLE);
                teacherIdentifyView.setBackgroundColor(Color.parseColor("#FCB353"));
                identifyText.setText("审核中，请耐心等待");
            } else if (getUserModule().getCheckStatus() == 1) {
                // Status 1 is the only case that hides the row, and the only one that touches
                // identifySign; in the other cases the sign stays as the layout or an earlier call
                // set it.
                teacherIdentifyView.setVisibility(View.GONE);
                identifySign.setVisibility(View.VISIBLE);
            } else if (getUserModule().getCheckStatus() == 2) {
                //未通过,红色显示
                teacherIdentifyView.setVisibility(View.VISIBLE);
                identifyText.setText("审核未通过，请重新提交认证信息");
                teacherIdentifyView.setBackgroundColor(Color.parseColor("#F87860"));
            }
        }
    }

    /**
     * 初始化数据
     */
    private void initViews() {
        // initViews tests for "teacher" while setUserData tests for "student", so a user type that
        // is neither gets the student rows here and the identity-check branch there. The teacher
        // branch leaves wrongCollectionView and its divider at their layout visibility.
        if (getUserModule().getUserType().equals("teacher")) {
            userClass.setVisibility(View.GONE);
            studentView.setVisibility(View.GONE);
        } else {
            userClass.setText(getUserModule().getClassName());
            userClass.setVisibility(View.VISIBLE);
            wrongCollectionView.setVisibility(View.VISIBLE);
            wrongCollectionLine.setVisibility(View.VISIBLE);
            studentView.setVisibility(View.VISIBLE);
        }
        // Runs after the visibility setup; for students it sets userClass a second time from the
        // same value.
        setUserData();

        // Header and footer take the host Activity as context, so this needs the fragment to be
        // attached.
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The flag is set before the request so that it is already true when the answering
                // event arrives.
                isRefresh = true;
                updateUserInformation();
            }
        });
    }

    /**
     * 点击事件操作
     */
    public void bindClick() {
        // All of these rows share this fragment as their listener, and onViewClick tells them
        // apart by id, so a new row needs both a line here and a case there.
        userPhoto.setOnClickListener(this);
        scheduleView.setOnClickListener(this);
        localFileView.setOnClickListener(this);
        historyBrowseView.setOnClickListener(this);
        settingView.setOnClickListener(this);
        activeCenterView.setOnClickListener(this);
        wrongCollectionView.setOnClickListener(this);
        practiceRecordView.setOnClickListener(this);
        analysisView.setOnClickListener(this);
        memberView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        cardHolderView.setOnClickListener(this);
        myCollectionView.setOnClickListener(this);
        teacherIdentifyView.setOnClickListener(this);
        myBookshelfView.setOnClickListener(this);
        myOrderView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each click goes to the inherited onClickViewAnimal; the per-view handling lives in the
        // onViewClick override below.
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        // The id picks the screen to open; ids without a case do nothing, and so does the identify
        // row outside the allowed states.
        switch (view.getId()) {
            case R.id.user_photo:
                //打开用户信息界面
                openActivity(UserInfoActivity.class);
                break;
            case R.id.schedule_view:
                //打开课表
                openActivity(ScheduleActivity.class);
                break;
            case R.id.share_view:
                //打开我要赠送
                openActivity(StudentShareForPresentsActivity.class);
                break;
            case R.id.setting_view:
                //设置界面
                openActivity(SettingActivity.class);
                break;
            case R.id.teacher_identify_view:
                //教师跳转认证界面
                if (getUserModule().getUserType().equals("teacher") && (getUserModule().getCheckStatus() == -1 || getUserModule().getCheckStatus() == 2)) {
                    // Only teachers whose check status is -1 or 2 reach the form; a tap at status
                    // 0 or 1 has no effect.
                    openActivity(TeacherIdentifyActivity.class);
                }
                break;
            case R.id.analysis_view:
                //打开学习记录
                if (getUserModule().getUserType().equals("teacher")) {
                    // One row leads to two screens: teachers get the teacher record screen, and
                    // every other user type gets the student one.
                    openActivity(TeacherStudyRecordActivity.class);
                } else {
                    //学生跳转学习记录界面
                    openActivity(StudentStudyRecordActivity.class);
                }
                break;
            case R.id.practice_record_view:
                //打开练习记录
                Bundle b = new Bundle();
                // The records screen receives the "examSource" extra set to "selfTest" in this
                // Bundle.
                b.putString("examSource","selfTest");
                openActivity(SelfTestRecordsActivity.class,b);
                break;
            case R.id.wrong_collection_view:
                //打开错题本
                openActivity(WrongCollectionActivity.class);
                break;
            case R.id.active_center_view:
                //打开活动中心
                openActivity(ActiveCenterActivity.class);
                break;
            case R.id.my_bookshelf_view:
                //打开我的书架
                openActivity(ResourceCollectionActivity.class);
                break;
            case R.id.my_collection_view:
                //打开我的收藏界面
                openActivity(MyResourceSubCollectionActivity.class);
                break;
            case R.id.local_file_view:
                //本地文件打开
                openActivity(LocalFileActivity.class);
                break;
            case R.id.history_browse_view:
                //浏览历史界面
                openActivity(BrowseHistoryActivity.class);
                break;
            case R.id.my_order_view:
                //打开我的订单
                openActivity(MyOrderActivity.class);
                break;
            case R.id.member_center_view:
                //会员中心
                openActivity(MemberCenterActivity.class);
                break;
            case R.id.card_holder_view:
                //学生打开卡包
                openActivity(StudentCardHolderActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Delivered on the main thread because the handler changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadUserInfoEventBus(UpdateUserInfoEventMessage message) {
        // Only what 0 is handled; any other value is ignored, which also leaves a pending pull
        // refresh running.
        switch (message.getWhat()) {
            case 0:
                if (isRefresh) {
                    isRefresh = false;
                    refreshLayout.finishRefresh();
                }
                setUserData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here means no event reaches setUserData once the view has been torn down.
        EventBus.getDefault().unregister(this);
    }
}
