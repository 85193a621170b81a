/*
 * Drives the bind-mobile form through two requests: GetSmsCodeEntry asks for a code and returns an
 * identifier, then a BaseEntry posts the user id, number, code and identifier to the bind
 * endpoint. The fields share state across calls. identifier links the code request to the bind
 * request, canGetSmsCode and seconds run the resend countdown through mHandler's message 1, and
 * clickable gates the confirm button. A bind can therefore go out only after a successful code
 * request in this screen, and the countdown stops when the view is destroyed.
 */
package com.cyrevel.wisdom.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.BaseEntry;
import com.cyrevel.wisdom.entry.GetSmsCodeEntry;
import com.cyrevel.wisdom.event.UpdateUserInfoEventMessage;
import com.cyrevel.wisdom.im.QueryDaoEntryCallBack;
import com.cyrevel.wisdom.preferences.StudentBindMobilePreferences;
import com.cyrevel.wisdom.preferences.UserSharedPreferences;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds a mobile number to the logged-in account: the number gets an SMS code (resend after 60 s),
 * and the number, the code and the code's identifier go to the server, which checks the code.
 * On success the saved user gets the number, the screens showing the user are told, and the
 * screen closes.
 */
public class BindingMobileFragment extends BaseFragment implements View.OnClickListener, Handler.Callback, GetSmsCodeEntry.GetSMSCodeListener {

    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.mobile_edit_text)
    EditText mobileEditText;
    @BindView(R.id.identify_code_edit_text)
    EditText identifyCodeEditText;
    @BindView(R.id.send_identify_code)
    TextView sendIdentifyCode;
    @BindView(R.id.confirm_button)
    TextView confirmButton;

    /**
     * Built with this fragment as its Callback, so every message lands in handleMessage on the
     * looper of the thread that created the fragment.
     */
    private Handler mHandler = new Handler(this);
    private GetSmsCodeEntry getSmsCodeEntry;
    private BaseEntry bindMobileEntry;
    /**
     * Stays false from a successful code request until the countdown reaches 0.
     */
    private boolean canGetSmsCode = true;
    /**
     * Seconds left before another code may be requested.
     */
    private int seconds = 60;
    /**
     * The identifier returned with the last successful code; it is "" while none is held or while
     * a new code is being requested.
     */
    private String identifier = "";
    private boolean clickable = false;

    public static BindingMobileFragment newInstance() {
        return new BindingMobileFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_binding_mobile_layout, container, false);
        ButterKnife.bind(this, view);
        bindClick();
        return view;
    }

    private void bindClick() {
        backArrow.setOnClickListener(this);
        sendIdentifyCode.setOnClickListener(this);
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
                // Both fields must hold more than spaces; the number's format is checked only when
                // the button is tapped.
                setConfirmButtonClickable(!TextUtils.isEmpty(mobileEditText.getText().toString().trim())
                        && !TextUtils.isEmpty(identifyCodeEditText.getText().toString().trim()));
            }
        };
        mobileEditText.addTextChangedListener(watcher);
        identifyCodeEditText.addTextChangedListener(watcher);
    }

    private void setConfirmButtonClickable(boolean clickable) {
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
            case R.id.send_identify_code:
                // A tap during the countdown shows a once-a-minute toast and sends nothing.
                if (!canGetSmsCode) {
                    CommonUtils.showShortToast(getActivity(), "每分钟只能获取一次验证码");
                    return;
                }
                String phone = mobileEditText.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    CommonUtils.showShortToast(getActivity(), "手机号码不可为空");
                } else if (!CommonUtils.isChinaPhoneLegal(phone)) {
                    CommonUtils.showShortToast(getActivity(), "请输入正确的手机号");
                } else {
                    getSMSCode(phone);
                }
                break;
            case R.id.confirm_button:
                if (clickable) {
                    bindMobile();
                }
                break;
            default:
                break;
        }
    }

    private void getSMSCode(String phone) {
        showProgressDialog("正在获取验证码...");
        if (getSmsCodeEntry == null) {
            getSmsCodeEntry = new GetSmsCodeEntry(getActivity(), this);
        }
        // Clearing first means a bind cannot use an identifier from an earlier code while the new
        // request is pending or if it fails.
        identifier = "";
        // A number already used by another account gets no code.
        getSmsCodeEntry.getRegistSmsCode(phone);
    }

    @Override
    public void onGetCodeFinish(String code, String message, String identifier) {
        dismissProgressDialog();
        if (code.equals("0")) {
            // The countdown restarts from 60 on each success. Message 1 is sent at once, so the
            // first tick shows 59 immediately.
            seconds = 60;
            canGetSmsCode = false;
            mHandler.sendEmptyMessage(1);
            // Only a success stores the identifier, which bindMobile requires.
            this.identifier = identifier;
            CommonUtils.showShortToast(getActivity(), "短信发送成功，请注意查收");
        } else {
            CommonUtils.showShortToast(getActivity(), message);
        }
    }

    private void bindMobile() {
        // Declared final so the reply callback can read the number it sent.
        final String mobile = mobileEditText.getText().toString().trim();
        String smsCode = identifyCodeEditText.getText().toString().trim();
        // The number is checked again here because the confirm button only needs both fields
        // non-empty.
        if (!CommonUtils.isChinaPhoneLegal(mobile)) {
            CommonUtils.showShortToast(getActivity(), "请输入正确的手机号");
            return;
        }
        // This stays empty until a code request has succeeded, so a bind without one stops here.
        if (TextUtils.isEmpty(identifier)) {
            CommonUtils.showShortToast(getActivity(), "请先获取验证码");
            return;
        }
        hideSoftKeyboard();
        // An earlier bind request is cancelled before the new entry replaces it in the field.
        if (bindMobileEntry != null) {
            bindMobileEntry.cancelEntry();
        }
        bindMobileEntry = new BaseEntry(getActivity(), new QueryDaoEntryCallBack() {
            @Override
            public void queryDaoFinish(String code, String message, String jsonString) {
                dismissProgressDialog();
                // The progress dialog is dismissed first; if the fragment has lost its activity by
                // the time the reply arrives, nothing else runs.
                if (getActivity() == null) {
                    return;
                }
                if (code.equals("0")) {
                    onBindSuccess(mobile);
                } else {
                    CommonUtils.showShortToast(getActivity(), message);
                }
            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", getUserModule().getUserId() + "");
        params.put("mobile", mobile);
        params.put("randCode", smsCode);
        params.put("identifier", identifier);
        params.put("version", "1.0");
        showProgressDialog("正在绑定手机号，请稍后...");
        bindMobileEntry.postUrl("https://m.learnapp.example/", "hyun/user/bindMobile", params, "");
    }

    private void onBindSuccess(String mobile) {
        // The saved user JSON is changed in place, so members the bean does not hold stay.
        try {
            JSONObject userJson = new JSONObject(UserSharedPreferences.getUserModuleJsonStr(getActivity()));
            userJson.put("mobile", mobile);
            // The stored user also gets mobileStatus 1 along with the new number.
            userJson.put("mobileStatus", 1);
            UserSharedPreferences.catchUserBean(getActivity(), userJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The bound student is not asked to bind again.
        StudentBindMobilePreferences.catchStudentId(getActivity(), getUserModule().getUserCode(), false);
        // Posted after the save, so subscribers that read the saved user again see the new number.
        EventBus.getDefault().post(new UpdateUserInfoEventMessage(0));
        CommonUtils.showShortToast(getActivity(), "绑定成功");
        // finish closes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 1 is one tick of the resend countdown.
        if (msg.what == 1) {
            // At 0 the button is reset and another code may be requested, and no further tick is
            // scheduled.
            if (seconds == 0) {
                seconds = 60;
                canGetSmsCode = true;
                sendIdentifyCode.setBackgroundResource(R.drawable.login_get_identify_code_bg);
                sendIdentifyCode.setText(R.string.login_get_identifying_code);
                // Removes any tick still queued, so the countdown ends here.
                mHandler.removeMessages(1);
                return false;
            }
            // Trace: the first tick takes 60 to 59, and 59 more ticks one second apart reach 0.
            // The tick after that re-enables the button, about 60 seconds after the code arrived.
            seconds--;
            sendIdentifyCode.setBackgroundResource(R.drawable.login_get_identify_code_checked_bg);
            sendIdentifyCode.setText(seconds + "秒后重试");
            canGetSmsCode = false;
            mHandler.sendEmptyMessageDelayed(1, 1000);
        }
        return false;
    }

    private void hideSoftKeyboard() {
        // The decor view's token hides the keyboard whichever field has focus.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending ticks are removed so none touches sendIdentifyCode after the view is destroyed.
        mHandler.removeMessages(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both requests are cancelled and dropped when the fragment is destroyed.
        if (getSmsCodeEntry != null) {
            getSmsCodeEntry.cancelEntry();
            getSmsCodeEntry = null;
        }
        if (bindMobileEntry != null) {
            bindMobileEntry.cancelEntry();
            bindMobileEntry = null;
        }
    }
}
