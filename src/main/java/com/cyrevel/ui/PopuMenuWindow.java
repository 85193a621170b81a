/*
 * Shows a small horizontal menu of up to five text items at an anchor's screen position, with
 * divider lines between the visible items. show() builds the window and looks up the fixed five
 * items and four dividers once. bindViewData() then sets texts and visibility on every call. A tap
 * reports the item index and the window to the listener without closing the menu.
 */
package com.cyrevel.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.cloud.R;

public class PopuMenuWindow {
	/**
	 * It is read once in the constructor and subtracted from the anchor's y when the menu is
	 * placed.
	 */
	private int statusBarHeight = 0;// 状态栏高度
	private Context context;
	private LayoutInflater inflater;
	private View rootView;
	private PopupWindow popupWindow;
	protected View anchorView;
	private PopupWindow.OnDismissListener mOnDismissListener;
	private OnPopuMenuListItemClickListener onPopuMenuListItemClickListener;

	private TextView itemText[];
	private View[] intervalLine;

	public interface OnPopuMenuListItemClickListener {
		void onItemClick(PopupWindow popu, int pos);
	}

	public PopuMenuWindow(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		rootView = inflater.inflate(R.layout.popu_menu_layout, null);
		statusBarHeight = CommonUtils.getStatusBarHeight(context);
	}

	public void initPupWindow() {
		popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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

	public void dismiss() {
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	public void show(View view, String[] itemTexts) {
		this.anchorView = view;
        // The window and view arrays are built only on first use or after dismiss(); otherwise the
        // existing ones are reused and only the texts change.
        if (popupWindow == null) {
            initPupWindow();
            initView();
        }
		bindViewData(itemTexts);

		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int menuWidth = context.getResources().getDimensionPixelSize(R.dimen.popu_menu_item_width) * itemTexts.length;
		// The menu's top-left corner goes to the anchor's screen position, raised by the status
		// bar height.
		popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0], location[1] - statusBarHeight);
	}

	private void bindViewData(String[] itemTexts) {
		int count = itemTexts.length;
		// Texts beyond the fifth are ignored because only five item views exist.
		if (count > 5) {
			count = 5;
		}
		for (int i = 0; i < count; i++) {
			itemText[i].setVisibility(View.VISIBLE);
			itemText[i].setText(itemTexts[i]);
			// The index is stored as the tag so the click listener can report which item was
			// tapped.
			itemText[i].setTag(i);

			itemText[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int tag = (Integer) v.getTag();
					if (onPopuMenuListItemClickListener != null) {
						// The listener gets the current window so it can dismiss it; the menu does
						// not close itself on a tap.
						onPopuMenuListItemClickListener.onItemClick(popupWindow, tag);
					}
				}
			});
		}

		for (int i = count; i < itemText.length; i++) {
			itemText[i].setVisibility(View.GONE);
		}

		for(int i = 1,j = 0; i < count; i++,j++){
			intervalLine[j].setVisibility(View.VISIBLE);
		}
		// Math.max keeps the start at 0 when count is 0, so an empty array hides every divider.
		for (int j = Math.max(count - 1, 0); j < intervalLine.length; j++) {
			intervalLine[j].setVisibility(View.GONE);
		}

	}

	private void initView() {
		// The sizes match the layout: five items and the four dividers between them.
		itemText = new TextView[5];
		itemText[0] = (TextView) rootView.findViewById(R.id.menu_item_1);
		itemText[1] = (TextView) rootView.findViewById(R.id.menu_item_2);
		itemText[2] = (TextView) rootView.findViewById(R.id.menu_item_3);
		itemText[3] = (TextView) rootView.findViewById(R.id.menu_item_4);
		itemText[4] = (TextView) rootView.findViewById(R.id.menu_item_5);

		intervalLine = new View[4];
		intervalLine[0] = (View) rootView.findViewById(R.id.menu_item_interval_line1);
		intervalLine[1] = (View) rootView.findViewById(R.id.menu_item_interval_line2);
		intervalLine[2] = (View) rootView.findViewById(R.id.menu_item_interval_line3);
		intervalLine[3] = (View) rootView.findViewById(R.id.menu_item_interval_line4);
	}

	public PopuMenuWindow setListener(OnPopuMenuListItemClickListener onPopuMenuListItemClickListener) {
		this.onPopuMenuListItemClickListener = onPopuMenuListItemClickListener;
		return this;
	}

}
