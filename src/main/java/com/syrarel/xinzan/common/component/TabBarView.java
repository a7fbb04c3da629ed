/*
 * Drives a row of five tab items under the activity's tab bar layout, keeping one tab highlighted
 * and showing a badge per tab. The constructor finds each item's title, badge and clickable layout
 * from three parallel id tables, so index i means the same tab in every array. A click maps the
 * layout's view id back to its index, moves the highlight through setSelectedIndex, then reports
 * the index to the listener.
 */
package com.syrarel.xinzan.common.component;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.syrarel.xinzan.common.R;

/**
 * 底部导航栏
 */
public class TabBarView {
	/**
	 * All three id tables must keep the same order and length, since index i in each names a part
	 * of one tab.
	 */
	private static final int[] sTitleIds = { R.id.tv_tabbar_item1,
			R.id.tv_tabbar_item2, R.id.tv_tabbar_item3, R.id.tv_tabbar_item4,
			R.id.tv_tabbar_item5 };
	private static final int[] sBadgeIds = { R.id.tv_badge_item1,
			R.id.tv_badge_item2, R.id.tv_badge_item3, R.id.tv_badge_item4,
			R.id.tv_badge_item5 };
	private static final int[] sRelativeLayoutIds = { R.id.rl_tabbar_item1,
			R.id.rl_tabbar_item2, R.id.rl_tabbar_item3, R.id.rl_tabbar_item4,
			R.id.rl_tabbar_item5 };

	private TextView[] mTitles; // 标题
	private View[] mTabBarLayouts; // 横向布局
	private TextView[] mBadges; // 徽标

	private int mSelectedTextColor; // 选中的文字颜色
	private int mBlackTextColor;// 默认的文字颜色

	private TabBarViewClickListener mCallback = null;
	/**
	 * -1 means no tab is highlighted yet, so the constructor's first call passes the equality
	 * check and skips the un-highlight step.
	 */
	private int mSelectedIndex = -1;

	public TabBarView(Activity activity, TabBarViewClickListener callBack) {
		mCallback = callBack;

		mSelectedTextColor = activity.getResources().getColor(R.color.green);
		mBlackTextColor = activity.getResources().getColor(R.color.dimgray);

		mTitles = new TextView[sRelativeLayoutIds.length];
		mTabBarLayouts = new View[sRelativeLayoutIds.length];
		mBadges = new TextView[sRelativeLayoutIds.length];

		View tabBarView = activity.findViewById(R.id.ll_tab_bar);

		for (int i = 0; i < sRelativeLayoutIds.length; i++) {
			mTitles[i] = (TextView) tabBarView.findViewById(sTitleIds[i]);
			mBadges[i] = (TextView) tabBarView.findViewById(sBadgeIds[i]);
			mTabBarLayouts[i] = tabBarView.findViewById(sRelativeLayoutIds[i]);

			// mListener is already set here because instance field initializers run before the
			// constructor body.
			mTabBarLayouts[i].setOnClickListener(mListener);
		}

		this.setSelectedIndex(0);
	}

	public final int getCurrentIndex() {
		return mSelectedIndex;
	}

	public final void setBadge(int i, int count) {
		String text = String.valueOf(count);
		// For example, 150 shows "99+", while zero or a negative count hides the badge.
		if (count > 99) {
			text = "99+";
		}
		mBadges[i].setText(text);
		mBadges[i].setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	public final void setBadge(int i, boolean count) {
		mBadges[i].setVisibility(count ? View.VISIBLE : View.GONE);
	}

	public final void setSelectedIndex(int selectedIndex) {
		if (mSelectedIndex == selectedIndex || selectedIndex < 0
				|| selectedIndex >= mTitles.length) {
			return;
		}
		if (mSelectedIndex >= 0) {
			mTabBarLayouts[mSelectedIndex].setSelected(false);
			mTitles[mSelectedIndex].setTextColor(mBlackTextColor);
			mTitles[mSelectedIndex].setSelected(false);
		}

		mTabBarLayouts[selectedIndex].setSelected(true);
		mTitles[selectedIndex].setTextColor(mSelectedTextColor);
		mTitles[selectedIndex].setSelected(true);

		mSelectedIndex = selectedIndex;
	}

	private View.OnClickListener mListener = new View.OnClickListener() {
		@Override
		public final void onClick(View view) {
			// With no listener, clicks do nothing, not even move the highlight. A click on the
			// current tab still reaches the listener.
			if (null != mCallback) {
				for (int i = 0; i < sRelativeLayoutIds.length; i++) {
					if (sRelativeLayoutIds[i] == view.getId()) {
						TabBarView.this.setSelectedIndex(i);
						mCallback.onTabBarClicked(i);

					}
				}
			}
		}
	};
}
