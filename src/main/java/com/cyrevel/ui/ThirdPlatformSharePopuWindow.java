/*
 * Presents a full-screen share sheet with two platform options and reports the choice to a
 * ThirdPlatformShareListener as a number, 0 for the QQ view and 1 for the WeChat view, before
 * closing. show builds the window and binds the clicks only when no window exists. dismiss nulls
 * the window, so the next show rebuilds it around the same inflated view. A tap that reaches the
 * root view, outside the two options, also closes it.
 */
package com.cyrevel.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.wisdom.cloud.R;

public class ThirdPlatformSharePopuWindow implements View.OnClickListener {
    private Activity activity;

    private ThirdPlatformShareListener listener;

    private View rootView;

    private PopupWindow popupWindow;
    private View anchorView;

    private AutoRelativeLayout qqShareView;

    private AutoRelativeLayout weChatShareView;

    private LayoutInflater inflater;
    private PopupWindow.OnDismissListener mOnDismissListener;

    public ThirdPlatformSharePopuWindow(Activity activity, ThirdPlatformShareListener listener) {
        this.activity = activity;
        this.listener = listener;

        inflater = LayoutInflater.from(activity);
        rootView = inflater.inflate(R.layout.popu_third_platform_share_layout, null);
    }

    public void show(View view) {
        this.anchorView = view;
        if (popupWindow == null) {
            initPupWindow();
            initView();
        }
        popupWindow.showAtLocation(anchorView.getRootView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void initPupWindow() {
        // Both dimensions are MATCH_PARENT so the root view fills the screen and can catch the
        // taps that close the sheet.
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (mOnDismissListener != null) {
            popupWindow.setOnDismissListener(mOnDismissListener);
        }
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
        popupWindow.setBackgroundDrawable(dw);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.upAnimation);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    private void initView() {
        qqShareView = (AutoRelativeLayout) rootView.findViewById(R.id.qq_share_view);
        weChatShareView = (AutoRelativeLayout) rootView.findViewById(R.id.we_chat_share_view);

        // This class handles both option clicks in onClick and tells them apart by view id.
        qqShareView.setOnClickListener(this);
        weChatShareView.setOnClickListener(this);

        // The two option views consume their own clicks, so only taps elsewhere on the root reach
        // this listener.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qq_share_view:
                // The listener is called before dismiss. With no listener set, the tap only closes
                // the sheet.
                if (listener != null) {
                    listener.onPlatformClick(0);
                }
                dismiss();
                break;
            case R.id.we_chat_share_view:
                if (listener != null) {
                    listener.onPlatformClick(1);
                }
                dismiss();
                break;
        }
    }

    public interface ThirdPlatformShareListener {
        /**
         * 选择平台，0：qq平台，1：微信
         * @param platform
         */
        public void onPlatformClick(int platform);
    }
}
