/*
 * Runs a phone-number registration screen. Four text fields decide how the confirm button looks. A
 * send-code click asks for an SMS code and starts a once-per-second Handler countdown that blocks
 * repeat requests. Confirm checks the fields and sends a register request that carries the
 * identifier returned with the code. A successful register logs in at once with the phone and
 * password captured at submit time, then opens a role-choice or home screen and finishes the host
 * activity. The three network entries are created on first use, reused, and cancelled in
 * onDestroy.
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
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.cloud.HomeActivity;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.cloud.WebViewActivity;
import com.cyrevel.wisdom.entry.GetSmsCodeEntry;
import com.cyrevel.wisdom.entry.LoginEntry;
import com.cyrevel.wisdom.entry.UserRegisterEntry;

/**
 * The fragment is its own Handler callback, click listener and listener for the SMS, register and
 * login entries, so every async result comes back to a method below.
 */
public class RegisterFragment extends BaseFragment implements Handler.Callback,
        GetSmsCodeEntry.GetSMSCodeListener, View.OnClickListener, UserRegisterEntry.UserRegisterListener, LoginEntry.UserLoginListener {

    /**
     * Created on the first login after a successful register, reused after that, and cancelled in
     * onDestroy.
     */
    private LoginEntry loginEntry;
    /**
     * The bound fields are package-private so that RegisterFragment_ViewBinding can assign them
     * during ButterKnife.bind in onCreateView.
     */
    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.account_edit_text)
    EditText accountEditText;
    @BindView(R.id.identify_code_edit_text)
    EditText identifyCodeEditText;
    @BindView(R.id.password_text)
    EditText passwordEditText;
    @BindView(R.id.nickname_edit_text)
    EditText nicknameEditText;
    @BindView(R.id.confirm_button)
    TextView confirmButton;
    @BindView(R.id.send_identify_code)
    TextView sendIdentifyCode;
    @BindView(R.id.clear_login_name)
    ImageView clearLoginName;
    @BindView(R.id.show_password)
    ImageView showPassword;
    @BindView(R.id.agreement_button)
    TextView agreementButton;

    /**
     * The Handler uses this fragment as its callback, and message what 1 is the countdown tick.
     */
    private Handler mHandler = new Handler(this);
    /**
     * False while the countdown runs; the send-code click checks it before any SMS request.
     */
    private boolean canGetSmsCode = true;
    /**
     * Seconds left on the countdown. It is reset to 60 when a code is sent and again when the
     * countdown ends.
     */
    private int seconds = 60;
    /**
     * Holds the identifier from the last successful SMS code, and it is sent with the register
     * request. It is cleared before each new request, so a failed request leaves it empty.
     */
    private String identifier = "";
    /**
     * userName, password and phone are copied from the fields in registUser. userLogin reuses
     * phone and password, so the login uses the values from submit time even if the fields change
     * later.
     */
    private String userName = "";
    private String password = "";
    private String phone = "";

    /**
     * initClick loops over this array, so initViews must fill it first.
     */
    private EditText[] editTexts;

    /**
     * Starts false to match the masking set in initViews.
     */
    private boolean psdVisible = false;
    /**
     * Records the confirm button's current background so drawables are swapped only on a change;
     * the flag does not block clicks.
     */
    private boolean clickable = false;

    public static RegisterFragment newInstance() {
        return new RegisterFragment();
    }

    public static int ResultCode = 19;
    private GetSmsCodeEntry getSmsCodeEntry;
    private UserRegisterEntry userRegisterEntry;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_layout, container, false);
        // Binding must come before initViews and initClick, because both use the bound views.
        ButterKnife.bind(this, view);
        initViews();
        initClick();
        return view;
    }

    private void initViews() {
        passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        editTexts = new EditText[]{accountEditText, identifyCodeEditText, passwordEditText, nicknameEditText};
    }

    public void initClick() {
        sendIdentifyCode.setOnClickListener(this);
        backArrow.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        clearLoginName.setOnClickListener(this);
        showPassword.setOnClickListener(this);
        agreementButton.setOnClickListener(this);
        // Each field gets the same watcher, which checks all four fields rather than only the one
        // that changed.
        for (EditText et : editTexts) {
            et.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The button turns blue only when every field is non-empty after trimming; a
                    // nickname of three spaces keeps it grey.
                    if (!TextUtils.isEmpty(CommonUtils.nullToString(accountEditText.getText()
                            .toString()).trim()) &&
                            !TextUtils.isEmpty(CommonUtils.nullToString(identifyCodeEditText.getText()
                                    .toString()).trim()) &&
                            !TextUtils.isEmpty(CommonUtils.nullToString(passwordEditText.getText()
                                    .toString()).trim()) && !TextUtils.isEmpty(CommonUtils.nullToString(
                            nicknameEditText.getText().toString()).trim())) {
                        setRegisterButtonClickable(true);
                    } else {
                        setRegisterButtonClickable(false);
                    }
                }
            });
        }
    }

    /**
     * Returns early when the requested state equals the stored one. Repeated watcher calls with
     * the same result therefore don't reset the background.
     */
    public void setRegisterButtonClickable(boolean clickable) {
        if (clickable) {
            if (!this.clickable) {
                this.clickable = true;
                confirmButton.setBackgroundResource(R.drawable.blue_rectangle_bg);
            }
        } else {
            if (this.clickable) {
                this.clickable = false;
                confirmButton.setBackgroundResource(R.drawable.login_grey_rectangle_bg);
            }
        }
    }

    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.back_arrow:
                // Hides the soft keyboard through the decor view's window token before going back.
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);

                imm.hideSoftInputFromWindow(getActivity().getWindow()
                        .getDecorView().getWindowToken(), 0);
                getActivity().onBackPressed();
                break;
            case R.id.confirm_button:
                // Runs whatever the button's colour is; registUser does its own field checks.
                registUser();
                break;
            case R.id.clear_login_name:
                if (!TextUtils.isEmpty(accountEditText.getText().toString()))
                    accountEditText.setText("");
                break;
            case R.id.show_password:
                // Switches between masked and plain text and swaps the eye icon to match
                // psdVisible.
                if (psdVisible) {
                    psdVisible = false;
                    showPassword.setImageResource(R.drawable.password_invisible);
                    passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Puts the cursor back at the end of the text after the transformation
                    // changes.
                    passwordEditText.setSelection(passwordEditText.getText()
                            .toString().length());
                } else {
                    psdVisible = true;
                    showPassword.setImageResource(R.drawable.password_visible);
                    passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordEditText.setSelection(passwordEditText.getText()
                            .toString().length());
                }
                break;
            case R.id.send_identify_code:
                // While the countdown runs, canGetSmsCode is false and only a rate-limit toast is
                // shown.
                if (canGetSmsCode) {
                    // This local phone hides the field of the same name, so the field is set only
                    // in registUser.
                    String phone = accountEditText.getText().toString()
                            .trim();
                    if (TextUtils.isEmpty(phone)) {
                        CommonUtils.showShortToast(getActivity(), "手机号码不可为空");
                        break;
                    }
                    // Only a number that passes isChinaPhoneLegal reaches getSMSCode.
                    boolean isPhoneNumber = CommonUtils.isChinaPhoneLegal(phone);
                    if (isPhoneNumber) {
                        getSMSCode(phone);
                    } else {
                        CommonUtils.showShortToast(getActivity(), "请输入正确的手机号");
                    }
                } else {
                    CommonUtils.showShortToast(getActivity(), "每分钟只能获取一次验证码");
                }
                break;
            case R.id.agreement_button:
                // Guarded by isFastDoubleClick. It passes a ResourceBean with the link and title,
                // with LoadRequestUrl set to false.
                if (!CommonUtils.isFastDoubleClick()) {
                    Bundle bundle = new Bundle();
                    ResourceBean resourceBean = new ResourceBean();
                    resourceBean.setLinkUrl("http://file.agreement-host.example/common/Agreement.html");
                    resourceBean.setProductName("用户注册协议");
                    bundle.putParcelable("ResourceBean", resourceBean);
                    bundle.putBoolean("LoadRequestUrl", false);
                    openActivity(WebViewActivity.class, bundle);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Every click goes to onClickViewAnimal in BaseFragment, whatever the id.
        switch (v.getId()) {
            default:
                onClickViewAnimal(v);
                break;
        }
    }

    /**
     * Checks nickname, phone, SMS code and password in that order and shows the first failure. For
     * example, an empty nickname with an empty code only reports the nickname.
     */
    protected void registUser() {
        phone = accountEditText.getText().toString().trim();
        password = passwordEditText.getText().toString().trim();
        userName = nicknameEditText.getText().toString().trim();
        String smsCode = identifyCodeEditText.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            CommonUtils.showShortToast(getActivity(), "昵称不可为空");
        } else if (TextUtils.isEmpty(phone)) {
            CommonUtils.showShortToast(getActivity(), "电话号码不可为空");
        } else if (TextUtils.isEmpty(smsCode)) {
            CommonUtils.showShortToast(getActivity(), "验证码不能为空");
        } else if (TextUtils.isEmpty(password) || password.length() > 20 || password.length() < 6) {
            CommonUtils.showShortToast(getActivity(), "密码长度必须在6-20之间");
        } else {
            // The register request always gets an empty user type from this screen.
            String userType = "";
            registUser(userName, phone, password, userType, smsCode, identifier);
        }
    }

    /**
     * The entry is created once and reused. The identifier is whatever the last successful SMS
     * request stored, or empty.
     */
    private void registUser(String userName, String mobile, String pwd, String userType,
                            String randCode, String identifier) {
        if (userRegisterEntry == null) {
            userRegisterEntry = new UserRegisterEntry(getActivity(), this);
        }
        // onRegisterFinish dismisses this dialog on both outcomes.
        showProgressDialog("正在注册用户，请稍后...");
        userRegisterEntry.register(userName, mobile, pwd, userType, randCode, identifier);
    }


    @Override
    public void onRegisterFinish(String code, String message) {
        dismissProgressDialog();
        // Code "0" counts as success and goes on to login; any other code shows the server message
        // and stays here.
        if (code.equals("0")) {
            CommonUtils.showShortToast(getActivity(), "注册成功");
            userLogin();
        } else {
            CommonUtils.showShortToast(getActivity(), message);
        }
    }

    /**
     * Each tick decrements seconds and re-posts itself one second later. From 60 the label shows
     * 59 down to 0 over 59 ticks, and the 60th tick resets the state, so the button stays locked
     * for about 60 seconds.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // At zero the code button is restored, canGetSmsCode goes back to true, and any
                // queued tick is removed.
                if (seconds == 0) {
                    seconds = 60;
                    canGetSmsCode = true;
                    sendIdentifyCode.setBackgroundResource(R.drawable.login_get_identify_code_bg);
                    sendIdentifyCode.setText(R.string.login_get_identifying_code);
                    mHandler.removeMessages(1);
                    break;
                }
                seconds--;
                sendIdentifyCode
                        .setBackgroundResource(R.drawable.login_get_identify_code_checked_bg);
                sendIdentifyCode.setText(seconds + "秒后重试");
                canGetSmsCode = false;
                // Schedules the next tick.
                mHandler.sendEmptyMessageDelayed(1, 1000);
                break;

            default:
                break;
        }
        return false;
    }


    /**
     * The dialog opens before the request and is dismissed in onGetCodeFinish.
     */
    private void getSMSCode(String phone) {
        showProgressDialog("正在获取验证码...");
        if (getSmsCodeEntry == null)
            getSmsCodeEntry = new GetSmsCodeEntry(getActivity(), this);
        // Clearing the identifier here means a register sent after a failed code request carries
        // an empty identifier.
        identifier = "";
        getSmsCodeEntry.getRegistSmsCode(phone);
    }

    /**
     * Starts the countdown and stores the new identifier only when code is "0"; otherwise it only
     * shows the message.
     */
    @Override
    public void onGetCodeFinish(String code, String message, String identifier) {
        dismissProgressDialog();
        if (code.equals("0")) {
            seconds = 60;
            canGetSmsCode = false;
            // The first tick runs at once, so the label changes to 59 right away.
            mHandler.sendEmptyMessage(1);
            this.identifier = identifier;
            CommonUtils.showShortToast(getActivity(), "短信发送成功，请注意查收");
        } else {
            CommonUtils.showShortToast(getActivity(), message);
        }
    }

    /**
     * Cancels and releases the three entries so none of them calls back into this fragment after
     * it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending tick so the countdown stops touching views after destroy.
        mHandler.removeMessages(1);
        if (getSmsCodeEntry != null) {
            getSmsCodeEntry.cancelEntry();
            getSmsCodeEntry = null;
        }
        if (userRegisterEntry != null) {
            userRegisterEntry.cancelEntry();
            userRegisterEntry = null;
        }
        if (loginEntry != null) {
            loginEntry.cancelEntry();
            loginEntry = null;
        }
    }

    /**
     * Logs in with the phone and password stored by registUser. It is only reached after
     * onRegisterFinish reports success.
     */
    private void userLogin() {
        if (loginEntry == null) {
            loginEntry = new LoginEntry(getActivity(), this);
        }
        showProgressDialog("正在验证用户信息,请稍后...");
        loginEntry.login(phone, password);

    }

    /**
     * Both branches pass FromLoginActivity = true and finish the host activity.
     */
    @Override
    public void onSuccess(String code, String message, UserModule userModule) {
        dismissProgressDialog();
        String userType = userModule.getUserType();
        Bundle b = new Bundle();
        b.putBoolean("FromLoginActivity", true);
        // An empty user type or "unKnow" sends the user to ChooseRoleActivity; any other value
        // goes to HomeActivity with a toast.
        if (TextUtils.isEmpty(userType) || userType.equals("unKnow")) {
            openActivity(ChooseRoleActivity.class, b);
            getActivity().finish();
        } else {
            CommonUtils.showShortToast(getActivity(), "登录成功");
            openActivity(HomeActivity.class, b);
            getActivity().finish();
        }

    }


    /**
     * Any login failure shows the server message and leaves the user on this screen with the new
     * account already registered.
     */
    @Override
    public void onFault(String code, String message) {
        dismissProgressDialog();
        CommonUtils.showShortToast(getActivity(), message);
    }

}
