/*
 * Shows a screen-brightness slider in a popup below an anchor view, with icons supplied by the
 * caller at its two ends. The PopupWindow and the slider setup are built on the first show and
 * again after each dismiss; dismiss discards the window but keeps the inflated content. Each show
 * turns off automatic brightness and sets the slider to the current screen brightness, and moving
 * the slider writes the value back through BrightnessUtil. The context must be an Activity,
 * because every BrightnessUtil call casts it.
 */
package com.cyrevel.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.cyrevel.utils.BrightnessUtil;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.cloud.R;

public class SeekBarPopupWindow implements SeekBar.OnSeekBarChangeListener {

    private LayoutInflater inflater;
    private Context mContext;
    private PopupWindow popupWindow;
    private int minResource;
    private int maxResource;
    private PopupWindow.OnDismissListener mOnDismissListener;

    /**
     * ! 弹出窗口内容容
     */
    private View RootView;
    /**
     * ! 弹出窗口锚点
     */
    private View AnchorView;

    private SeekBar mPopupWindowSlider;
    private ImageView mPopupWindowMinImage;
    private ImageView mPopupWindowMaxImage;

    public SeekBarPopupWindow(Context mContext, int minResource, int maxResource) {
        this.mContext = mContext;
        this.minResource = minResource;
        this.maxResource = maxResource;
        inflater = LayoutInflater.from(this.mContext);
        // Inflated once with no parent, so every PopupWindow this class creates reuses the same
        // content view.
        RootView = inflater.inflate(R.layout.read_popuwindows, null);
    }

    public void show(View view, int defaultVaule) {
        AnchorView = view;

        if (popupWindow == null) {
            initPupWindow();
            // The default value set here is replaced a few lines below by the current screen
            // brightness.
            initContentView(defaultVaule);
        }

        // Automatic brightness is switched off before the read, so the slider shows the manual
        // value that it will then change.
        if (BrightnessUtil.isAutoBrightness((Activity) mContext)) {
            BrightnessUtil.stopAutoBrightness((Activity) mContext);
        }

        float screenBrightness = BrightnessUtil.getScreenBrightness((Activity) mContext);
        mPopupWindowSlider.setProgress(Math.round(screenBrightness));
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(AnchorView);
        }
    }

    public void initPupWindow() {
        // The width is 90% of the display width, e.g. 1080 px gives 972 px; the height wraps the
        // layout.
        popupWindow = new PopupWindow(RootView, (int) (CommonUtils.getDisplayMetricsWidth(mContext) * 0.9F), ViewGroup.LayoutParams.WRAP_CONTENT);
        // The dismiss listener is attached only here, so setOnDismissListener must be called
        // before the show that builds the window.
        if (mOnDismissListener != null) {
            popupWindow.setOnDismissListener(mOnDismissListener);
        }

        // A fully transparent background is set, which PopupWindow uses so that outside touches
        // can dismiss it.
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.update();

        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
    }

    public void initContentView(int defaultVaule) {
        this.mPopupWindowSlider = (SeekBar) RootView.findViewById(R.id.pageSlider);
        // The range is 0–255, and the progress is passed to BrightnessUtil.setBrightness on that
        // scale.
        this.mPopupWindowSlider.setMax(255);

        this.mPopupWindowMinImage = (ImageView) RootView.findViewById(R.id.left_iamge);
        this.mPopupWindowMaxImage = (ImageView) RootView.findViewById(R.id.right_iamge);

        this.mPopupWindowMinImage.setImageResource(minResource);
        this.mPopupWindowMaxImage.setImageResource(maxResource);

        this.mPopupWindowSlider.setProgress(defaultVaule);
        this.mPopupWindowSlider.setOnSeekBarChangeListener(this);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            // Cleared so that the next show builds a new window and runs initContentView again.
            popupWindow = null;
        }
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int curProgress = mPopupWindowSlider.getProgress();
        // Reads the slider rather than the progress argument. Values below 70 are not applied:
        // dragging to 40 leaves the screen at the last applied value of 70 or more.
        if (curProgress >= 70) {
            BrightnessUtil.setBrightness((Activity) mContext, curProgress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
