/*
 * A confirmation dialog with a transparent window whose layout is chosen by dialogState: 0, 1 and
 * 2 each pick a different layout, and state 2 also shows the clock-in day count. onCreate sets the
 * layout, binds the views, wires the confirm view and centers the window. Tapping confirm reports
 * true and the state to the listener, then closes the dialog.
 */
package com.cyrevel.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.wisdom.cloud.R;

public class PoemHomeConfirmDialog extends AlertDialog {
    @BindView(R.id.clock_in_number)     TextView clockInNumber;
    @BindView(R.id.confirm_view)        AutoRelativeLayout confirmView;
    private PoemDialogConfirmListener listener;
    /**
     * Both default to -1; dayNumber is used only when dialogState is 2.
     */
    private int dialogState=-1,dayNumber=-1;
    public PoemHomeConfirmDialog(Context context,int dialogState) {
        super(context);
        this.dialogState=dialogState;
    }
    public PoemHomeConfirmDialog(Context context,int dialogState,int dayNumber) {
        super(context);
        this.dialogState=dialogState;
        this.dayNumber=dayNumber;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (dialogState==0){
            setContentView(R.layout.dialog_poem_first_confirm_layout);
        }else if (dialogState==1){
            setContentView(R.layout.dialog_poem_rehearse_confirm_layout);
        }else if (dialogState==2) {
            setContentView(R.layout.dialog_poem_clock_in_layout);
        }
        // Binding must follow setContentView. The required-view lookup throws if the layout lacks
        // clock_in_number or confirm_view, so every layout used here needs both ids.
        ButterKnife.bind(this);
        initViews();
        setDialogAttributes();
    }

    private void initViews() {
        if (dialogState==2){
            clockInNumber.setText("你已打卡"+dayNumber+"天");
        }
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    // The confirm view is the only click source here, so positive is always true.
                    listener.onClick(true, dialogState);
                }
                // The dialog closes after the callback, whether or not a listener was set.
                dismiss();
            }
        });
    }

    public void setDialogAttributes() {
        Window dialogWindow = getWindow();
        // Clearing the default frame lets the layout's own background show. The layout params are
        // read and written back unchanged.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * The listener is read at click time, so it can be set before or after show.
     */
    public void setListener(PoemDialogConfirmListener listener) {
        this.listener = listener;
    }

    public interface PoemDialogConfirmListener {
        void onClick(boolean positive, int dialogState);
    }
}
