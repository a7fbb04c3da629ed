/*
 * Formats string resources with MessageFormat and shows them as long toasts through the
 * application context. Empty text is skipped without showing anything, and debug tips appear only
 * when BuildConfig.DEBUG is true.
 */
package com.syrarel.acommon.utils;

import android.widget.Toast;

import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.xinzan.common.BuildConfig;

import java.text.MessageFormat;

/**
 * 消息提示工具类
 * 
 * 
 */
public class MessageUtils {

	/**
	 * 获取消息描述
	 * 
	 * @param formatRes
	 *            消息描述字符串资源ID
	 * @param args
	 *            消息描述参数
	 */
	public static String getMessage(int formatRes, Object... args) {
		String str = BaseApplication.getInstance().getString(formatRes);
		if (str == null || "".equals(str)) {
			return "";
		}

		// Placeholders are filled by MessageFormat, so a resource "{0} files" with the argument 3
		// gives "3 files".
		return MessageFormat.format(str, args);
	}

	/**
	 * 显示消息描述
	 * 
	 * @param formatRes
	 *            消息描述字符串资源ID
	 * @param args
	 *            消息描述参数
	 */
	public static void showMessageTip(int formatRes, Object... args) {
		String str = getMessage(formatRes, args);
		if (str == null || "".equals(str)) {
			return;
		}

		showMessageTip(str);
	}

	/**
	 * 显示消息描述
	 * 
	 * @param msg
	 *            要显示的消息字符串
	 */
	public static void showMessageTip(String msg) {
		if (msg == null || "".equals(msg)) {
			return;
		}

		Toast.makeText(BaseApplication.getInstance().getApplicationContext(), msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * 显示调试消息信息
	 */
	public static void debug(Object obj, String msg) {
		if (BuildConfig.DEBUG) {
			// The text is prefixed with the class name of obj, giving for example "Foo: msg".
			showMessageTip(obj.getClass().getName() + ": " + msg);
		}
	}
}
