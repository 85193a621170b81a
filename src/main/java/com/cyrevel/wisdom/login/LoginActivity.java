/*
 * Drives the login screen. ButterKnife binds the views, then text watchers on the account and
 * password fields keep the login button's look and the clickable flag in step with whether both
 * fields hold non-blank text. Clicks go to onViewClick, which clears the account, toggles password
 * visibility, starts an account login through LoginEntry, opens the register or forgotten-password
 * fragment, or hands off to the QQ and WeChat presenters. LoginEntry reports back through
 * onSuccess or onFault, which both close the progress dialog. WeChat codes arrive as EventBus
 * events, so registration in onCreate is paired with unregistration in onDestroy.
 */
package com.cyrevel.wisdom.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.cloud.HomeActivity;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.LoginEntry;
import com.cyrevel.wisdom.event.WeChatCodeEventMessage;
import com.cyrevel.wisdom.preferences.AccountLoginPreferences;
import com.cyrevel.wisdom.presenter.QQLoginPresenter;
import com.cyrevel.wisdom.presenter.WeChatLoginPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginEntry.UserLoginListener {

	@BindView(R.id.login_account)
	EditText loginAccount;
	@BindView(R.id.login_password)
	EditText loginPassword;
	@BindView(R.id.login_register)
	TextView registerButton;
	@BindView(R.id.login_login)
	TextView loginButton;
	@BindView(R.id.login_qq_button)
	ImageView loginQQButton;
	@BindView(R.id.login_wechat_button)
	ImageView loginWeChatButton;
	@BindView(R.id.forget_password)
	TextView forgetPasswordButton;
	@BindView(R.id.clear_login_name)
	ImageView clearLoginName;
	@BindView(R.id.show_password)
	ImageView showPassword;
	/**
	 * Created lazily on the first login attempt, then cancelled and released in onDestroy.
	 */
	private LoginEntry loginEntry;
	/**
	 * Tracks whether the password is shown in plain text; starts false to match the password
	 * transformation set in initViews.
	 */
	private boolean psdVisible = false;//密码显示开关
	/**
	 * Mirrors the login button's enabled look; changed only through setLoginButtonClickable and
	 * checked before login() runs.
	 */
	private boolean clickable = false;//按钮可点击

	private QQLoginPresenter qqLoginPresenter;
	private WeChatLoginPresenter weChatLoginPresenter;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Binding must happen before initViews and initClick, because both use the bound fields.
		ButterKnife.bind(this);
		// Registers for WeChatCodeEventMessage delivery; this is undone in onDestroy.
		EventBus.getDefault().register(this);
		initViews();
		initClick();
	}

	private void initViews() {
		loginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		
		// Pre-fills the last saved account and puts the cursor at its trimmed length, so "abc "
		// gives position 3.
		String account = AccountLoginPreferences.getAccount(this);
		if (!TextUtils.isEmpty(account.trim())) {
			loginAccount.setText(account);
			loginAccount.setSelection(account.trim().length());
		}
		
		// Sets the initial button state from the pre-filled text, because the text watchers are
		// not attached yet.
		resetLoginButton();
		qqLoginPresenter = new QQLoginPresenter(this);
		weChatLoginPresenter = new WeChatLoginPresenter(this);
	}

	public void initClick() {
		loginAccount.setOnClickListener(this);
		loginPassword.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		loginQQButton.setOnClickListener(this);
		loginWeChatButton.setOnClickListener(this);
		forgetPasswordButton.setOnClickListener(this);
		clearLoginName.setOnClickListener(this);
		showPassword.setOnClickListener(this);
		// Both watchers recheck the button after every edit, so typing, deleting or clearing the
		// account all update it.
		loginAccount.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				resetLoginButton();
			}
		});

		loginPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				resetLoginButton();
			}
		});
	}

	
	/**
	 * Enabled only when both fields have text after trimming; for example, account "user" with
	 * password "   " leaves the button disabled.
	 */
	public void resetLoginButton(){
		if(!TextUtils.isEmpty(CommonUtils.nullToString(loginAccount.getText().toString()).trim())&&!TextUtils.isEmpty(CommonUtils.nullToString(loginPassword.getText().toString()).trim())){
			setLoginButtonClickable(true);
		}else{
			setLoginButtonClickable(false);
		}
	}
	
	/**
	 * Only a change of state swaps the background, so repeated calls with the same value do
	 * nothing.
	 */
	public void setLoginButtonClickable(boolean clickable){
		if(clickable){
			if(!this.clickable){
				this.clickable=true;
				loginButton.setBackgroundResource(R.drawable.blue_rectangle_bg);
			}
		}else{
			if(this.clickable){
				this.clickable=false;
				loginButton.setBackgroundResource(R.drawable.login_grey_rectangle_bg);
			}
		}
	}

	/**
	 * Handles the bound views' clicks. Login runs only when the clickable flag is set, and
	 * register and forgotten-password close the keyboard before their fragment slides in.
	 */
	@Override
	public void onViewClick(View view) {
		switch (view.getId()) {
			case R.id.clear_login_name://清空账号
				if(!TextUtils.isEmpty(loginAccount.getText().toString())){
					loginAccount.setText("");
				}
				break;
			case R.id.show_password://显示密码
				if(psdVisible){
					psdVisible=false;
					showPassword.setImageResource(R.drawable.password_invisible);
					// Swapping the transformation method and then moving the selection to the text
					// length keeps the cursor after the last character in both states.
					loginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
					loginPassword.setSelection(loginPassword.getText().toString().length());
				}else{
					psdVisible=true;
					showPassword.setImageResource(R.drawable.password_visible);
					loginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					loginPassword.setSelection(loginPassword.getText().toString().length());
				}
				break;
			case R.id.login_login://登录
				if(clickable){
					hideSoftKeyBoard();
					login();
				}
				break;
			case R.id.login_register://注册
				hideSoftKeyBoard();
				showRegisterFragment();
				break;
			case R.id.forget_password://忘记密码
				hideSoftKeyBoard();
				showForgetPasswordFragment();
				break;
			case R.id.login_qq_button://QQ登录
				// QQ and WeChat logins are handed to presenters; the QQ result comes back through
				// onActivityResult and the WeChat code through weChatCodeEventBus.
				qqLoginPresenter.doQQLogin();
				break;
			case R.id.login_wechat_button://微信登录
				weChatLoginPresenter.doWeChatLogin();
				break;
			default:
				break;
		}
	}
	
	public void hideSoftKeyBoard(){
		// Uses the decor view's window token, so the keyboard is hidden whichever field has focus.
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);  
	    imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
	}
	
	private void login() {
		String account = loginAccount.getText().toString();
		String passWord = loginPassword.getText().toString();

		// These checks test the raw text; an empty field shows a toast and stops the login before
		// any request is made.
		if (TextUtils.isEmpty(account)) {
			CommonUtils.showShortToast(this, "账号不能为空");
			return;
		}

		if (TextUtils.isEmpty(passWord)) {
			CommonUtils.showShortToast(this, "密码不能为空");
			return;
		}

		// One LoginEntry is reused across attempts, with this activity as both the context and the
		// result listener.
		if (loginEntry == null) {
			loginEntry = new LoginEntry(this, this);
		}

		// The dialog stays up until onSuccess or onFault dismisses it.
		showProgressDialog(this, "正在验证用户信息,请稍后...");
		loginEntry.login(account, passWord);
	}

	/**
	 * 显示注册碎片
	 */
	private void showRegisterFragment(){
		// The fragment is added over login_fragment_container and put on the back stack, so Back
		// removes it and shows the login form again. commitAllowingStateLoss lets the commit go
		// through even after the state has been saved.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		RegisterFragment registerFragment = RegisterFragment.newInstance();
		ft.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
		ft.add(R.id.login_fragment_container, registerFragment);
		ft.addToBackStack(null);
		ft.commitAllowingStateLoss();
	}

	/**
	 * 显示忘记密码碎片
	 */
	private void showForgetPasswordFragment(){
		// Same transaction steps as showRegisterFragment, using the forgotten-password fragment.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ForgetPasswordFragment forgetPasswordFragment = ForgetPasswordFragment.newInstance();
		ft.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
		ft.add(R.id.login_fragment_container, forgetPasswordFragment);
		ft.addToBackStack(null);
		ft.commitAllowingStateLoss();
	}
	
	@Override
	public void onClick(View view) {
		// The root layout id finishes the activity; every other view goes to onClickViewAnimal,
		// inherited from BaseActivity.
		switch (view.getId()) {
			case R.id.activity_login:
				finish();
				break;

			default:
				onClickViewAnimal(view);
				break;
		}
	}

	@Override
	public void onSuccess(String code, String message, UserModule userModule) {
		dismissProgressDialog();
		String userType = userModule.getUserType();
		Bundle b = new Bundle();
		b.putBoolean("FromLoginActivity",true);
		// A user type that is empty or "unKnow" sends the user to ChooseRoleActivity; any other
		// value shows a toast and opens HomeActivity. Both carry FromLoginActivity = true and
		// finish this screen, so Back does not return to login.
		if (TextUtils.isEmpty(userType) || userType.equals("unKnow")) {
			openActivity(ChooseRoleActivity.class, b);
			finish();

		} else {
			CommonUtils.showShortToast(this, "登录成功");
			openActivity(HomeActivity.class, b);
			finish();
		}
	}

	@Override
	public void onFault(String code, String message) {
		// Shows the message from LoginEntry as it stands.
		dismissProgressDialog();
		CommonUtils.showShortToast(this, message);
	}

	

	@Override
	protected void onPause() {
		super.onPause();
		Log.v("test", "调用LoginActivity的onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.v("test", "调用LoginActivity的onResume");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistered here so EventBus keeps no reference to the destroyed activity; any login
		// request in progress is cancelled and the entry is dropped.
		EventBus.getDefault().unregister(this);
		if(loginEntry!=null){
			loginEntry.cancelEntry();
			loginEntry=null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result is forwarded to the QQ presenter before the default handling.
		if(qqLoginPresenter!=null){
			qqLoginPresenter.onActivityResult(requestCode,resultCode,data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 接受微信的反馈code
	 */
	@Subscribe(threadMode= ThreadMode.MAIN) //ThreadMode.MAIN表示将事件发送到主线程中执行
	public void weChatCodeEventBus(WeChatCodeEventMessage message){
		Log.v("test","接受到EventMessage消息");
		// Delivered on the main thread. Only what 0 with a non-empty code is passed on to fetch a
		// WeChat access token; every other value is ignored.
		switch (message.getWhat()){
			case 0:
				if(!TextUtils.isEmpty(message.getCode())){
					weChatLoginPresenter.getWeChatAccessToken(message.getCode());
				}
				break;
			default:
			}
	}
}
