/*
 * Popup menu with copy and delete entries that both report to the single click listener given at
 * construction. It has a transparent background and closes on outside touches, and showPopupWindow
 * toggles it above an anchor view.
 */
package com.syrarel.acommon.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.syrarel.xinzan.common.R;

public class ImMessagePopupMenu extends PopupWindow {

	private View mContentView;

	private View.OnClickListener onClickListener;

	public ImMessagePopupMenu(Context context, View.OnClickListener listener) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContentView = inflater.inflate(R.layout.chat_operation_menu, null);
		setContentView(mContentView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		update();

		ColorDrawable dw = new ColorDrawable(0);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.PopupWindowAnimation);

		// This must be assigned before the setClickable calls, because each one attaches this
		// field to an item found in the inflated layout.
		onClickListener = listener;

		setClickable(R.id.tv_copy);
		setClickable(R.id.tv_delete);
	}

	private void setClickable(int id) {
		View v = mContentView.findViewById(id);
		v.setOnClickListener(onClickListener);
	}

	public void showPopupWindow(View target) {

		if (!isShowing()) {
			// 以下拉方式显示popupwindow
			int yHeight = -target.getHeight() - (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 120.0F, target.getResources().getDisplayMetrics());
			this.showAsDropDown(target, 0, yHeight);
		} else {
			this.dismiss();
		}
	}

}
