/*
 * Connects LoginActivity's @BindView fields to their views. The constructor looks up each id in
 * the source view and assigns it with the expected type, and unbind clears the same fields. Each
 * binding serves one target, and unbind can succeed only once.
 */
package com.cyrevel.wisdom.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.wisdom.cloud.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
	protected T target;

	@UiThread
	public LoginActivity_ViewBinding(T target, View source) {
		this.target = target;

		// findRequiredViewAsType throws if the id is missing or the view has another type, and the
		// quoted field name goes into the message.
		target.loginAccount = Utils.findRequiredViewAsType(source, R.id.login_account, "field 'loginAccount'", EditText.class);
		target.loginPassword = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'loginPassword'", EditText.class);
		target.registerButton = Utils.findRequiredViewAsType(source, R.id.login_register, "field 'registerButton'", TextView.class);
		target.loginButton = Utils.findRequiredViewAsType(source, R.id.login_login, "field 'loginButton'", TextView.class);
		target.loginQQButton = Utils.findRequiredViewAsType(source, R.id.login_qq_button, "field 'loginQQButton'", ImageView.class);
		target.loginWeChatButton = Utils.findRequiredViewAsType(source, R.id.login_wechat_button, "field 'loginWeChatButton'", ImageView.class);
		target.forgetPasswordButton = Utils.findRequiredViewAsType(source, R.id.forget_password, "field 'forgetPasswordButton'", TextView.class);
		target.clearLoginName = Utils.findRequiredViewAsType(source, R.id.clear_login_name, "field 'clearLoginName'", ImageView.class);
		target.showPassword = Utils.findRequiredViewAsType(source, R.id.show_password, "field 'showPassword'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second unbind finds target null and throws instead of clearing twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.loginAccount = null;
		target.loginPassword = null;
		target.registerButton = null;
		target.loginButton = null;
		target.loginQQButton = null;
		target.loginWeChatButton = null;
		target.forgetPasswordButton = null;
		target.clearLoginName = null;
		target.showPassword = null;

		// Dropping the target releases the activity and marks the binding as cleared.
		this.target = null;
	}
}
