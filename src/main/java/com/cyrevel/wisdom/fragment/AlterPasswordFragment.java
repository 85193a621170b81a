/*
 * Watches the three password fields to switch the confirm button on and off, validates the form on
 * confirm, and sends the change through ModifyUserInfoEntry, whose callback onModifyFinish stores
 * the new password and leaves the screen. newPassword carries the plain new password from
 * alterPassword to onModifyFinish, so the callback relies on alterPassword having set it. The
 * entry is made on the first submit, reused after that, and cancelled in onDestroy.
 */
package com.cyrevel.wisdom.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.cyrevel.utils.MD5Util;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.ModifyUserInfoEntry;
import com.cyrevel.wisdom.preferences.AccountLoginPreferences;

/**
 * Changes the password of the logged-in account: the old password must match the one saved at
 * login, the new one must be 6 to 20 characters and typed twice alike. It is sent as its MD5, as
 * login sends it, and saved in place of the old one so the silent re-login keeps working.
 */
public class AlterPasswordFragment extends BaseFragment implements View.OnClickListener, ModifyUserInfoEntry.ModifyUserInfoListener {

    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.old_password_edit_text)
    EditText oldPasswordEditText;
    @BindView(R.id.new_password_edit_text)
    EditText newPasswordEditText;
    @BindView(R.id.confirm_password_edit_text)
    EditText confirmPasswordEditText;
    @BindView(R.id.confirm_button)
    TextView confirmButton;

    private ModifyUserInfoEntry modifyUserInfoEntry;
    /**
     * Mirrors the confirm button's look: it is true only while all three fields hold something
     * other than spaces.
     */
    private boolean clickable = false;
    /**
     * The plain new password, kept between the request and its reply because the request carries
     * only its MD5.
     */
    private String newPassword = "";

    public static AlterPasswordFragment newInstance() {
        return new AlterPasswordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alter_password_layout, container, false);
        ButterKnife.bind(this, view);
        bindClick();
        return view;
    }

    private void bindClick() {
        backArrow.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed text is tested, so a field holding only spaces keeps the button grey.
                setConfirmButtonClickable(!TextUtils.isEmpty(oldPasswordEditText.getText().toString().trim())
                        && !TextUtils.isEmpty(newPasswordEditText.getText().toString().trim())
                        && !TextUtils.isEmpty(confirmPasswordEditText.getText().toString().trim()));
            }
        };
        oldPasswordEditText.addTextChangedListener(watcher);
        newPasswordEditText.addTextChangedListener(watcher);
        confirmPasswordEditText.addTextChangedListener(watcher);
    }

    private void setConfirmButtonClickable(boolean clickable) {
        // The background is set only when the state flips, not on every keystroke.
        if (this.clickable != clickable) {
            this.clickable = clickable;
            confirmButton.setBackgroundResource(clickable ? R.drawable.blue_rectangle_bg : R.drawable.login_grey_rectangle_bg);
        }
    }

    @Override
    public void onClick(View v) {
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.back_arrow:
                hideSoftKeyboard();
                getActivity().onBackPressed();
                break;
            case R.id.confirm_button:
                // A tap on the grey button does nothing, because this flag blocks it rather than
                // the view's enabled state.
                if (clickable) {
                    alterPassword();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order and only the first failure is shown.
     */
    private void alterPassword() {
        // Compared as typed, since login saves the password as typed.
        String oldPassword = oldPasswordEditText.getText().toString();
        // The new and confirm entries are trimmed before checking, unlike the old one, so leading
        // or trailing spaces never become part of the new password.
        String password = newPasswordEditText.getText().toString().trim();
        String confirmPassword = confirmPasswordEditText.getText().toString().trim();
        if (!oldPassword.equals(AccountLoginPreferences.getPassword(getActivity()))) {
            CommonUtils.showShortToast(getActivity(), "原密码错误");
        } else if (password.length() > 20 || password.length() < 6) {
            CommonUtils.showShortToast(getActivity(), "密码长度必须在6-20之间");
        } else if (!password.equals(confirmPassword)) {
            CommonUtils.showShortToast(getActivity(), "两次输入的新密码不一致");
        } else if (password.equals(oldPassword)) {
            CommonUtils.showShortToast(getActivity(), "新密码不能与原密码相同");
        } else {
            hideSoftKeyboard();
            newPassword = password;
            // The entry is created once and reused for later attempts.
            if (modifyUserInfoEntry == null) {
                modifyUserInfoEntry = new ModifyUserInfoEntry(getActivity(), this);
            }
            showProgressDialog("正在修改密码，请稍后...");
            // Only the MD5 of the new password is sent; newPassword keeps the plain text for
            // onModifyFinish.
            modifyUserInfoEntry.modifyUserInfo(getUserModule().getUserId() + "", "password", MD5Util.getMD5Code(newPassword));
        }
    }

    @Override
    public void onModifyFinish(String code, String message) {
        dismissProgressDialog();
        if (code.equals("0")) {
            // Saving the plain new password under the same account makes the old-password check
            // above match the new password next time.
            AccountLoginPreferences.catchAccount(getActivity(), AccountLoginPreferences.getAccount(getActivity()), newPassword);
            CommonUtils.showShortToast(getActivity(), "修改密码成功");
            getActivity().onBackPressed();
        } else {
            // On failure the server's message is shown and the screen stays open, so the form can
            // be sent again.
            CommonUtils.showShortToast(getActivity(), message);
        }
    }

    private void hideSoftKeyboard() {
        // Uses the decor view's window token, so the keyboard hides whichever field has focus.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (modifyUserInfoEntry != null) {
            // The pending request is cancelled and the entry dropped when the fragment is
            // destroyed.
            modifyUserInfoEntry.cancelEntry();
            modifyUserInfoEntry = null;
        }
    }
}
