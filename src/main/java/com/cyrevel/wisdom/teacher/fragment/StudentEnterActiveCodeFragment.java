/*
 * Lets a student enter an invitation code and ask to join a class with it. The next_step click
 * rejects an empty code and otherwise calls joinClassByActiveCode. That method creates the request
 * entry on first use, shows a progress dialog and sends the user id, the code and an empty
 * discipline code. onJoinClassFinish dismisses the dialog, and on code "0" refreshes user info and
 * goes back. The root view swallows all touches, and the keyboard is hidden whenever the fragment
 * pauses.
 */
package com.cyrevel.wisdom.teacher.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.JoinClassByActiveCodeEntry;
import com.cyrevel.wisdom.im.ClassManageControlListener;

public class StudentEnterActiveCodeFragment extends BaseFragment implements View.OnClickListener, JoinClassByActiveCodeEntry.JoinClassListener, View.OnTouchListener {
    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.enter_active_code)
    EditText enterActiveCode;
    @BindView(R.id.next_step)
    TextView nextStep;

    private ClassManageControlListener listener;
    private JoinClassByActiveCodeEntry joinClassByActiveCodeEntry;

    /**
     * Attaches an empty arguments bundle; this fragment reads no arguments.
     */
    public static StudentEnterActiveCodeFragment newInstance() {
        StudentEnterActiveCodeFragment fragment = new StudentEnterActiveCodeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public void setClassManageControlListener(ClassManageControlListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_student_enter_active_code_layout, container, false);
        // The root view consumes every touch, so taps on blank areas do not pass through to views
        // under this fragment.
        view.setOnTouchListener(this);
        ButterKnife.bind(this, view);
        bindClicks();
        return view;
    }

    private void bindClicks() {
        backArrow.setOnClickListener(this);
        nextStep.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_arrow:
                getActivity().onBackPressed();
                break;
            case R.id.next_step:
                String activeCode = enterActiveCode.getText().toString();
                // TextUtils.isEmpty checks only for null or zero length, so a code of "  " gets
                // past this and is sent to the server.
                if (TextUtils.isEmpty(activeCode)) {
                    CommonUtils.showShortToast(getActivity(), "请先输入邀请码");
                } else {
                    joinClassByActiveCode(activeCode);
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window's decor view token is used, so the keyboard closes no matter which view has
        // focus.
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);//强制隐藏键盘
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void joinClassByActiveCode(String activeCode) {
        if (joinClassByActiveCodeEntry == null) {
            joinClassByActiveCodeEntry = new JoinClassByActiveCodeEntry(getActivity(), this);
        }
        UserModule userModule = getUserModule();
        // The numeric user id is turned into a string by appending it to "", to match the join
        // call's string parameters.
        String userId = "" + userModule.getUserId();
        // No discipline is chosen on this screen, so an empty code is sent.
        String disciplineCode = "";
        showProgressDialog("正在申请加入班级，请稍后");
        joinClassByActiveCodeEntry.joinClass(userId, activeCode, disciplineCode);
    }

    @Override
    public void onJoinClassFinish(String code, String message) {
        dismissProgressDialog();
        // The progress dialog is dismissed first; if the fragment is detached by the time the
        // result arrives, no toast or navigation is attempted.
        if (getActivity() == null) {
            return;
        }
        if (code.equals("0")) {
            CommonUtils.showShortToast(getActivity(), "操作成功");
            updateUserInformation();
            // On success, user info is refreshed and the screen goes back to the previous one.
            getActivity().onBackPressed();
        } else {
            CommonUtils.showShortToast(getActivity(), message);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true marks every touch event as handled.
        return true;
    }
}
