/*
 * Confirmation dialog whose texts are chosen by a state given at construction: 0 welcomes the
 * logged-in user by name, 1 asks to bind a phone number, and 2 asks to bind a school. onCreate
 * binds the views with ButterKnife; initViews then fills them and wires both buttons. Either
 * button reports its choice and the state to the listener, then dismisses the dialog.
 */
package com.cyrevel.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.cloud.R;

public class StudentHomeConfirmDialog extends AlertDialog {

    /**
     * The title id comes from another library's R class, so the layout must use that id for this
     * view.
     */
    @BindView(com.jph.takephoto.R.id.title)
    TextView title;
    @BindView(R.id.welcome_text)
    TextView welcomeText;
    @BindView(R.id.phone_text)
    TextView phoneText;
    @BindView(R.id.cancel_button)
    TextView cancelButton;
    @BindView(R.id.agree_button)
    TextView agreeButton;

    /**
     * Stays -1 only until the constructor sets it; values other than 0, 1 and 2 keep the layout's
     * texts.
     */
    private int dialogState = -1;
    private StudentHomeConfirmListener listener;

    public StudentHomeConfirmDialog(Context context, int dialongState) {
        super(context);
        this.dialogState = dialongState;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_student_home_confirm_layout);
        // Must come after setContentView so that the ids are found in the dialog's content.
        ButterKnife.bind(this);

        initViews();
        setDialogAttributes();
    }

    private void initViews() {

        if (dialogState == 0) {
            UserModule userModule = WisDomApplication.getInstance().getUserModule();
            String userName = "";
            // Falls back to an empty name, so the span lengths below are always within the text.
            if (!TextUtils.isEmpty(userModule.getUserName())) {
                userName = userModule.getUserName();
            }

            SpannableStringBuilder builder = new SpannableStringBuilder("");
            builder.append(userName + "同学,欢迎你!");
            // For the name "Li" both spans cover 0–2, and EXCLUSIVE_INCLUSIVE would extend them
            // over text inserted right after the name. An empty name gives zero-length spans and
            // plain text.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFD771")), 0, userName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new RelativeSizeSpan(1.2f), 0, userName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            title.setText(builder);

            cancelButton.setText("不是本人");
            agreeButton.setText("我知道了");
        } else if (dialogState == 1) {
            // Only state 1 swaps the welcome line for the phone line; state 2 keeps welcomeText
            // and replaces its text.
            welcomeText.setVisibility(View.GONE);
            phoneText.setVisibility(View.VISIBLE);
            title.setText("绑定手机号");
            cancelButton.setText("暂不绑定");
            agreeButton.setText("立即绑定");
        } else if (dialogState == 2) {
            title.setText("绑定学校");
            welcomeText.setText("选择地区学校能帮助你找到想要的资源哦");
            cancelButton.setText("暂不绑定");
            agreeButton.setText("立即绑定");
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so the dialog is still showing while the
                // choice is handled.
                if (listener != null) {
                    listener.onClick(false, dialogState);
                }
                dismiss();
            }
        });

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(true, dialogState);
                }
                dismiss();
            }
        });
    }

    public void setDialogAttributes() {
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
    }


    @Override
    public void show() {
        super.show();
    }

    public void setListener(StudentHomeConfirmListener listener) {
        this.listener = listener;
    }

    public interface StudentHomeConfirmListener {
        /**
         * isCheck is true for the agree button and false for cancel; type repeats the dialogState
         * the dialog was built with.
         */
        void onClick(boolean isCheck, int type);
    }
}
