/*
 * Shows a small drop-down menu under an anchor view with four buttons, two for font size and two
 * for font style, and reports the tapped button as a position from 0 to 3. show builds the window
 * and binds the buttons only when none exists, and shows it only while it is not already showing.
 * dismiss nulls the window so the next show rebuilds it around the same inflated view. Each click
 * closes the menu before the listener runs.
 */
package com.cyrevel.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.cyrevel.wisdom.cloud.R;

public class TxtFontStylePopupWindow implements View.OnClickListener {

    private Context mContext;

    private OnTxtFontItemClickListener mListener;

    private View RootView;
    private View AnchorView;

    private Button mFontSmallSize;
    private Button mFontBigSize;
    private Button mLanTingTxtStyle;
    private Button mDefaultTxtStyle;

    private LayoutInflater inflater;

    private PopupWindow.OnDismissListener mOnDismissListener;
    private PopupWindow popupWindow;

    /**
     * 记录当前字体的大小
     */
    private int defaultTxtFontSize;
    /**
     * 记录当前字体的样式
     */
    private int txtFontStyle;

    /**
     * Can be set at any time, because onClick reads the field on each tap.
     */
    public void setListener(OnTxtFontItemClickListener mListener) {
        this.mListener = mListener;
    }


    public TxtFontStylePopupWindow(Context context, int defaultTxtFontSize, int txtFontStyle) {
        this.mContext = context;

        this.defaultTxtFontSize = defaultTxtFontSize;
        this.txtFontStyle = txtFontStyle;
        inflater = LayoutInflater.from(mContext);
        RootView = inflater.inflate(R.layout.txt_font_style_popup, null);
    }

    public void show(View view, int defaultVaule) {
        this.AnchorView = view;
        if (popupWindow == null) {
            initPupWindow();
            initContentView(defaultVaule);
        }
        // showAsDropDown is called only while the menu is closed, so repeated show calls leave an
        // open menu as it is.
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(AnchorView);
        }

    }

    public void initPupWindow() {
        // Sized to its content and placed below the anchor by showAsDropDown; it uses the platform
        // dialog animation.
        popupWindow = new PopupWindow(RootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (mOnDismissListener != null) {
            popupWindow.setOnDismissListener(mOnDismissListener);
        }
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
        popupWindow.setBackgroundDrawable(dw);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);


    }

    public void initContentView(int defaultVaule) {
        mFontSmallSize = (Button) RootView.findViewById(R.id.font_small);
        mFontBigSize = (Button) RootView.findViewById(R.id.font_big);
        mDefaultTxtStyle = (Button) RootView.findViewById(R.id.black_style);
        mLanTingTxtStyle = (Button) RootView.findViewById(R.id.lanting_style);

        mFontSmallSize.setOnClickListener(this);
        mFontBigSize.setOnClickListener(this);
        mDefaultTxtStyle.setOnClickListener(this);
        mLanTingTxtStyle.setOnClickListener(this);

    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Only stored here; it takes effect when initPupWindow next builds a window, on the first show
     * or the first show after a dismiss.
     */
    public void setOnDismissListener(
            PopupWindow.OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }


    @Override
    public void onClick(View v) {

        // An id not matched below leaves position at 0, the same value the small-font button
        // reports.
        int position = 0;

        // Mapping: font_small gives 0, font_big 1, lanting_style 2 and black_style 3.
        // mDefaultTxtStyle is the black_style button, so it reports 3.
        switch (v.getId()) {
            case R.id.font_small:
                position = 0;
                break;
            case R.id.font_big:
                position = 1;
                break;
            case R.id.lanting_style:
                position = 2;
                break;
            case R.id.black_style:
                position = 3;
                break;

            default:
                break;
        }
        // Closing first means the window is already gone when the listener runs, so a call to show
        // from the callback builds a fresh menu.
        dismiss();
        if (mListener != null) {
            mListener.OnTxtFontItemClick(position);
        }
    }

    public static interface OnTxtFontItemClickListener {
        /**
         * 文字大小和文字样式菜单的点击回调
         * @param position
         */
        public void OnTxtFontItemClick(int position);
    }
}
