/*
 * Logs to Android's log under one shared tag set by setTag. The two-string forms put their first
 * argument in brackets before the message, so d("Net", "ok") logs "[Net] ok".
 */
package com.syrarel.acommon.log;

import android.util.Log;

import com.syrarel.acommon.kits.StringKit;

public class WALog {
	private static String _tag = "";

	public static void setTag(String paramTag) {
		_tag = paramTag;
	}

	public static String getTag() {
		if (StringKit.isEmpty(_tag)) {
			_tag = "";
		}
		
		return _tag;
	}
	
	public static void temp(String msg) {
		Log.d(_tag, "[ttttttttt] " + msg);
	}

	public static void d(String msg) {
		Log.d(_tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(_tag, "[" + tag + "] " + msg);
	}

	public static void e(String msg, Throwable error) {
		Log.e(_tag, msg, error);
	}

	public static void e(String tag, String msg) {
		Log.e(_tag, "[" + tag + "] " + msg);
	}
}
