/*
 * Stand-in for AndroidPicker's wheel picker base (cn.qqtheme.framework.picker): a dialog at the
 * bottom of the screen with a cancel button, a title and a confirm button above a row of number
 * wheels. Confirm hands the chosen values to the subclass's listener.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Locale;

public abstract class WheelPicker {

    protected final Activity activity;
    private Dialog dialog;
    private TextView titleView;
    private CharSequence titleText = "";
    private boolean canceledOnTouchOutside = true;
    private boolean topLineVisible = true;
    private boolean cycleDisable = true;
    private int topPadding;
    private int contentLeftRight;
    private int contentTopBottom;

    public WheelPicker(Activity activity) {
        this.activity = activity;
    }

    public void setTitleText(CharSequence text) {
        titleText = text;
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    public void setCanceledOnTouchOutside(boolean canceled) {
        canceledOnTouchOutside = canceled;
    }

    /** The wheels always share the row's width equally here, so this changes nothing. */
    public void setUseWeight(boolean useWeight) {
    }

    /** Padding in pixels above and below the button bar. */
    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

    /** Padding in pixels around the row of wheels. */
    public void setContentPadding(int leftRight, int topBottom) {
        contentLeftRight = leftRight;
        contentTopBottom = topBottom;
    }

    /** Whether a line separates the button bar from the wheels. */
    public void setTopLineVisible(boolean visible) {
        topLineVisible = visible;
    }

    /** false lets a wheel run from its last value round to its first. */
    public void setCycleDisable(boolean disable) {
        cycleDisable = disable;
    }

    public void show() {
        if (dialog == null) {
            dialog = createDialog();
        }
        dialog.show();
    }

    /** Adds the wheels to the row, set to the current selection. */
    protected abstract void addWheels(LinearLayout row);

    /** Called by confirm, before the dialog closes. */
    protected abstract void onSubmit();

    protected NumberPicker newWheel(LinearLayout row) {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return twoDigits(value);
            }
        });
        row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** Sets a wheel's range and value, the value kept inside the range. */
    protected void setWheel(NumberPicker wheel, int min, int max, int value) {
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(Math.max(min, Math.min(max, value)));
        wheel.setWrapSelectorWheel(!cycleDisable);
    }

    protected static String twoDigits(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    private Dialog createDialog() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(0, topPadding, 0, topPadding);
        Button cancel = new Button(activity, null, android.R.attr.borderlessButtonStyle);
        cancel.setText("取消");
        titleView = new TextView(activity);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(titleText);
        Button confirm = new Button(activity, null, android.R.attr.borderlessButtonStyle);
        confirm.setText("确定");
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        root.addView(bar);

        if (topLineVisible) {
            View line = new View(activity);
            line.setBackgroundColor(Color.LTGRAY);
            root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }

        LinearLayout row = new LinearLayout(activity);
        row.setPadding(contentLeftRight, contentTopBottom, contentLeftRight, contentTopBottom);
        addWheels(row);
        root.addView(row);

        final Dialog created = new Dialog(activity);
        created.requestWindowFeature(Window.FEATURE_NO_TITLE);
        created.setContentView(root);
        created.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = created.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                created.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
                created.dismiss();
            }
        });
        return created;
    }
}
