/*
 * Shows an upgrade prompt with a message, a title image and two buttons. The message is kept from
 * the constructor and only put into its text view in onCreate, when the layout exists. Each button
 * first dismisses the dialog, then tells the optional listener which was chosen (true for upgrade,
 * false for cancel) and passes the dialog itself.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.wisdom.cloud.R;

public class AppUpgradeDialog extends AlertDialog {
    private TextView upgradeDes;
    private TextView upgrade;
    private TextView cancel;
    /**
     * Empty until the constructor replaces it with the caller's text.
     */
    private String message = "";
    private AppUpgradeDialogListener listener;
    private SimpleDraweeView titleImage;

    public AppUpgradeDialog(Context context, String upgradeDes) {
        super(context);
        this.message = upgradeDes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_app_upgrade_layout);
        initViews();
        // Runs after setContentView so the window already holds the inflated layout when its
        // background and gravity change.
        setDialogAttributes();
    }

    public void initViews() {
        upgradeDes = (TextView) findViewById(R.id.upgrade_des);
        upgradeDes.setText(message);
        upgrade = (TextView) findViewById(R.id.upgrade_button);
        cancel = (TextView) findViewById(R.id.cancel_button);
        titleImage = (SimpleDraweeView) findViewById(R.id.app_upgrade_title_image);
        ImageLoader.loadDrawable(titleImage, R.drawable.app_upgrade_image);
        upgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the callback, so the listener sees it already
                // dismissed whatever it does.
                dismiss();
                if (listener != null) {
                    listener.onClick(true, AppUpgradeDialog.this);
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(false, AppUpgradeDialog.this);
                }
            }
        });
    }

    public void setDialogAttributes() {
        Window dialogWindow = getWindow();
        // A transparent window background leaves only the layout's own drawing visible around the
        // content.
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
     * The click handlers read this field at click time, so it may be set before or after show.
     */
    public void setListener(AppUpgradeDialogListener listener) {
        this.listener = listener;
    }

    public interface AppUpgradeDialogListener {
        void onClick(boolean isOk, AppUpgradeDialog dialog);
    }
}
