package com.syrarel.acommon.listener;

import android.os.Bundle;

/**
 * Page or action start and end notifications; the two overloads tell start from end.
 */
public interface OnPageChangeListener {
	/**
	 * 页面的开始消息
	 * 
	 * @param pageId
	 *            页面或者动作的识别标记
	 * @param pageName
	 *            页面或者动作的可读标记
	 * @param extendBundle
	 *            扩展的参数
	 */
	void onPageChange(int pageId, String pageName, Bundle extendBundle);

	/**
	 * 页面的结束消息
	 * 
	 * @param pageId
	 *            页面或者动作的识别标记
	 * @param pageName
	 *            页面或者动作的可读标记
	 */
	void onPageChange(int pageId, String pageName);

}
