/*
 * Binds the views with ButterKnife, registers for user-update events, fills the page from
 * getUserModule and then sets the click listeners, in that order, since filling the page and
 * setting the listeners both need the bound fields. Each fill and each click reads the saved user
 * again instead of keeping a copy, so the taps always test the current school and mobile state.
 * The school and mobile rows do nothing once they are set.
 */
package com.cyrevel.wisdom.cloud;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.event.UpdateUserInfoEventMessage;
import com.cyrevel.wisdom.teacher.activity.TeacherClassManagementControlActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The logged-in user's profile: logo, name, account, role, school, class (students) and mobile.
 * The logo opens the logo picker, an unset school the school choice, the class row joining a
 * class by invite code, an unbound mobile the binding screen; the page is read again whenever the
 * saved user changes.
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These fields stay null until ButterKnife.bind in onCreate fills them.
     */
    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.logo_view)
    LinearLayout logoView;
    @BindView(R.id.user_logo)
    SimpleDraweeView userLogo;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_account)
    TextView userAccount;
    @BindView(R.id.user_type)
    TextView userType;
    @BindView(R.id.school_view)
    LinearLayout schoolView;
    @BindView(R.id.user_school)
    TextView userSchool;
    @BindView(R.id.class_view)
    LinearLayout classView;
    @BindView(R.id.user_class)
    TextView userClass;
    @BindView(R.id.mobile_view)
    LinearLayout mobileView;
    @BindView(R.id.user_mobile)
    TextView userMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_layout);
        ButterKnife.bind(this);
        // Registered before the first fill; updateUserInfoEventBus then refills the page after
        // each change to the saved user.
        EventBus.getDefault().register(this);
        setUserData();
        bindClick();
    }

    private void setUserData() {
        UserModule userModule = getUserModule();
        ImageLoader.loadImage(userLogo, userModule.getLogoUrl());
        userName.setText(userModule.getUserName());
        userAccount.setText(userModule.getUserCode());
        // Any type other than "teacher" is shown as a student and gets the class row.
        if (userModule.getUserType().equals("teacher")) {
            userType.setText("教师");
            classView.setVisibility(View.GONE);
        } else {
            userType.setText("学生");
            classView.setVisibility(View.VISIBLE);
            // An empty or absent class name shows the not-joined text instead.
            userClass.setText(TextUtils.isEmpty(userModule.getClassName()) ? "未加入班级" : userModule.getClassName());
        }
        userSchool.setText(hasSchool(userModule) ? userModule.getSchoolName() : "未选择学校");
        // Mobile status 1 means a bound number, which is shown; any other status shows the unbound
        // text.
        userMobile.setText(userModule.getMobileStatus() == 1 ? userModule.getMobile() : "未绑定");
    }

    /**
     * An empty school id or "-9" means no school has been chosen.
     */
    private boolean hasSchool(UserModule userModule) {
        // Concatenation turns the id into a string whatever its type. Besides "-9", "0" also means
        // no school: id 1024 gives true, while 0 and -9 give false.
        String schoolId = "" + userModule.getSchoolId();
        return !TextUtils.isEmpty(schoolId) && !schoolId.equals("-9") && !schoolId.equals("0");
    }

    private void bindClick() {
        backArrow.setOnClickListener(this);
        logoView.setOnClickListener(this);
        schoolView.setOnClickListener(this);
        classView.setOnClickListener(this);
        mobileView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        onClickViewAnimal(view);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.back_arrow:
                finish();
                break;
            case R.id.logo_view:
                openActivity(UserChangeLogoActivity.class);
                break;
            case R.id.school_view:
                // The school can be chosen once; a chosen one stays.
                if (!hasSchool(getUserModule())) {
                    Bundle b = new Bundle();
                    // FragmentState 2 opens the school choice, and 1 below opens joining a class.
                    b.putInt("FragmentState", 2);
                    openActivity(TeacherClassManagementControlActivity.class, b);
                }
                break;
            case R.id.class_view:
                // Only a student sees the class row: it opens joining a class by invite code.
                Bundle classBundle = new Bundle();
                classBundle.putInt("FragmentState", 1);
                openActivity(TeacherClassManagementControlActivity.class, classBundle);
                break;
            case R.id.mobile_view:
                // Only an unbound mobile opens the binding screen; a tap on a bound one is
                // ignored.
                if (getUserModule().getMobileStatus() != 1) {
                    openActivity(BindingMobileActivity.class);
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserInfoEventBus(UpdateUserInfoEventMessage message) {
        // Only what 0 refreshes the page; other values are ignored.
        if (message.getWhat() == 0) {
            // Rereads the saved user and refills every row.
            setUserData();
        }
    }

    @Override
    protected void onDestroy() {
        // Balances the registration in onCreate; without it the bus would keep a reference to the
        // finished activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
