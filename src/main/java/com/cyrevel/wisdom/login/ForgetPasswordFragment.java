/*
 * Drives a password reset. The user requests an SMS code for a phone number through
 * GetSmsCodeEntry, then submits the phone number, the code and a new password through
 * ResetPasswordEntry, together with the identifier that came back with the code. A Handler runs a
 * 60-second countdown on the send button by posting message 1 to itself once a second, and new
 * requests are blocked until it ends. Text watchers on the three inputs only change the confirm
 * button's background; resetPassword still checks every field itself. onDestroy removes pending
 * countdown messages and cancels both entries.
 */
package com.cyrevel.wisdom.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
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
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.GetSmsCodeEntry;
import com.cyrevel.wisdom.entry.ResetPasswordEntry;

public class ForgetPasswordFragment extends BaseFragment implements Handler.Callback, GetSmsCodeEntry.GetSMSCodeListener, View.OnClickListener,ResetPasswordEntry.ResetPasswordListener {

    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.account_edit_text)
    EditText accountEditText;
    @BindView(R.id.identify_code_edit_text)
    EditText identifyCodeEditText;
    @BindView(R.id.password_text)
    EditText passwordEditText;
    @BindView(R.id.confirm_button)
    TextView confirmButton;
    @BindView(R.id.send_identify_code)
    TextView sendIdentifyCode;
    @BindView(R.id.clear_login_name)
    ImageView clearLoginName;
    @BindView(R.id.show_password)
    ImageView showPassword;

    /**
     * Built in initViews, which must run before initClick because initClick loops over this array.
     */
    private EditText[] editTexts;
    /**
     * The Handler uses the looper of the thread that constructs the fragment, and it delivers
     * messages to this fragment's handleMessage.
     */
    private Handler mHandler = new Handler(this);
    private GetSmsCodeEntry getSmsCodeEntry;
    /**
     * False from a successful send until the countdown reaches zero.
     */
    private boolean canGetSmsCode = true;
    private int seconds = 60;//延时60秒后才能再次获取验证码
    /**
     * Cleared before each code request and set only when a request succeeds, so it is empty after
     * a failed request.
     */
    private String identifier = "";
    private boolean psdVisible = false;
    private boolean clickable = false;
    private ResetPasswordEntry resetPasswordEntry;

    public static ForgetPasswordFragment newInstance() {
        return new ForgetPasswordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forget_password_layout,container,false);
        ButterKnife.bind(this,view);
        initViews();
        initClick();
        return view;
    }

    private void initViews() {
        // The password field starts masked, which matches psdVisible starting as false.
        passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        editTexts = new EditText[]{accountEditText,identifyCodeEditText, passwordEditText};
    }

    public void initClick(){
        sendIdentifyCode.setOnClickListener(this);
        backArrow.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        clearLoginName.setOnClickListener(this);
        showPassword.setOnClickListener(this);
        for(EditText et : editTexts){
            et.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                    // Every edit in any of the three fields rechecks all three. Input that is only
                    // whitespace counts as empty once trimmed.
                    if(!TextUtils.isEmpty(CommonUtils.nullToString(accountEditText.getText().toString()).trim())
                            && !TextUtils.isEmpty(CommonUtils.nullToString(identifyCodeEditText.getText().toString()).trim())
                            && !TextUtils.isEmpty(CommonUtils.nullToString(passwordEditText.getText().toString()).trim())){
                        setRegisterButtonClickable(true);
                    }else{
                        setRegisterButtonClickable(false);
                    }
                }
            });
        }
    }

    @Override
    public void onViewClick(View view) {
        switch (view.getId()){
            case R.id.back_arrow:
                // The soft keyboard is hidden through the decor view's window token before the
                // back navigation.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                getActivity().onBackPressed();
                break;
            case R.id.confirm_button:
                // Confirm is not gated by clickable; resetPassword does its own validation.
                resetPassword();
                break;
            case R.id.clear_login_name:
                if(!TextUtils.isEmpty(accountEditText.getText().toString())){
                    accountEditText.setText("");
                }
                break;
            case R.id.show_password:
                if(psdVisible){
                    psdVisible = false;
                    showPassword.setImageResource(R.drawable.password_invisible);
                    passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Moves the cursor back to the end of the text after the masking mode changes.
                    passwordEditText.setSelection(passwordEditText.getText().toString().length());
                }else{
                    psdVisible = true;
                    showPassword.setImageResource(R.drawable.password_visible);
                    passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordEditText.setSelection(passwordEditText.getText().toString().length());
                }
                break;
            case R.id.send_identify_code:
                // The checks run in order: cooldown, then empty input, then isChinaPhoneLegal. The
                // request is sent only if all three pass.
                if(!canGetSmsCode){
                    CommonUtils.showShortToast(getActivity(),"每分钟只能获取一次验证码");
                    return;
                }
                String phone = accountEditText.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    CommonUtils.showShortToast(getActivity(),"手机号码不可为空");
                    return;
                }
                boolean isPhoneNumber = CommonUtils.isChinaPhoneLegal(phone);
                if (isPhoneNumber == false) {
                    CommonUtils.showShortToast(getActivity(), "请输入正确的手机号");
                    return;
                } else {
                    getSMSCode(phone);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
        onClickViewAnimal(v);
    }

    /**
     * Only the first failing rule shows a message. The trimmed password must be 6 to 20 characters
     * inclusive, so "abc12" (5 characters) is rejected and a 20-character password is accepted.
     */
    protected void resetPassword(){
        String account = accountEditText.getText().toString().trim();
        String newPassword = passwordEditText.getText().toString().trim();
        String smsCode = identifyCodeEditText.getText().toString().trim();

        if (TextUtils.isEmpty(account)) {
            CommonUtils.showShortToast(getActivity(),"手机号码不可为空");
        }else if(TextUtils.isEmpty(smsCode)){
            CommonUtils.showShortToast(getActivity(),"验证码不能为空");
        } else if(TextUtils.isEmpty(newPassword) || newPassword.length() > 20 || newPassword.length() < 6){
            CommonUtils.showShortToast(getActivity(),"密码长度必须在6-20之间");
        }else{
            // Sends the identifier from the last successful code request, or "" if no request has
            // succeeded yet.
            resetPassword(account,newPassword,smsCode,identifier);
        }
    }

    /**
     * The entry is created on the first submit and reused afterwards; the dialog opened here is
     * closed in onResetPasswordFinish.
     */
    private void resetPassword(String account, String newPassword,String randCode, String identifier){
        if(resetPasswordEntry == null){
            resetPasswordEntry = new ResetPasswordEntry(getActivity(),this);
        }
        showProgressDialog("正在重置密码，请稍后...");
        resetPasswordEntry.resetPassword(account,newPassword,randCode,identifier);
    }

    @Override
    public void onResetPasswordFinish(String code, String message) {
        dismissProgressDialog();
        // On code "0" the fragment pops back; on any other code it shows the server message and
        // keeps the inputs.
        if(code.equals("0")){
            CommonUtils.showShortToast(getActivity(),"重置密码成功");
            getActivity().onBackPressed();
        }else{
            CommonUtils.showShortToast(getActivity(),message);
        }
    }

    /**
     * Each tick of message 1 lowers seconds and re-posts itself 1000 ms later. Starting from 60,
     * the first tick shows 59 straight away and the 60th tick shows 0. The next tick finds 0,
     * resets seconds to 60, re-enables sending, restores the label and removes any queued message
     * 1, so the button unlocks about 60 seconds after the send.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (seconds == 0) {
                    seconds = 60;
                    canGetSmsCode = true;
                    sendIdentifyCode.setBackgroundResource(R.drawable.login_get_identify_code_bg);
                    sendIdentifyCode.setText(R.string.login_get_identifying_code);
                    mHandler.removeMessages(1);
                    return false;
                }
                seconds--;
                sendIdentifyCode.setBackgroundResource(R.drawable.login_get_identify_code_checked_bg);
                sendIdentifyCode.setText(seconds + "秒后重试");
                canGetSmsCode = false;
                mHandler.sendEmptyMessageDelayed(1, 1000);
                break;

            default:
                break;
        }
        return false;
    }

    /**
     * The background changes only on a real state change: blue when enabled, grey when disabled.
     * Repeating the current state does nothing.
     */
    public void setRegisterButtonClickable(boolean clickable){
        if(clickable){
            if(!this.clickable){
                this.clickable = true;
                confirmButton.setBackgroundResource(R.drawable.blue_rectangle_bg);
            }
        }else{
            if(this.clickable){
                this.clickable = false;
                confirmButton.setBackgroundResource(R.drawable.login_grey_rectangle_bg);
            }
        }
    }

    //获取验证码
    private void getSMSCode(String phone) {
        // The dialog opens before the entry is created on first use, and the stale identifier is
        // cleared before the new request.
        showProgressDialog("正在获取验证码...");
        if(getSmsCodeEntry == null){
            getSmsCodeEntry = new GetSmsCodeEntry(getActivity(),this);
        }
        identifier = "";
        getSmsCodeEntry.getResetSmsCode(phone);
    }

    //获取验证码回调
    @Override
    public void onGetCodeFinish(String code, String message, String identifier) {
        dismissProgressDialog();
        // canGetSmsCode is set at once so that taps made before the first posted tick runs are
        // already blocked. Resetting seconds to 60 gives a full countdown each time.
        if(code.equals("0")){
            seconds = 60;
            canGetSmsCode = false;
            mHandler.sendEmptyMessage(1);
            this.identifier = identifier;
            CommonUtils.showShortToast(getActivity(),"短信发送成功，请注意查收");
        }else{
            CommonUtils.showShortToast(getActivity(),message);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending message, so no countdown tick touches the views after
        // destroy. Both entries are then cancelled and dropped.
        mHandler.removeCallbacksAndMessages(null);
        if(getSmsCodeEntry != null){
            getSmsCodeEntry.cancelEntry();
            getSmsCodeEntry = null;
        }
        if(resetPasswordEntry != null){
            resetPasswordEntry.cancelEntry();
            resetPasswordEntry = null;
        }
    }
}
