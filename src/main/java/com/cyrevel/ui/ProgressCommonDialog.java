/*
 * A centered progress dialog that shows a message at 65% of the screen width. onCreate loads the
 * layout, clears the window background, fills the text view from the stored message and applies
 * the size and gravity.
 */
package com.cyrevel.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.cloud.R;

public class ProgressCommonDialog extends Dialog {
	private String message;
	private Context context;
	private TextView messageTv;

	public ProgressCommonDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	public ProgressCommonDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public ProgressCommonDialog(Context context) {
		super(context);
		this.context = context;
	}

	public void setDialogAttributes() {
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// For a 1080 px wide display this gives (int)(1080 * 0.65) = 702 px.
		lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.65); // 宽度
		dialogWindow.setAttributes(lp);
		dialogWindow.setGravity(Gravity.CENTER);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_progress_common);

		// An empty BitmapDrawable replaces the default window background, so only the layout's own
		// drawing shows.
		getWindow().setBackgroundDrawable(new BitmapDrawable());

		messageTv = (TextView) findViewById(R.id.progress_dialog_msg);
		// The text is copied only here, so setMessage must be called before the dialog is first
		// shown; later calls change only the field.
		messageTv.setText(CommonUtils.nullToString(message));
		setDialogAttributes();
	}

	/**
	 * The stored value is read when onCreate runs.
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public void show() {
		super.show();
	}
}
