/*
 * Result dialog for a self test, built from a star count and a display state passed at
 * construction. onCreate sets the layout, fills the views for the state, and makes the window
 * transparent and centered. States 0 and 2 light up to three stars and pick a matching icon, and
 * state 2 also relabels the action button. State 1 hides the stars and shows starNum as a
 * percentage. The close and action buttons both dismiss the dialog, then tell the listener which
 * of the two was pressed.
 */
package com.cyrevel.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.wisdom.cloud.R;

public class SelfTestResultBriefDialog extends AlertDialog {
    private ImageView iconImage;//图标
    private ImageView close;//关闭按钮

    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private AutoRelativeLayout starView;
    private TextView welcomeText;
    private TextView checkAnswer;

    private Context context;
    /**
     * Read in initViews as a star count from 0 to 3 in states 0 and 2, and as a percentage in
     * state 1. In the star states, any other value lights no star and leaves the icon as the
     * layout set it.
     */
    private int starNum = 0;
    /**
     * 0, 1 or 2 choose the content in initViews; any other value keeps the inflated layout as it
     * is, apart from the button listeners.
     */
    private int dialogState = 0;
    private SelfTestResultBriefDialogListener listener;

    public SelfTestResultBriefDialog(Context context, int starNum, int dialogState) {
        super(context);
        this.context = context;
        this.starNum = starNum;
        this.dialogState = dialogState;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_self_test_result_layout);
        // Must follow setContentView, since findViewById searches that layout.
        initViews();
        setDialogAttributes();
    }

    public void initViews() {
        iconImage = (ImageView) findViewById(R.id.icon_image);

        star1 = (ImageView) findViewById(R.id.self_test_star1);
        star2 = (ImageView) findViewById(R.id.self_test_star2);
        star3 = (ImageView) findViewById(R.id.self_test_star3);
        starView = (AutoRelativeLayout) findViewById(R.id.star_view);
        welcomeText = (TextView) findViewById(R.id.welcome_text);
        checkAnswer = (TextView) findViewById(R.id.self_test_check_answer);
        close = (ImageView) findViewById(R.id.self_test_close);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the listener receives a
                // dialog that is already closed.
                dismiss();
                if (listener != null) {
                    // false marks the close button; the check-answer button below reports true.
                    listener.onClick(false, SelfTestResultBriefDialog.this);
                }
            }
        });
        checkAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(true, SelfTestResultBriefDialog.this);
                }
            }
        });

        if (dialogState == 0) {
            starView.setVisibility(View.VISIBLE);
            welcomeText.setText("恭喜完成");
            // Stars start unlit from the layout, and each branch lights the first starNum stars;
            // one and two stars share the same icon.
            if (starNum == 0) {
                iconImage.setImageResource(R.drawable.self_test_icon_star1);
            } else if (starNum == 1) {
                star1.setImageResource(R.drawable.self_test_star_light);
                iconImage.setImageResource(R.drawable.self_test_icon_star2);
            } else if (starNum == 2) {
                star1.setImageResource(R.drawable.self_test_star_light);
                star2.setImageResource(R.drawable.self_test_star_light);
                iconImage.setImageResource(R.drawable.self_test_icon_star2);
            } else if (starNum == 3) {
                star1.setImageResource(R.drawable.self_test_star_light);
                star2.setImageResource(R.drawable.self_test_star_light);
                star3.setImageResource(R.drawable.self_test_star_light);
                iconImage.setImageResource(R.drawable.self_test_icon_star3);
            }
        } else if (dialogState == 1) {
            starView.setVisibility(View.GONE);
            // With starNum 85 the text is 7 characters long. Span 0–3 colours the three-character
            // label, index 3 is the newline, and span 4–7 colours "85%" and doubles its size.
            SpannableStringBuilder builder = new SpannableStringBuilder("正确率\n" + starNum + "%");
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#DAAB21")), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#F87860")), 4, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new RelativeSizeSpan(2f), 4, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            welcomeText.setText(builder);
        } else if (dialogState == 2) {
            starView.setVisibility(View.VISIBLE);
            welcomeText.setText("恭喜完成");
            // Same star and icon choice as state 0; only the action button differs below.
            if (starNum == 0) {
                iconImage.setImageResource(R.drawable.self_test_icon_star1);
            } else if (starNum == 1) {
                star1.setImageResource(R.drawable.self_test_star_light);
                iconImage.setImageResource(R.drawable.self_test_icon_star2);
            } else if (starNum == 2) {
                star1.setImageResource(R.drawable.self_test_star_light);
                star2.setImageResource(R.drawable.self_test_star_light);
                iconImage.setImageResource(R.drawable.self_test_icon_star2);
            } else if (starNum == 3) {
                star1.setImageResource(R.drawable.self_test_star_light);
                star2.setImageResource(R.drawable.self_test_star_light);
                star3.setImageResource(R.drawable.self_test_star_light);
                iconImage.setImageResource(R.drawable.self_test_icon_star3);
            }
            checkAnswer.setText("分享到排行榜");
            // COMPLEX_UNIT_PX is needed because getDimension already returns pixels; the default
            // sp unit would scale the size a second time.
            checkAnswer.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.title_right_text_size));
        }
    }

    public void setDialogAttributes() {
        Window dialogWindow = getWindow();
        // The transparent background lets the layout's own shape show in place of the default
        // dialog frame.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
    }


    @Override
    public void show() {
        super.show();
    }

    public void setListener(SelfTestResultBriefDialogListener listener) {
        this.listener = listener;
    }

    public interface SelfTestResultBriefDialogListener {

        /**
         * isAffirm is true for the action button and false for the close button.
         */
        void onClick(boolean isAffirm, SelfTestResultBriefDialog dialog);
    }
}
