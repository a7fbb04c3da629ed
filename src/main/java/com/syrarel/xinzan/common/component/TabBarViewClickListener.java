/*
 * Callback that a TabBarView uses to report the index of the tapped tab.
 */
package com.syrarel.xinzan.common.component;

/**
 * 底部导航事件回调接口
 */
public interface TabBarViewClickListener {
	void onTabBarClicked(int index);
}
