/*
 * Lets the user choose a student or teacher role, submits it through ChooseRoleEntry, and on
 * success stores the role on the cached user and opens HomeActivity. A tap on either role card
 * restyles both cards and sets userType. It also turns on the one-way clickable flag, and the
 * confirm button checks that flag before it submits. The progress dialog opened in chooseRole is
 * closed in the onChooseFinish callback. The back key is intercepted so that it asks whether to
 * quit the app rather than leave this screen.
 */
package com.cyrevel.wisdom.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.cloud.HomeActivity;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.ChooseRoleEntry;
import com.cyrevel.wisdom.preferences.StudentRegisterPreferences;
import com.cyrevel.wisdom.preferences.UserSharedPreferences;

import me.drakeet.materialdialog.MaterialDialog;

public class ChooseRoleActivity extends BaseActivity implements View.OnClickListener, ChooseRoleEntry.ChooseRoleListener {

    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.choose_student_view)
    AutoRelativeLayout chooseStudentView;
    @BindView(R.id.choose_teacher_view)
    AutoRelativeLayout chooseTeacherView;
    @BindView(R.id.student_choose_sign)
    ImageView studentChooseSign;
    @BindView(R.id.teacher_choose_sign)
    ImageView teacherChooseSign;
    @BindView(R.id.confirm_button)
    TextView confirmButton;
    private ChooseRoleEntry chooseRoleEntry;

    /**
     * Empty until the first role tap, then "student" or "teacher"; this exact string is sent to
     * the server and saved on the user.
     */
    private String userType = "";
    /**
     * Only ever goes from false to true, in setConfirmButtonClick, so once a role is picked the
     * confirm button stays active.
     */
    private boolean clickable = false;
    private boolean fromLogin = false;//是否是从登录界面过来的
    /**
     * The views must be bound before initClick, because initClick sets listeners on the bound
     * fields.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_role_layout);
        ButterKnife.bind(this);
        getBundleExtras();
        initViews();
        initClick();
    }

    /**
     * The flag keeps its default of false when the activity is started with no extras or without
     * the FromLoginActivity key.
     */
    private void getBundleExtras() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            if(bundle.containsKey("FromLoginActivity")){
                fromLogin = bundle.getBoolean("FromLoginActivity");
            }
        }
    }

    private void initViews() {

    }

    public void initClick() {
        chooseStudentView.setOnClickListener(this);
        chooseTeacherView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.choose_student_view:
                // Tapping the card that is already selected does nothing, so the restyle and the
                // button update run only when the role actually changes.
                if(!userType.equals("student")) {
                    userType = "student";
                    chooseStudentView.setBackgroundResource(R.drawable.white_circle_with_blue_border);
                    studentChooseSign.setVisibility(View.VISIBLE);
                    chooseTeacherView.setBackgroundResource(R.drawable.white_circle_with_grey_border);
                    teacherChooseSign.setVisibility(View.GONE);
                    setConfirmButtonClick();
                }
                break;
            case R.id.choose_teacher_view:
                if(!userType.equals("teacher")) {
                    userType = "teacher";
                    chooseStudentView.setBackgroundResource(R.drawable.white_circle_with_grey_border);
                    studentChooseSign.setVisibility(View.GONE);
                    chooseTeacherView.setBackgroundResource(R.drawable.white_circle_with_blue_border);
                    teacherChooseSign.setVisibility(View.VISIBLE);
                    setConfirmButtonClick();
                }
                break;
            case R.id.confirm_button:
                // Before any role is chosen, a confirm tap is ignored with no message.
                if(clickable){
                    chooseRole();
                }
                break;
        }
    }

    /**
     * The entry is created on the first submit and reused afterwards. The school and user ids are
     * turned into strings by concatenating them with "" before they are sent.
     */
    public void chooseRole(){
        if(chooseRoleEntry == null){
            chooseRoleEntry = new ChooseRoleEntry(this,this);
        }
        String schoolId = getUserModule().getSchoolId()+"";
        String userId = getUserModule().getUserId() + "";
        showProgressDialog(this,"正在提交，请稍后...");
        chooseRoleEntry.chooseRole(schoolId,userId,userType);
    }

    /**
     * The dialog is dismissed first so it closes on both outcomes. Only the code "0" counts as
     * success; any other code shows the server message and the user stays on this screen.
     */
    @Override
    public void onChooseFinish(String code, String message) {
        dismissProgressDialog();
        if(code.equals("0")){
            UserModule userModule = getUserModule();
            // Sets the chosen role on the user module, writes it back to preferences, and marks
            // the new-student registration flag for this user code as true before moving on.
            userModule.setUserType(userType);
            UserSharedPreferences.catchUserBean(this,
                    userModule);
            CommonUtils.showShortToast(this,"提交成功");
            StudentRegisterPreferences.catchNewStudentRegister(this,getUserModule().getUserCode(),true);
            openActivity(HomeActivity.class);
            // Finishing here keeps this screen from reappearing when the user presses back on the
            // home screen.
            finish();
        }else{
            CommonUtils.showShortToast(this,message);
        }
    }

    /**
     * Swaps the background only on the first call; later calls find clickable already true and
     * change nothing.
     */
    public void setConfirmButtonClick(){
        if(!clickable){
            clickable = true;
            confirmButton.setBackgroundResource(R.drawable.blue_rectangle_bg);
        }
    }

    /**
     * The switch has no cases, so every click goes straight to onClickViewAnimal; the real
     * per-view handling lives in the onViewClick override.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
        onClickViewAnimal(v);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.v("test","调用" + "LoginActivity的" + "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.v("test","调用" + "LoginActivity的" + "onResume");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returning true consumes the back key, so the activity is not finished by default; the user
     * has to confirm an app exit in the dialog instead. Every other key goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitPermissionDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The dialog is held in a final local so both button listeners can dismiss it. Confirm
     * dismisses it and then asks the application to exit with this activity; cancel only dismisses
     * it.
     */
    public void showExitPermissionDialog() {
        final MaterialDialog mMaterialDialog = new MaterialDialog(this);
        mMaterialDialog.setTitle("提示");
        mMaterialDialog.setMessage("是否要退出程序？");

        mMaterialDialog.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
                WisDomApplication.getInstance().exitApp(ChooseRoleActivity.this);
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
}
